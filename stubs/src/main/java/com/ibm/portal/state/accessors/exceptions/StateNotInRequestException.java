// Stand-in for the portal server's exception for a request without state (host: portal server).
package com.ibm.portal.state.accessors.exceptions;

import com.ibm.portal.state.exceptions.StateException;

public class StateNotInRequestException extends StateException {

    public StateNotInRequestException() {
        super("the request holds no navigational state");
    }
}
