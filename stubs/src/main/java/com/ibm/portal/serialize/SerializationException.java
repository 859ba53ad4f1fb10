// Stand-in for the portal server's serialization exception (host: portal server).
package com.ibm.portal.serialize;

public class SerializationException extends Exception {

    public SerializationException(String message) {
        super(message);
    }
}
