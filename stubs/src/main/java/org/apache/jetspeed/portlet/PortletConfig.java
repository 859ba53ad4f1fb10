// Stand-in for the legacy portlet container's portlet configuration (host: legacy portlet container).
package org.apache.jetspeed.portlet;

public interface PortletConfig {

    PortletContext getContext();
}
