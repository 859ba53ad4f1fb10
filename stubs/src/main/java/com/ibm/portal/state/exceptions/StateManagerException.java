// Stand-in for the portal server's state exception (host: portal server).
package com.ibm.portal.state.exceptions;

public class StateManagerException extends StateException {

    public StateManagerException(String message) {
        super(message);
    }
}
