// Stand-in for the portal server's state manager (host: portal server): each accessor factory is
// a class of its own, made on request.
package com.ibm.wps.state;

import com.ibm.portal.state.StateHolder;
import com.ibm.portal.state.StateManager;
import com.ibm.portal.state.exceptions.UnknownAccessorTypeException;

public class PortalStateManager implements StateManager {

    public Object getAccessorFactory(Class type) throws UnknownAccessorTypeException {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new UnknownAccessorTypeException("no accessor factory " + type.getName());
        }
    }

    public StateHolder newState() {
        return new PortalState();
    }
}
