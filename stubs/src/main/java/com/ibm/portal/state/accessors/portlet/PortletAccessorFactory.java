// Stand-in for the portal server's factory of portlet accessors (host: portal server).
package com.ibm.portal.state.accessors.portlet;

import com.ibm.portal.ObjectID;
import com.ibm.portal.state.StateHolder;
import com.ibm.wps.state.PortalState;

public class PortletAccessorFactory {

    public PortletAccessor getPortlet(ObjectID portlet, StateHolder state) {
        return new PortletAccessor(((PortalState) state).portletModes.get(portlet.toString()));
    }
}
