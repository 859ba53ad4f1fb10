// Stand-in for the portal server's list of virtual portals (host: portal server): the default one.
package com.ibm.portal.admin;

import com.ibm.portal.Locator;
import com.ibm.portal.ObjectID;
import com.ibm.wps.services.vpmapping.VirtualPortalIdentification;

public class VirtualPortalList {

    public Locator getLocator() {
        return new Locator() {
            public Object findByID(ObjectID id) {
                return VirtualPortalIdentification.DEFAULT.equals(id) ? (VirtualPortal) () -> id : null;
            }

            public Object findByUniqueName(String uniqueName) {
                return null;
            }
        };
    }
}
