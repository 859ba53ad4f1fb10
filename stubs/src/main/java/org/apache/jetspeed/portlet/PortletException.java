// Stand-in for the legacy portlet container's exception (host: legacy portlet container).
package org.apache.jetspeed.portlet;

public class PortletException extends Exception {

    public PortletException(String message) {
        super(message);
    }
}
