// Stand-in for the portal server's portlet state of a state (host: portal server).
package com.ibm.portal.state.accessors.portlet;

import javax.portlet.PortletMode;

public class PortletAccessor {

    private final String mode;

    PortletAccessor(String mode) {
        this.mode = mode;
    }

    /** The portlet's mode, view unless the state names another. */
    public PortletMode getPortletMode() {
        return mode == null ? PortletMode.VIEW : new PortletMode(mode);
    }
}
