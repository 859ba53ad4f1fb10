// Stand-in for the legacy portlet container's request (host: legacy portlet container): a servlet request.
package org.apache.jetspeed.portlet;

import javax.servlet.http.HttpServletRequest;

public interface PortletRequest extends HttpServletRequest {

    Client getClient();

    /** The session, made when there is none. */
    PortletSession getPortletSession();

    PortletSession getPortletSession(boolean create);

    /** The settings of the portlet being rendered. */
    PortletSettings getPortletSettings();

    /** The data the portlet keeps for its user. */
    PortletData getData();
}
