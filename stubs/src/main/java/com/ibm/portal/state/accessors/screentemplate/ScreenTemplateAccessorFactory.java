// Stand-in for the portal server's factory of screen template accessors (host: portal server).
package com.ibm.portal.state.accessors.screentemplate;

import com.ibm.portal.state.StateHolder;
import com.ibm.wps.state.PortalState;

public class ScreenTemplateAccessorFactory {

    public ScreenTemplateAccessor getScreenTemplateAccessor(StateHolder state) {
        return new ScreenTemplateAccessor((PortalState) state);
    }

    public ScreenTemplateAccessorController getScreenTemplateAccessorController(StateHolder state) {
        return new ScreenTemplateAccessorController((PortalState) state);
    }

    public void removeScreenTemplate(StateHolder state) {
        ((PortalState) state).screenTemplate = null;
    }
}
