// Stand-in for the portal server's base exception (host: portal server): carries a message code
// and its arguments.
package com.ibm.portal;

import com.ibm.wps.util.MessageCode;

public class WpsException extends Exception {

    private final MessageCode code;
    private final Object[] args;

    public WpsException(MessageCode code) {
        this(code, null);
    }

    public WpsException(MessageCode code, Object[] args) {
        this.code = code;
        this.args = args;
    }

    public String getMessage() {
        return code.getText(args);
    }
}
