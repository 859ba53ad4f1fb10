// Stand-in for the portal server's login action of a state (host: portal server).
package com.ibm.portal.state.accessors.action.engine.login;

public class LoginActionAccessorController {

    public void dispose() {
    }
}
