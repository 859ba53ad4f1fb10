// Stand-in for the portal server's data of a request (host: portal server): made by the engine
// servlet for each request.
package com.ibm.wps.engine;

import com.ibm.portal.puma.User;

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

    /** The markup of every device: the device server turns XDIME into the device's own markup. */
    public String getMarkupName() {
        return "xdime";
    }
}
