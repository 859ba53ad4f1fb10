// Stand-in for the portal server's factory of deserializers (host: portal server).
package com.ibm.portal.serialize;

public interface DeserializerFactory {

    Object getDeserializer(Class type) throws SerializationException;
}
