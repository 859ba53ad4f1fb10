// Stand-in for the portal server's datastore exception (host: portal server).
package com.ibm.wps.util;

import com.ibm.portal.WpsException;

public class DataBackendException extends WpsException {

    public DataBackendException(MessageCode code, Object[] args, Throwable cause) {
        super(code, args);
        initCause(cause);
    }
}
