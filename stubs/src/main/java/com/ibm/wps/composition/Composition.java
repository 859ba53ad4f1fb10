// Stand-in for the portal server's composition, the layout of a page (host: portal server).
package com.ibm.wps.composition;

import com.ibm.portal.ObjectID;

public class Composition {

    private final ObjectID id;

    Composition(ObjectID id) {
        this.id = id;
    }

    public ObjectID getID() {
        return id;
    }
}
