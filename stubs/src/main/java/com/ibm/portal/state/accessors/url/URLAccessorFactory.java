// Stand-in for the portal server's factory of engine URLs (host: portal server): a URL gets a copy
// of the state it is made from.
package com.ibm.portal.state.accessors.url;

import com.ibm.portal.state.Constants;
import com.ibm.portal.state.EngineURL;
import com.ibm.portal.state.StateHolder;
import com.ibm.wps.state.PortalState;
import com.ibm.wps.state.PortalURL;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class URLAccessorFactory {

    public EngineURL newURL(HttpServletRequest request, HttpServletResponse response, StateHolder state, Constants.Clone copy) {
        PortalState copied = ((PortalState) state).copy();
        // the action of the request's own state was run with that request
        if (state == request.getAttribute(PortalState.REQUEST_ATTRIBUTE)) {
            copied.action = null;
            copied.actionParameters.clear();
        }
        return new PortalURL(request, response, copied);
    }
}
