// Stand-in for the portal server's identifiable resource (host: portal server).
package com.ibm.portal;

public interface Identifiable {

    ObjectID getObjectID();
}
