// Stand-in for the portal server's names of the engine's request parameters (host: portal server).
package com.ibm.wps.engine;

import com.ibm.wps.state.PortalState;

public class Tracker {

    /** The command the engine runs. */
    public static final String PARAMETER_COMMAND = "command";
    /** A parameter of a command. */
    public static final String PARAMETER_HTTP_COMMAND = "httpCommand";
    /** The unique name a command works on. */
    public static final String PARAMETER_ALIAS = "alias";

    /** A parameter of the request's command: a request parameter, else a parameter of its engine action. */
    public static String getParameter(RunData runData, String name) {
        String value = runData.getRequest().getParameter(name);
        String[] values = ((PortalState) runData.getRequest().getAttribute(PortalState.REQUEST_ATTRIBUTE)).actionParameters.get(name);
        return value != null || values == null ? value : values[0];
    }
}
