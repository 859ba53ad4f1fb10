// Stand-in for the portal server's engine command (host: portal server): the engine runs the
// command or engine action named in the URL before the page is rendered.
package com.ibm.wps.engine;

import com.ibm.portal.WpsException;
import com.ibm.portal.state.exceptions.StateException;
import com.ibm.portal.state.accessors.StateAccessor;
import com.ibm.wps.state.PortalState;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public abstract class Command {

    public abstract void execute(RunData runData) throws WpsException;

    /** The parameters of the engine action of the request, name to values. */
    protected Map getParameters(HttpServletRequest request) throws StateException {
        return ((PortalState) new StateAccessor().getStateHolder(request)).actionParameters;
    }
}
