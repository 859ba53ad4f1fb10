// Stand-in for the portal server's logout action of a state (host: portal server).
package com.ibm.portal.state.accessors.action.engine.logout;

public class LogoutActionAccessorController {

    public void dispose() {
    }
}
