// Stand-in for the portal server's object identifier (host: portal server): equal when the ids are;
// its resource type is that of the object of the stand-in's content it names.
package com.ibm.wps.datastore.id;

import com.ibm.portal.ResourceType;
import com.ibm.wps.util.ObjectID;
import com.ibm.wps.model.Portal;

public final class ObjectIDImpl implements ObjectID {

    private final String id;

    public ObjectIDImpl(String id) {
        this.id = id;
    }

    public ResourceType getResourceType() {
        return Portal.get().getResourceType(this);
    }

    public String getUniqueName() {
        return Portal.get().getUniqueName(this);
    }

    public boolean equals(Object o) {
        return o instanceof ObjectIDImpl && ((ObjectIDImpl) o).id.equals(id);
    }

    public int hashCode() {
        return id.hashCode();
    }

    public String toString() {
        return id;
    }
}
