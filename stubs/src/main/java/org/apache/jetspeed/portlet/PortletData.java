// Stand-in for the legacy portlet container's per-user data of a portlet (host: legacy portlet container).
package org.apache.jetspeed.portlet;

public interface PortletData {

    Object getAttribute(String name);
}
