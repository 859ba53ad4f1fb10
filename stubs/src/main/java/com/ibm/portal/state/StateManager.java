// Stand-in for the portal server's state manager (host: portal server).
package com.ibm.portal.state;

import com.ibm.portal.state.exceptions.CannotInstantiateAccessorException;
import com.ibm.portal.state.exceptions.UnknownAccessorTypeException;

public interface StateManager {

    /** The accessor factory of the given type. */
    Object getAccessorFactory(Class type) throws UnknownAccessorTypeException, CannotInstantiateAccessorException;

    StateHolder newState();
}
