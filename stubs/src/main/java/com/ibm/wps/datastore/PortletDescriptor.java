// Stand-in for the portal server's stored portlet (host: portal server).
package com.ibm.wps.datastore;

import com.ibm.portal.ObjectID;

public interface PortletDescriptor {

    ObjectID getObjectID();
}
