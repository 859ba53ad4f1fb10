// Stand-in for the portal server's factory of tools flag accessors (host: portal server).
package com.ibm.portal.state.accessors.showtools;

import com.ibm.portal.state.StateHolder;
import com.ibm.wps.state.PortalState;

public class ShowToolsAccessorFactory {

    public ShowToolsAccessorController getShowToolsController(StateHolder state) {
        return new ShowToolsAccessorController((PortalState) state);
    }
}
