// Stand-in for the portal server's changeable screen template of a state (host: portal server).
package com.ibm.portal.state.accessors.screentemplate;

import com.ibm.wps.state.PortalState;

public class ScreenTemplateAccessorController extends ScreenTemplateAccessor {

    ScreenTemplateAccessorController(PortalState state) {
        super(state);
    }

    public void setScreenTemplate(String screenTemplate) {
        state.screenTemplate = screenTemplate;
    }
}
