// Stand-in for the portal server's exception for an object changed or removed meanwhile (host: portal server).
package com.ibm.wps.util;

public class ConcurrentModificationException extends DataBackendException {

    public ConcurrentModificationException(MessageCode code, Object[] args, Throwable cause) {
        super(code, args, cause);
    }
}
