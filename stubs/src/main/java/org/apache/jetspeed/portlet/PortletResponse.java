// Stand-in for the legacy portlet container's response (host: legacy portlet container).
package org.apache.jetspeed.portlet;

public interface PortletResponse {

    /** A URL back to the portlet in its previous mode. */
    PortletURI createReturnURI();

    /** The name made unique to the portlet on the page. */
    String encodeNamespace(String name);
}
