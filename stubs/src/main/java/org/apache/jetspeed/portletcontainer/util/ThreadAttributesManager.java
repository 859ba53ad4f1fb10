// Stand-in for the legacy portlet container's attributes of the thread (host: legacy portlet
// container): the container keeps the request and response of the portlet it runs under
// "org.apache.jetspeed.portletcontainer.portlet.request" and "...portlet.response".
package org.apache.jetspeed.portletcontainer.util;

import java.util.HashMap;
import java.util.Map;

public class ThreadAttributesManager {

    private static final ThreadLocal<Map<String, Object>> ATTRIBUTES = ThreadLocal.withInitial(HashMap::new);

    public static Object getAttribute(String name) {
        return ATTRIBUTES.get().get(name);
    }

    public static void setAttribute(String name, Object value) {
        ATTRIBUTES.get().put(name, value);
    }
}
