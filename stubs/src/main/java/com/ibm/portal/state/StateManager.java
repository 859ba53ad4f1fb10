// Stand-in for the portal server's state manager (host: portal server).
package com.ibm.portal.state;

import com.ibm.portal.state.exceptions.StateException;

public interface StateManager {

    /** The accessor factory of the given type. */
    Object getAccessorFactory(Class type) throws StateException;

    StateHolder newState();
}
