// Stand-in for the portal server's state exception (host: portal server).
package com.ibm.portal.state.exceptions;

public class StateException extends Exception {

    public StateException(String message) {
        super(message);
    }
}
