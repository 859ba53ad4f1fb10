// Stand-in for the portal server's command that creates a page or URL node (host: portal server):
// a node of the stand-in's content under the parent, with its parameters, titles and URL; a
// private node belongs to its user.
package com.ibm.wps.command.composition;

import com.ibm.portal.content.ContentNodeType;
import com.ibm.portal.navigation.NavigationNode;
import com.ibm.portal.puma.User;
import com.ibm.wps.command.CommandException;
import com.ibm.wps.command.ObjectKey;
import com.ibm.wps.model.ContentNodeImpl;
import com.ibm.wps.model.Portal;
import com.ibm.wps.model.factory.ModelContext;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CreateCompositionCommand {

    private ObjectKey parent;
    private User user;
    private Set markups;
    private boolean isPrivate;
    private ContentNodeType type = ContentNodeType.COMPOSITION;
    private final Map<String, String> parameters = new LinkedHashMap<>();
    private final Map<String, String> properties = new LinkedHashMap<>();
    private ObjectKey result;

    public void setContentParent(ObjectKey parent) {
        this.parent = parent;
    }

    public void setModelContext(ModelContext context) {
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setMarkups(Set markups) {
        this.markups = markups;
    }

    public void setShared(boolean shared) {
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setType(ContentNodeType type) {
        this.type = type;
    }

    public void setParameter(String name, String value) {
        parameters.put(name, value);
    }

    public void setParameters(Map parameters) {
        this.parameters.putAll(parameters);
    }

    /** The URL of an URL node in the markup. */
    public void setExternalURL(String markup, String url) {
        properties.put("url." + markup, url);
    }

    /** The pages an internal URL node points to, by markup. */
    public void setInternalURL(Map nodes) {
        for (Object markup : nodes.keySet()) {
            properties.put("url." + markup, "?page=" + ((NavigationNode) nodes.get(markup)).getContentNode().getObjectID());
        }
    }

    public void setTitle(Locale locale, String title) {
        properties.put("title." + locale, title);
    }

    public void execute() throws CommandException {
        ContentNodeImpl parentNode = parent == null ? null : Portal.get().getNode(parent.getObjectID());
        if (parentNode == null) {
            throw new CommandException("no parent node");
        }
        if (isPrivate && user == null) {
            throw new CommandException("a private node needs its user");
        }
        ContentNodeImpl node = Portal.get().createNode(parentNode, type);
        node.setProperties(properties);
        if (markups != null) {
            node.setProperties(Map.of("markups", String.join(",", markups)));
        }
        if (isPrivate) {
            node.setProperties(Map.of("owner", user.getObjectID().toString()));
        }
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            node.setParameter(parameter.getKey(), parameter.getValue());
        }
        result = ObjectKey.getObjectKey(node.getObjectID());
    }

    /** The key of the node created. */
    public ObjectKey getResult() {
        return result;
    }
}
