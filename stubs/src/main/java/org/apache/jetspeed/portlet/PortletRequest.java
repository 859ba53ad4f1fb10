// Stand-in for the legacy portlet container's request (host: legacy portlet container): a servlet request.
package org.apache.jetspeed.portlet;

import javax.servlet.http.HttpServletRequest;

public interface PortletRequest extends HttpServletRequest {

    Client getClient();

    PortletSession getPortletSession(boolean create);

    /** The settings of the portlet being rendered. */
    PortletSettings getPortletSettings();
}
