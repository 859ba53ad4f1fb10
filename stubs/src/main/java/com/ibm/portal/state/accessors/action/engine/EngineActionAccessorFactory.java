// Stand-in for the portal server's factory of engine action accessors (host: portal server): the
// state names the action that the engine runs when the URL is requested.
package com.ibm.portal.state.accessors.action.engine;

import com.ibm.portal.state.StateHolderController;
import com.ibm.wps.state.PortalState;

import javax.servlet.http.HttpServletRequest;

public class EngineActionAccessorFactory {

    public EngineActionAccessorController getActionController(HttpServletRequest request, String action, StateHolderController state) {
        PortalState portalState = (PortalState) state;
        if (!action.equals(portalState.action)) {
            portalState.action = action;
            portalState.actionParameters.clear();
        }
        return new EngineActionAccessorController(portalState);
    }
}
