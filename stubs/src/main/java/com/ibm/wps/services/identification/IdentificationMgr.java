// Stand-in for the portal server's identification service (host: portal server): an object id
// is serialized as its id, and unique names are resolved in the stand-in's content.
package com.ibm.wps.services.identification;

import com.ibm.portal.ObjectID;
import com.ibm.portal.serialize.SerializationException;
import com.ibm.wps.datastore.id.ObjectIDImpl;
import com.ibm.wps.model.Portal;

public class IdentificationMgr {

    private static final IdentificationMgr INSTANCE = new IdentificationMgr();

    public static IdentificationMgr getIdentification() {
        return INSTANCE;
    }

    public String serialize(ObjectID id, boolean crossPortal) throws SerializationException {
        if (id == null) {
            throw new SerializationException("no object id");
        }
        return id.toString();
    }

    public ObjectID deserialize(String id, int flags) throws SerializationException {
        if (id == null || id.length() == 0) {
            throw new SerializationException("no object id in '" + id + "'");
        }
        return new ObjectIDImpl(id);
    }

    /** The id of the node with this unique name, or null. */
    public ObjectID resolveUniqueName(String uniqueName) {
        return Portal.get().resolveUniqueName(uniqueName);
    }
}
