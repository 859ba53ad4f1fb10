// Stand-in for the portal server's factory of login actions (host: portal server): the engine
// signs in the user named by the request parameter user of such a URL.
package com.ibm.portal.state.accessors.action.engine.login;

import com.ibm.portal.state.StateHolder;
import com.ibm.wps.state.PortalState;

import javax.servlet.http.HttpServletRequest;

public class LoginActionAccessorFactory {

    public LoginActionAccessorController newLoginActionController(HttpServletRequest request, StateHolder state) {
        ((PortalState) state).action = "LoginUser";
        return new LoginActionAccessorController();
    }
}
