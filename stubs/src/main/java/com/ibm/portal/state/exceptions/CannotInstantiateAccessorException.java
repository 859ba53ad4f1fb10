// Stand-in for the portal server's state exception (host: portal server).
package com.ibm.portal.state.exceptions;

public class CannotInstantiateAccessorException extends StateException {

    public CannotInstantiateAccessorException(String message) {
        super(message);
    }
}
