// Stand-in for the portal server's object identifier (host: portal server).
package com.ibm.portal;

import com.ibm.portal.serialize.SerializationException;

import java.io.Serializable;

public interface ObjectID extends Serializable {

    /** The unique name of the identified object, or null. */
    String getUniqueName();

    ResourceType getResourceType();

    /** Writes object ids. */
    interface Serializer {
        void writeObjectID(ObjectID id) throws SerializationException;
    }

    /** Reads an object id. */
    interface Deserializer {
        ObjectID readObjectID() throws SerializationException;
    }
}
