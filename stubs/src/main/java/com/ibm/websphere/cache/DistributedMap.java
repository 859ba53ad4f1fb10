// Stand-in for the application server's distributed cache (host: application server).
package com.ibm.websphere.cache;

import java.util.Map;

public interface DistributedMap extends Map {

    void invalidate(Object key);

    void setSharingPolicy(int policy);
}
