// Stand-in for the legacy portlet container's portlet URL (host: legacy portlet container).
package org.apache.jetspeed.portlet;

public interface PortletURI {

    /** Adds the action that the portlet's action listener gets when the URL is requested. */
    void addAction(String action);
}
