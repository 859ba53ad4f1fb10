// Stand-in for the portal server's portlet (host: portal server): a portlet of the stand-in's data
// file with its settings.
package com.ibm.wps.command.portlets;

import com.ibm.portal.ObjectID;
import com.ibm.wps.datastore.PortletDescriptor;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class PortletStub implements PortletDescriptor {

    private final ObjectID id;
    private final Map configuration = Collections.synchronizedMap(new LinkedHashMap());
    /** The other keys of the portlet in the data file: title.<locale>, param.<name>, guid, contextroot, markups, class. */
    public final Map<String, String> properties = new HashMap<>();

    public PortletStub(ObjectID id) {
        this.id = id;
    }

    public ObjectID getObjectID() {
        return id;
    }

    /** The portlet this one is a copy of: itself. */
    public ObjectID getRootKey() {
        return id;
    }

    /** The markups of the data file's key markups. */
    public Iterator getMarkups() {
        return Arrays.asList(properties.getOrDefault("markups", "html").split(",")).iterator();
    }

    public String determineTitle(Locale locale) {
        String title = properties.get("title." + locale.getLanguage());
        return title != null ? title : properties.get("title.en");
    }

    /** The portlet's settings, name to value. */
    public Map getConfiguration() {
        return configuration;
    }
}
