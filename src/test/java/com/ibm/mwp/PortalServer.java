package com.ibm.mwp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Test helper: the web application (webapp/ and the built classes) served under /wps on a loopback
 * port, with JSP, started once for all tests; its classes are the tests' own. Requests keep the
 * session cookie.
 */
public final class PortalServer {

    /**
     * Null until the first start; once set, the server keeps running for the rest of the test run
     * and is never stopped.
     */
    private static String base;
    private static WebAppContext context;
    private static CookieManager cookies;

    private PortalServer() {
    }

    /** The address of the application, such as http://127.0.0.1:port/wps. */
    public static synchronized String start() throws Exception {
        // Synchronized with this check, so callers racing on the first request still start one
        // server only.
        if (base == null) {
            // the tag library descriptors as the war has them, under WEB-INF/classes/META-INF
            Path tlds = Paths.get("target/test-web/WEB-INF/classes/META-INF");
            // Expects target/classes/META-INF to exist. Each start copies the .tld files over
            // earlier copies, so the current ones are served.
            Files.createDirectories(tlds);
            for (File tld : new File("target/classes/META-INF").listFiles((dir, name) -> name.endsWith(".tld"))) {
                Files.copy(tld.toPath(), tlds.resolve(tld.getName()), StandardCopyOption.REPLACE_EXISTING);
            }
            Server server = new Server();
            // No port is set, so Jetty takes a free one; the real port is known only after
            // server.start().
            ServerConnector connector = new ServerConnector(server);
            connector.setHost("127.0.0.1");
            server.addConnector(connector);
            context = new WebAppContext();
            context.setContextPath("/wps");
            // The first match wins, so a file in both webapp and target/test-web is served from
            // webapp.
            context.setBaseResource(new ResourceCollection(new String[] { "webapp", "target/test-web" }));
            // The test class path is asked first, so the application runs the same classes the
            // tests use.
            context.setParentLoaderPriority(true);
            // Jasper initializer, instance manager and initializer starter together give the
            // context JSP support.
            context.setAttribute("org.eclipse.jetty.containerInitializers",
                    Arrays.asList(new ContainerInitializer(new JettyJasperInitializer(), null)));
            context.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
            context.addBean(new ServletContainerInitializersStarter(context), true);
            server.setHandler(context);
            server.start();
            base = "http://127.0.0.1:" + connector.getLocalPort() + "/wps";
            // Installs the JVM-wide cookie handler that every HttpURLConnection below uses.
            newSession();
        }
        return base;
    }

    /** Forgets the session cookie: the next request starts a new session. */
    public static void newSession() {
        // An in-memory store. Replacing the default handler drops every cookie held so far.
        cookies = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(cookies);
    }

    /** Ends the current session as a timeout would. */
    public static void expireSession() {
        // Call start() before this; cookies is null until then.
        for (HttpCookie cookie : cookies.getCookieStore().getCookies()) {
            if (cookie.getName().equals("JSESSIONID")) {
                // Turns the cookie value into the session id before invalidating that session.
                context.getSessionHandler().invalidate(context.getSessionHandler().getSessionIdManager().getId(cookie.getValue()));
            }
        }
    }

    /** Sends a POST request of the form data without following redirects. */
    public static HttpURLConnection post(String path, String form) throws Exception {
        HttpURLConnection conn = get(path, "Mozilla/5.0");
        conn.setDoOutput(true);
        // Writing the body turns the request into a POST. The form must already be URL-encoded.
        conn.getOutputStream().write(form.getBytes("UTF-8"));
        return conn;
    }

    /** Sends a GET request without following redirects; the caller reads the answer. */
    public static HttpURLConnection get(String path, String userAgent) throws Exception {
        // Goes through start(), so the first request of a run starts the server.
        HttpURLConnection conn = (HttpURLConnection) new URL(start() + path).openConnection();
        // Redirects are not followed, so tests can read the 302 and its Location.
        conn.setInstanceFollowRedirects(false);
        conn.setRequestProperty("User-Agent", userAgent);
        return conn;
    }

    /** The body of a GET request, with &amp;amp; in URLs read back as &amp; and without session ids. */
    public static String page(String path, String userAgent) throws Exception {
        return body(get(path, userAgent));
    }

    public static String body(HttpURLConnection conn) throws IOException {
        // Answers of 400 and above have their body only on the error stream.
        try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
            // "/wps/portal;jsessionid=AB1?page=x&amp;y=1" becomes "/wps/portal?page=x&y=1". The id
            // ends at '?' or '"'.
            return new String(in.readAllBytes(), "UTF-8").replace("&amp;", "&").replaceAll(";jsessionid=[^?\"]*", "");
        }
    }
}
