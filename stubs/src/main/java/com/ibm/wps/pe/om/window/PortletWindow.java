// Stand-in for the portal server's portlet window (host: portal server).
package com.ibm.wps.pe.om.window;

import com.ibm.portal.ObjectID;
import com.ibm.wps.pe.om.entity.PortletEntity;

public interface PortletWindow {

    ObjectID getId();

    PortletEntity getPortletEntity();
}
