// Stand-in for the portal server's names of the engine's request parameters (host: portal server).
package com.ibm.wps.engine;

public class Tracker {

    /** The command the engine runs. */
    public static final String PARAMETER_COMMAND = "command";
    /** A parameter of a command. */
    public static final String PARAMETER_HTTP_COMMAND = "httpCommand";
    /** The unique name a command works on. */
    public static final String PARAMETER_ALIAS = "alias";
}
