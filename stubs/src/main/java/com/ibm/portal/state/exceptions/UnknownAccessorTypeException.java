// Stand-in for the portal server's state exception (host: portal server).
package com.ibm.portal.state.exceptions;

public class UnknownAccessorTypeException extends StateException {

    public UnknownAccessorTypeException(String message) {
        super(message);
    }
}
