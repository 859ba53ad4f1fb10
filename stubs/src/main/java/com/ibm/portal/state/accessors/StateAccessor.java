// Stand-in for the portal server's accessor of a request's state (host: portal server).
package com.ibm.portal.state.accessors;

import com.ibm.portal.state.StateHolder;
import com.ibm.portal.state.accessors.exceptions.StateNotInRequestException;
import com.ibm.wps.state.PortalState;

import javax.servlet.http.HttpServletRequest;

public class StateAccessor {

    /** The state the engine read from the request's URL. */
    public StateHolder getStateHolder(HttpServletRequest request) throws StateNotInRequestException {
        Object state = request.getAttribute(PortalState.REQUEST_ATTRIBUTE);
        if (state == null) {
            throw new StateNotInRequestException();
        }
        return (StateHolder) state;
    }

    public void dispose() {
    }
}
