// Stand-in for the portal server's stored layout component (host: portal server): a portlet window,
// which lies on the page that names it.
package com.ibm.wps.datastore;

import com.ibm.portal.ObjectID;
import com.ibm.wps.model.Portal;

public class ComponentInstance {

    private final ObjectID page;

    private ComponentInstance(ObjectID page) {
        this.page = page;
    }

    /** The component with the id, or null. */
    public static ComponentInstance find(com.ibm.wps.util.ObjectID id) {
        ObjectID page = Portal.get().getPageOf(id);
        return page == null ? null : new ComponentInstance(page);
    }

    public ObjectID getCompositionObjectID() {
        return page;
    }
}
