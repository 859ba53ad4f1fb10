// Stand-in for the legacy portlet container's response (host: legacy portlet container): portlet
// URLs are engine URLs of the request's state with the portlet's mode and action.
package com.ibm.wps.pe.pc.legacy;

import com.ibm.wps.state.PortalState;
import com.ibm.wps.state.PortalURL;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import org.apache.jetspeed.portlet.PortletResponse;
import org.apache.jetspeed.portlet.PortletURI;

public class PortletResponseImpl extends HttpServletResponseWrapper implements PortletResponse {

    private final HttpServletRequest request;
    private final String portlet;

    PortletResponseImpl(HttpServletRequest request, HttpServletResponse response, String portlet) {
        super(response);
        this.request = request;
        this.portlet = portlet;
    }

    public PortletURI createURI() {
        return uri(false);
    }

    public PortletURI createReturnURI() {
        return uri(true);
    }

    private PortletURI uri(boolean back) {
        PortalState state = ((PortalState) request.getAttribute(PortalState.REQUEST_ATTRIBUTE)).copy();
        state.action = null;
        state.actionParameters.clear();
        if (back) {
            state.portletModes.remove(portlet);
        }
        String url = new PortalURL(request, (HttpServletResponse) getResponse(), state).toString();
        return new PortletURI() {
            private String action;

            public void addAction(String action) {
                this.action = action;
            }

            public String toString() {
                try {
                    return action == null ? url
                            : url + (url.indexOf('?') < 0 ? "?" : "&") + "pa." + portlet + "=" + URLEncoder.encode(action, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }

    public String encodeNamespace(String name) {
        return "ns_" + portlet + "_" + name;
    }

    /** The URL of the web application's resource: a path with a leading slash, or one relative to the root. */
    public String encodeURI(String path) {
        return encodeURL(request.getContextPath() + (path.startsWith("/") ? path : "/" + path));
    }
}
