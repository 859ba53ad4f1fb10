// Stand-in for the portal server's content node (host: portal server): a node of the stand-in's
// content, which is also its own navigation node; its parameters are the node's metadata.
package com.ibm.wps.model;

import com.ibm.portal.ListModel;
import com.ibm.portal.MetaData;
import com.ibm.portal.ObjectID;
import com.ibm.portal.admin.Markup;
import com.ibm.portal.content.ContentNode;
import com.ibm.portal.content.ContentNodeType;
import com.ibm.portal.content.ContentURL;
import com.ibm.portal.navigation.IdentifiableNavigationNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ContentNodeImpl implements ContentURL, IdentifiableNavigationNode, MetaData {

    private final ObjectID id;
    ContentNodeType type = ContentNodeType.COMPOSITION;
    ContentNodeImpl parent;
    final List<ContentNodeImpl> children = new ArrayList<>();
    /** The other keys of the node in the data file: title.<locale>, markups, url[.<markup>], portlets, owner. */
    final Map<String, String> properties = new HashMap<>();
    final Map<String, String> parameters = new LinkedHashMap<>();

    ContentNodeImpl(ObjectID id) {
        this.id = id;
    }

    public ObjectID getObjectID() {
        return id;
    }

    public ContentNodeType getContentNodeType() {
        return type;
    }

    public ContentNode getContentNode() {
        return this;
    }

    public boolean supportsMarkup(String markup) {
        String markups = properties.get("markups");
        return markups != null && Arrays.asList(markups.split(",")).contains(markup);
    }

    public boolean supportsMarkup(Markup markup) {
        return supportsMarkup(markup.getName());
    }

    /** The URL of the markup (key url.<markup>), else the node's URL (key url). */
    public String getURL(String markup) {
        String url = properties.get("url." + markup);
        return url != null ? url : properties.get("url");
    }

    public String getTitle(Locale locale) {
        return Portal.title(properties, locale);
    }

    public ListModel getLocales() {
        return Portal.locales(properties);
    }

    public synchronized Collection getNames() {
        return new ArrayList<>(parameters.keySet());
    }

    public synchronized Object getValue(String name) {
        return parameters.get(name);
    }

    /** Sets keys of the data file: title.<locale>, markups, url[.<markup>], owner. */
    public synchronized void setProperties(Map<String, String> values) {
        properties.putAll(values);
    }

    /** Sets a parameter, or removes it with a null value. */
    public synchronized void setParameter(String name, String value) {
        if (value == null) {
            parameters.remove(name);
        } else {
            parameters.put(name, value);
        }
    }
}
