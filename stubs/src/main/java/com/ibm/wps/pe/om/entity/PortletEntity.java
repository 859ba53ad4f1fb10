// Stand-in for the portal server's portlet entity (host: portal server).
package com.ibm.wps.pe.om.entity;

import com.ibm.portal.ObjectID;
import com.ibm.wps.pe.om.definition.PortletDefinition;

public interface PortletEntity {

    ObjectID getId();

    PortletDefinition getPortletDefinition();
}
