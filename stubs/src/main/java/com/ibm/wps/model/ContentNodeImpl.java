// Stand-in for the portal server's content node (host: portal server): a node of the stand-in's
// content with its parameters, which are the node's metadata.
package com.ibm.wps.model;

import com.ibm.portal.MetaData;
import com.ibm.portal.ObjectID;
import com.ibm.portal.content.ContentNode;
import com.ibm.portal.content.ContentNodeType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContentNodeImpl implements ContentNode, MetaData {

    private final ObjectID id;
    ContentNodeType type = ContentNodeType.COMPOSITION;
    final List<ContentNodeImpl> children = new ArrayList<>();
    /** The other keys of the node in the data file: title.<locale>, markups, url, portlets. */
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

    public synchronized Collection getNames() {
        return new ArrayList<>(parameters.keySet());
    }

    public synchronized Object getValue(String name) {
        return parameters.get(name);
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
