// Stand-in for the portal server's state manager service (host: portal server).
package com.ibm.wps.state.services;

import com.ibm.portal.state.StateManager;
import com.ibm.wps.state.PortalStateManager;

public class StateManagerService {

    private final StateManager manager = new PortalStateManager();

    public StateManager getStateManager() {
        return manager;
    }
}
