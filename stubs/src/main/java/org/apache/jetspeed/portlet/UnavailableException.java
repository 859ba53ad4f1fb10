// Stand-in for the legacy portlet container's exception of a portlet out of service (host: legacy portlet container).
package org.apache.jetspeed.portlet;

public class UnavailableException extends PortletException {

    public UnavailableException(String message) {
        super(message);
    }
}
