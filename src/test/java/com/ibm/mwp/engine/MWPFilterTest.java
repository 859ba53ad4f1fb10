/*
 * Puts MWPFilter in front of an embedded Jetty context at /wps whose one servlet echoes the path
 * it was reached under. Each test can then tell a 302, a forward within the application, a
 * pass-through and a refusal apart by status, Location header or body. The server runs once for
 * the whole class, between the @BeforeClass and @AfterClass methods.
 */
package com.ibm.mwp.engine;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.EnumSet;

import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The filter mapped on /wps as in web.xml: redirects, forwards within the application, or passes the request on. */
public class MWPFilterTest {

    private static Server server;
    private static String base;

    /** Answers with the path it was reached under. */
    public static class PathServlet extends HttpServlet {
        protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            // Printing getServletPath shows which path a forward reached, since the servlet path
            // leaves out the /wps context path.
            resp.getWriter().print("reached " + req.getServletPath());
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler(server, "/wps");
        // Only REQUEST dispatches are filtered, so a forward made by the filter reaches the
        // servlet without passing through the filter again.
        context.addFilter(MWPFilter.class, "/*", EnumSet.of(DispatcherType.REQUEST));
        // Mapped on /, the servlet catches every path no other mapping takes, such as the
        // forwarded /some/page.jsp.
        context.addServlet(new ServletHolder(new PathServlet()), "/");
        server.start();
        // The port is read only after start because the connector binds an ephemeral one; each
        // test then appends just a query string to base.
        base = "http://127.0.0.1:" + connector.getLocalPort() + "/wps/start";
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    private static HttpURLConnection get(String query) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(base + query).openConnection();
        // Redirects are left unfollowed so the 302 and its Location header can be asserted
        // directly.
        conn.setInstanceFollowRedirects(false);
        return conn;
    }

    private static String body(HttpURLConnection conn) throws IOException {
        // getInputStream throws for error statuses, so body is used only where a successful answer
        // is expected.
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void redirectsForwardsOrPassesOn() throws IOException {
        HttpURLConnection absolute = get("?mwp.redirect.url=http://weather.example/x");
        assertEquals(302, absolute.getResponseCode());
        assertEquals("http://weather.example/x", absolute.getHeaderField("Location"));

        assertEquals("reached /some/page.jsp", body(get("?mwp.redirect.url=/wps/some/page.jsp")));

        assertEquals("reached /start", body(get("")));
    }

    @Test
    public void anUnlistedHostOrAProtectedFolderIsRefused() throws IOException {
        // as without a URL: back to the application
        assertEquals(base.replace("start", ""), get("?mwp.redirect.url=http://other.example/x").getHeaderField("Location"));
        assertEquals(404, get("?mwp.redirect.url=/wps/WEB-INF/web.xml").getResponseCode());
    }
}
