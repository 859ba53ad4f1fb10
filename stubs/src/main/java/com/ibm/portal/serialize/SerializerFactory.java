// Stand-in for the portal server's factory of serializers (host: portal server).
package com.ibm.portal.serialize;

public interface SerializerFactory {

    Object getSerializer(Class type) throws SerializationException;
}
