// Stand-in for the portal server's identification of virtual portals (host: portal server): every
// request belongs to the default virtual portal.
package com.ibm.wps.services.vpmapping;

import com.ibm.portal.ObjectID;
import com.ibm.wps.datastore.id.ObjectIDImpl;

import javax.servlet.http.HttpServletRequest;

public class VirtualPortalIdentification {

    public static final ObjectID DEFAULT = new ObjectIDImpl("vp_default");

    public static ObjectID getVirtualPortalID(HttpServletRequest request) {
        return DEFAULT;
    }
}
