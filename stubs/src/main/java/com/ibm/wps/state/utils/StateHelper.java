// Stand-in for the portal server's state helper (host: portal server).
package com.ibm.wps.state.utils;

import com.ibm.portal.state.StateManager;
import com.ibm.wps.services.ServiceManager;
import com.ibm.wps.state.services.StateManagerService;

public class StateHelper {

    public static StateManager getStateManager() {
        return ((StateManagerService) ServiceManager.getService(StateManagerService.class, true)).getStateManager();
    }
}
