// Stand-in for the legacy portlet container's response (host: legacy portlet container): a servlet response.
package org.apache.jetspeed.portlet;

import javax.servlet.http.HttpServletResponse;

public interface PortletResponse extends HttpServletResponse {

    /** A URL to the portlet in its current mode. */
    PortletURI createURI();

    /** A URL back to the portlet in its previous mode. */
    PortletURI createReturnURI();

    /** The name made unique to the portlet on the page. */
    String encodeNamespace(String name);

    /** The URL of a resource of the web application. */
    String encodeURI(String path);
}
