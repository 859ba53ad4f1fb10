// Stand-in for the portal server's screen template of a state (host: portal server).
package com.ibm.portal.state.accessors.screentemplate;

import com.ibm.wps.state.PortalState;

public class ScreenTemplateAccessor {

    protected final PortalState state;

    ScreenTemplateAccessor(PortalState state) {
        this.state = state;
    }

    public String getScreenTemplate() {
        return state.screenTemplate;
    }

    public void dispose() {
    }
}
