// Stand-in for the portal server's service manager (host: portal server): one instance a service class.
package com.ibm.wps.services;

import java.util.HashMap;
import java.util.Map;

public class ServiceManager {

    private static final Map<Class, Object> SERVICES = new HashMap<>();

    public static synchronized Object getService(Class type, boolean create) {
        Object service = SERVICES.get(type);
        if (service == null && create) {
            try {
                service = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no service " + type.getName(), e);
            }
            SERVICES.put(type, service);
        }
        return service;
    }
}
