// Stand-in for the portal server's engine action of a state (host: portal server).
package com.ibm.portal.state.accessors.action.engine;

import com.ibm.wps.state.PortalState;

import java.util.Map;

public class EngineActionAccessorController {

    private final PortalState state;

    EngineActionAccessorController(PortalState state) {
        this.state = state;
    }

    /** The action's parameters, name to values; changes go into the state. */
    public Map getParameters() {
        return state.actionParameters;
    }

    public void dispose() {
    }
}
