// Stand-in for the portal server's request as the theme and the portlets see it (host: portal
// server and legacy portlet container): its parameters can be changed, and it tells the client
// with the CC/PP profile of the request.
package com.ibm.wps.engine;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.ibm.wps.model.CompositionNodeHelper;
import com.ibm.wps.model.PortletWindowImpl;
import com.ibm.wps.pe.pc.legacy.PortletContainer;

import javax.ccpp.Attribute;
import javax.ccpp.Component;
import javax.ccpp.Profile;
import javax.ccpp.ProfileDescription;
import javax.ccpp.ProfileFactory;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpSession;

import org.apache.jetspeed.portlet.Client;
import org.apache.jetspeed.portlet.PortletData;
import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.PortletSession;
import org.apache.jetspeed.portlet.PortletSettings;

public class PortalRequest extends HttpServletRequestWrapper implements PortletRequest {

    private final Map<String, String[]> parameters;

    public PortalRequest(HttpServletRequest request) {
        super(request);
        parameters = new LinkedHashMap<>(request.getParameterMap());
    }

    /**
     * Mutable, unlike the immutable map that ServletRequest's contract returns: entries put here
     * change what getParameter gives.
     */
    public Map getParameterMap() {
        return parameters;
    }

    /** A parameter added to the map, else one of the request (a forward adds its query's). */
    public String getParameter(String name) {
        String[] values = getParameterValues(name);
        return values == null || values.length == 0 ? null : values[0];
    }

    public String[] getParameterValues(String name) {
        String[] values = parameters.get(name);
        return values != null ? values : super.getParameterValues(name);
    }

    /**
     * Lists only the names copied at construction; a plain wrapper would also list those a forward
     * adds, which getParameterValues does find.
     */
    public Enumeration getParameterNames() {
        return Collections.enumeration(parameters.keySet());
    }

    public Client getClient() {
        final Profile profile = ProfileFactory.getInstance().newProfile(this);
        final String userAgent = getHeader("User-Agent");
        return new Client() {
            public String getUserAgent() {
                return userAgent;
            }

            public Attribute getAttribute(String name) {
                return profile.getAttribute(name);
            }

            public Set getAttributes() {
                return profile.getAttributes();
            }

            public Component getComponent(String name) {
                return profile.getComponent(name);
            }

            public Set getComponents() {
                return profile.getComponents();
            }

            public ProfileDescription getDescription() {
                return profile.getDescription();
            }
        };
    }

    /** The settings of the portlet being rendered, or null. */
    public PortletSettings getPortletSettings() {
        return (PortletWindowImpl) CompositionNodeHelper.getCurrentNode(this);
    }

    /** The portlet keeps no data of its own for its users. */
    public PortletData getData() {
        return name -> null;
    }

    public PortletSession getPortletSession() {
        return getPortletSession(true);
    }

    /** The session, its servlet context being the portlet context. */
    public PortletSession getPortletSession(boolean create) {
        final HttpSession session = getSession(create);
        return session == null ? null : (PortletSession) Proxy.newProxyInstance(PortletSession.class.getClassLoader(),
                new Class[] { PortletSession.class }, (proxy, method, args) -> {
                    try {
                        return method.getName().equals("getServletContext") ? PortletContainer.getContext(session.getServletContext())
                                : method.invoke(session, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
    }
}
