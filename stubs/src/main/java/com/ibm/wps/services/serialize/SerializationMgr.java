// Stand-in for the portal server's serialization service (host: portal server): object ids are
// written and read as the identification service does.
package com.ibm.wps.services.serialize;

import com.ibm.portal.ObjectID;
import com.ibm.portal.serialize.DeserializerFactory;
import com.ibm.portal.serialize.SerializerFactory;
import com.ibm.wps.services.identification.IdentificationMgr;

public class SerializationMgr {

    private static final SerializationMgr INSTANCE = new SerializationMgr();

    public static SerializationMgr getSerialization() {
        return INSTANCE;
    }

    /** Serializers that append to the buffer. */
    public SerializerFactory getStringBufferSerializerFactory(StringBuffer buffer, boolean crossPortal) {
        return type -> (ObjectID.Serializer) id -> buffer.append(IdentificationMgr.getIdentification().serialize(id, crossPortal));
    }

    /** Deserializers that read the string. */
    public DeserializerFactory getStringDeserializerFactory(String text, int flags) {
        return type -> (ObjectID.Deserializer) () -> IdentificationMgr.getIdentification().deserialize(text, flags);
    }
}
