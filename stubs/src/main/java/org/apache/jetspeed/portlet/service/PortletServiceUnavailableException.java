// Stand-in for the legacy portlet container's portlet service exception (host: legacy portlet container).
package org.apache.jetspeed.portlet.service;

public class PortletServiceUnavailableException extends Exception {

    public PortletServiceUnavailableException(String message) {
        super(message);
    }
}
