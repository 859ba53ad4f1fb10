// Stand-in for the portal server's factory of logout actions (host: portal server).
package com.ibm.portal.state.accessors.action.engine.logout;

import com.ibm.portal.state.StateHolder;
import com.ibm.wps.state.PortalState;

import javax.servlet.http.HttpServletRequest;

public class LogoutActionAccessorFactory {

    public LogoutActionAccessorController newLogoutActionController(HttpServletRequest request, StateHolder state) {
        ((PortalState) state).action = "LogoutUser";
        return new LogoutActionAccessorController();
    }
}
