// Stand-in for the legacy portlet container's session (host: legacy portlet container): a servlet
// session whose servlet context is the portlet's context.
package org.apache.jetspeed.portlet;

import javax.servlet.http.HttpSession;

public interface PortletSession extends HttpSession {
}
