// Stand-in for the legacy portlet container's action event (host: legacy portlet container).
package org.apache.jetspeed.portlet.event;

import org.apache.jetspeed.portlet.PortletRequest;

public class ActionEvent {

    private final String action;
    private final PortletRequest request;

    public ActionEvent(String action, PortletRequest request) {
        this.action = action;
        this.request = request;
    }

    public String getActionString() {
        return action;
    }

    public PortletRequest getRequest() {
        return request;
    }
}
