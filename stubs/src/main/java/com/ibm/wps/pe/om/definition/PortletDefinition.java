// Stand-in for the portal server's portlet definition (host: portal server): a portlet of the
// stand-in's data file; its preferences are the portlet's settings, its init parameters the
// param.<name> keys of the data file; its application has the guid and contextroot keys.
package com.ibm.wps.pe.om.definition;

import com.ibm.portal.ObjectID;
import com.ibm.wps.command.portlets.PortletStub;
import com.ibm.wps.pe.om.common.ParameterSet;
import com.ibm.wps.pe.om.common.PreferenceSet;

public class PortletDefinition {

    private final PortletStub portlet;

    public PortletDefinition(PortletStub portlet) {
        this.portlet = portlet;
    }

    public ObjectID getId() {
        return portlet.getObjectID();
    }

    public PreferenceSet getPreferenceSet() {
        return new PreferenceSet(portlet.getConfiguration());
    }

    public ParameterSet getInitParameterSet() {
        return new ParameterSet(portlet.properties);
    }

    public PortletApplicationDefinition getPortletApplicationDefinition() {
        return new PortletApplicationDefinition(portlet.properties.get("guid"), portlet.properties.get("contextroot"));
    }
}
