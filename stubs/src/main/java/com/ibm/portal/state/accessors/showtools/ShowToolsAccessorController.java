// Stand-in for the portal server's tools flag of a state (host: portal server).
package com.ibm.portal.state.accessors.showtools;

import com.ibm.wps.state.PortalState;

public class ShowToolsAccessorController {

    private final PortalState state;

    ShowToolsAccessorController(PortalState state) {
        this.state = state;
    }

    public boolean isActive() {
        return state.showTools;
    }

    public void setActive(boolean active) {
        state.showTools = active;
    }

    public void dispose() {
    }
}
