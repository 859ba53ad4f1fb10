// Stand-in for the legacy portlet container's portlet service exception (host: legacy portlet container).
package org.apache.jetspeed.portlet.service;

public class PortletServiceNotFoundException extends Exception {

    public PortletServiceNotFoundException(String message) {
        super(message);
    }
}
