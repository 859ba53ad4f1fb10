// Stand-in for the portal server's portlet (host: portal server): a portlet of the stand-in's data
// file with its settings.
package com.ibm.wps.command.portlets;

import com.ibm.portal.ObjectID;
import com.ibm.wps.datastore.PortletDescriptor;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PortletStub implements PortletDescriptor {

    private final ObjectID id;
    private final Map configuration = Collections.synchronizedMap(new LinkedHashMap());
    /** The other keys of the portlet in the data file: title.<locale>, param.<name>, guid, contextroot. */
    public final Map<String, String> properties = new HashMap<>();

    public PortletStub(ObjectID id) {
        this.id = id;
    }

    public ObjectID getObjectID() {
        return id;
    }

    /** The portlet's settings, name to value. */
    public Map getConfiguration() {
        return configuration;
    }
}
