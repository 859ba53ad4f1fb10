// Stand-in for the portal server's factory of state accessors (host: portal server).
package com.ibm.portal.state.accessors;

public class StateAccessorFactory {

    public StateAccessor getState() {
        return new StateAccessor();
    }
}
