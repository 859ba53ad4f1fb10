// Stand-in for the portal server's command object key (host: portal server).
package com.ibm.wps.command;

import com.ibm.portal.ObjectID;

public final class ObjectKey {

    private final ObjectID id;

    private ObjectKey(ObjectID id) {
        this.id = id;
    }

    public static ObjectKey getObjectKey(ObjectID id) {
        return new ObjectKey(id);
    }

    public ObjectID getObjectID() {
        return id;
    }
}
