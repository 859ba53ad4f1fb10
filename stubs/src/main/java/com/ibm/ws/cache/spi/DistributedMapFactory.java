// Stand-in for the application server's distributed cache factory (host: application server): one
// map a name, in this JVM only, keeping at most com.ibm.ws.cache.CacheConfig.cacheSize entries
// (the least recently used go first).
package com.ibm.ws.cache.spi;

import com.ibm.websphere.cache.DistributedMap;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class DistributedMapFactory {

    private static final Map<String, DistributedMap> MAPS = new HashMap<>();

    public static synchronized DistributedMap getMap(String name, Properties properties) {
        DistributedMap map = MAPS.get(name);
        if (map == null) {
            int size = Integer.parseInt(properties.getProperty("com.ibm.ws.cache.CacheConfig.cacheSize", "1000"));
            map = new BoundedMap(size);
            MAPS.put(name, map);
        }
        return map;
    }

    private static final class BoundedMap extends LinkedHashMap implements DistributedMap {
        private final int size;

        BoundedMap(int size) {
            super(16, 0.75f, true);
            this.size = size;
        }

        protected boolean removeEldestEntry(Map.Entry eldest) {
            return size() > size;
        }

        public synchronized void invalidate(Object key) {
            remove(key);
        }

        /**
         * The sharing policy is ignored in this stub, so entries never leave this JVM; in
         * WebSphere's DistributedMap the policy decides whether and how entries are shared with
         * other servers.
         */
        public void setSharingPolicy(int policy) {
        }

        public synchronized Object get(Object key) {
            return super.get(key);
        }

        public synchronized Object put(Object key, Object value) {
            return super.put(key, value);
        }

        public synchronized boolean containsKey(Object key) {
            return super.containsKey(key);
        }

        public synchronized void clear() {
            super.clear();
        }
    }
}
