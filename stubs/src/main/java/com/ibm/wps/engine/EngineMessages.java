// Stand-in for the portal server's engine messages (host: portal server).
package com.ibm.wps.engine;

import com.ibm.wps.util.MessageCode;

public final class EngineMessages {

    private static final String BUNDLE = "com.ibm.wps.engine.EngineMessages";

    private EngineMessages() {
    }

    private static MessageCode code(String id, String key) {
        return new MessageCode(id, BUNDLE, key, EngineMessages.class.getClassLoader());
    }

    public static final MessageCode REDIRECT_FAILED_ERROR = code("EJPEI0001E", "REDIRECT_FAILED_ERROR");
    public static final MessageCode ERROR_NAVIGATION_NODE = code("EJPEI0002E", "ERROR_NAVIGATION_NODE");
    public static final MessageCode ERROR_COMPLETE_COMMAND = code("EJPEI0003E", "ERROR_COMPLETE_COMMAND");
    public static final MessageCode ERROR_RUNLEVEL = code("EJPEI0004E", "ERROR_RUNLEVEL");
    public static final MessageCode ERROR_COMPOSITION_ID = code("EJPEI0005E", "ERROR_COMPOSITION_ID");
    public static final MessageCode ERROR_UNEXPECTED_EXCEPTION = code("EJPEI0006E", "ERROR_UNEXPECTED_EXCEPTION");
}
