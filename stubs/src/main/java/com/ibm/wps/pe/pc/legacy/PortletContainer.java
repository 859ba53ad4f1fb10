// Stand-in for the legacy portlet container (host: legacy portlet container): it makes each legacy
// portlet once (class from the key class of the portlet in the data file), delivers the action of a
// URL (parameter pa.<portlet>) to the portlet's action listener, and renders the portlet in the mode
// of the URL (parameter mode.<portlet>: view, configure or help). The portlet context is the web
// application's servlet context.
package com.ibm.wps.pe.pc.legacy;

import com.ibm.wps.engine.PortalRequest;
import com.ibm.wps.model.CompositionNodeHelper;
import com.ibm.wps.model.PortletWindowImpl;
import com.ibm.wps.pe.om.definition.PortletApplicationDefinition;
import com.ibm.wps.pe.pc.legacy.core.InternalPortletContext;
import com.ibm.wps.portlets.admin.AbstractAdminPortlet;
import com.ibm.wps.state.PortalState;

import com.ibm.portal.ibmportlet.service.model.ContentModelProvider;
import com.ibm.portal.ibmportlet.service.model.MarkupListProvider;
import com.ibm.portal.admin.MarkupList;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import org.apache.jetspeed.portlet.PortletContext;
import org.apache.jetspeed.portlet.PortletException;
import org.apache.jetspeed.portlet.UnavailableException;
import org.apache.jetspeed.portlet.event.ActionEvent;
import org.apache.jetspeed.portlet.event.ActionListener;
import org.apache.jetspeed.portlet.service.PortletServiceNotFoundException;
import org.apache.jetspeed.portletcontainer.util.ThreadAttributesManager;

public final class PortletContainer {

    private static final Map<String, AbstractAdminPortlet> PORTLETS = new HashMap<>();

    private PortletContainer() {
    }

    /** The portlet context of the web application. */
    public static synchronized PortletContext getContext(ServletContext servlets) {
        PortletContext context = (PortletContext) servlets.getAttribute(PortletContext.class.getName());
        if (context == null) {
            context = (PortletContext) Proxy.newProxyInstance(PortletContext.class.getClassLoader(),
                    new Class[] { PortletContext.class, InternalPortletContext.class }, (proxy, method, args) -> {
                        switch (method.getName()) {
                            case "include":
                                try {
                                    servlets.getRequestDispatcher("/" + args[0]).include((PortalRequest) args[1], (HttpServletResponse) args[2]);
                                } catch (ServletException e) {
                                    throw new PortletException(e.toString());
                                }
                                return null;
                            case "getText":
                                try {
                                    return ResourceBundle.getBundle((String) args[0], (Locale) args[2]).getString((String) args[1]);
                                } catch (MissingResourceException e) {
                                    return null;
                                }
                            case "getService":
                                if (args[0] == ContentModelProvider.class) {
                                    return new ContentModelProvider() {
                                    };
                                }
                                if (args[0] == MarkupListProvider.class) {
                                    return (MarkupListProvider) request -> new MarkupList();
                                }
                                throw new PortletServiceNotFoundException(String.valueOf(args[0]));
                            case "getServletContext":
                                return servlets;
                            case "getPortletApplicationDefinition":
                                return new PortletApplicationDefinition(servlets.getServletContextName(), servlets.getContextPath());
                            default:
                                try {
                                    return method.invoke(servlets, args);
                                } catch (InvocationTargetException e) {
                                    throw e.getCause();
                                }
                        }
                    });
            servlets.setAttribute(PortletContext.class.getName(), context);
        }
        return context;
    }

    /** The portlet of the window, made and initialized on first use; null for no legacy portlet. */
    private static synchronized AbstractAdminPortlet portlet(PortletWindowImpl window, ServletContext servlets)
            throws UnavailableException {
        String key = window.getId().toString();
        AbstractAdminPortlet portlet = PORTLETS.get(key);
        if (portlet == null && window.getPortletClass() != null) {
            try {
                portlet = (AbstractAdminPortlet) Class.forName(window.getPortletClass()).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new UnavailableException(e.toString());
            }
            PortletContext context = getContext(servlets);
            portlet.init(() -> context);
            portlet.initConcrete(window);
            PORTLETS.put(key, portlet);
        }
        return portlet;
    }

    /** Delivers the action the request names for the portlet, if any. */
    public static void action(PortalRequest request, HttpServletResponse response, PortletWindowImpl window)
            throws PortletException {
        String action = request.getParameter("pa." + window.getId());
        AbstractAdminPortlet portlet = portlet(window, request.getServletContext());
        if (action != null && portlet instanceof ActionListener) {
            enter(request, response, window);
            ((ActionListener) portlet).actionPerformed(new ActionEvent(action, request));
        }
    }

    /** Renders the portlet in the mode the request names, into the response. */
    public static void render(PortalRequest request, HttpServletResponse response, PortletWindowImpl window)
            throws PortletException, IOException {
        AbstractAdminPortlet portlet = portlet(window, request.getServletContext());
        if (portlet != null) {
            PortletResponseImpl portletResponse = enter(request, response, window);
            String mode = ((PortalState) request.getAttribute(PortalState.REQUEST_ATTRIBUTE)).portletModes.get(window.getId().toString());
            if ("configure".equals(mode)) {
                portlet.doConfigure(request, portletResponse);
            } else if ("help".equals(mode)) {
                portlet.doHelp(request, portletResponse);
            } else {
                portlet.doView(request, portletResponse);
            }
        }
    }

    private static PortletResponseImpl enter(PortalRequest request, HttpServletResponse response, PortletWindowImpl window) {
        CompositionNodeHelper.setCurrentNode(request, window);
        PortletResponseImpl portletResponse = new PortletResponseImpl(request, response, window.getId().toString());
        ThreadAttributesManager.setAttribute("org.apache.jetspeed.portletcontainer.portlet.request", request);
        ThreadAttributesManager.setAttribute("org.apache.jetspeed.portletcontainer.portlet.response", portletResponse);
        return portletResponse;
    }
}
