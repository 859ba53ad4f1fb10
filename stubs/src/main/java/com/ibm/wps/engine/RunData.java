// Stand-in for the portal server's data of a request (host: portal server): made by the engine
// servlet for each request.
package com.ibm.wps.engine;

import com.ibm.wps.puma.User;
import com.ibm.wps.services.config.Config;

import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class RunData {

    private static final String ATTRIBUTE = RunData.class.getName();

    private final HttpServletRequest request;
    private final HttpServletResponse response;
    private final User user;
    private String redirectURL;
    private int statusCode = 302;

    public RunData(HttpServletRequest request, HttpServletResponse response, User user) {
        this.request = request;
        this.response = response;
        this.user = user;
        request.setAttribute(ATTRIBUTE, this);
    }

    /** The data the engine made for the request. */
    public static RunData from(ServletRequest request) {
        return (RunData) request.getAttribute(ATTRIBUTE);
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public HttpServletResponse getResponse() {
        return response;
    }

    public HttpSession getSession() {
        return request.getSession();
    }

    /** The signed-in user, or null. */
    public User getUser() {
        return user;
    }

    public boolean isAuthenticated() {
        return user != null;
    }

    public Locale getLocale() {
        return request.getLocale();
    }

    /** The scheme, host and port of the portal over HTTP and HTTPS. */
    public ServerData getServerData() {
        return new ServerData();
    }

    /** The path data of the request: its parameters. */
    public PathData getPathData() {
        return request::getParameter;
    }

    public void setRedirectURL(String redirectURL) {
        this.redirectURL = redirectURL;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /** Answers the request with the redirect set before. */
    public void sendRedirect() {
        if (redirectURL == null || redirectURL.length() == 0) {
            throw new IllegalStateException("no redirect URL");
        }
        response.setStatus(statusCode);
        response.setHeader("Location", redirectURL);
    }

    public interface PathData {
        String getString(String name);
    }

    public class ServerData {
        public String getHostHTTP() {
            return "http://" + request.getServerName() + ":" + request.getServerPort();
        }

        public String getHostHTTPS() {
            return "https://" + request.getServerName() + ":" + Config.getParameters().getString("https.port");
        }
    }

    /** The markup of every device: the device server turns XDIME into the device's own markup. */
    public String getMarkupName() {
        return "xdime";
    }
}
