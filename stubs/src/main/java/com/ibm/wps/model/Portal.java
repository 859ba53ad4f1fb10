// Stand-in for the portal server's content, portlets and users (host: portal server): held in
// memory, read from the data file /portal.properties (its head explains the keys).
package com.ibm.wps.model;

import com.ibm.portal.ListModel;
import com.ibm.portal.ObjectID;
import com.ibm.portal.ResourceType;
import com.ibm.portal.content.ContentNodeType;
import com.ibm.wps.command.portlets.PortletStub;
import com.ibm.wps.datastore.id.ObjectIDImpl;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public final class Portal {

    private static Portal portal;

    private final Map<ObjectID, ContentNodeImpl> nodes = new HashMap<>();
    private final Map<String, ObjectID> uniqueNames = new HashMap<>();
    private final Map<ObjectID, PortletStub> portlets = new HashMap<>();
    private final Map<String, UserImpl> users = new HashMap<>();
    private final Map<ObjectID, Map<String, String>> webModules = new HashMap<>();
    private int created = 0;

    public static synchronized Portal get() {
        if (portal == null) {
            portal = new Portal();
        }
        return portal;
    }

    private Portal() {
        Properties data = new Properties();
        try (InputStream in = Portal.class.getResourceAsStream("/portal.properties")) {
            data.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (String key : data.stringPropertyNames()) {
            String[] k = key.split("\\.", 4);
            String value = data.getProperty(key);
            if (k[0].equals("node")) {
                ContentNodeImpl node = node(k[1]);
                switch (k[2]) {
                    case "type": node.type = type(value); break;
                    case "uniquename": uniqueNames.put(value, node.getObjectID()); break;
                    case "children": for (String child : value.split(",")) { node.children.add(node(child.trim())); node(child.trim()).parent = node; } break;
                    case "param": node.parameters.put(k[3], value); break;
                    default: node.properties.put(key.substring(key.indexOf(k[2])), value);
                }
            } else if (k[0].equals("portlet")) {
                PortletStub stub = portlet(k[1]);
                if (k[2].equals("setting")) {
                    stub.getConfiguration().put(k[3], value);
                } else {
                    stub.properties.put(key.substring(key.indexOf(k[2])), value);
                }
            } else if (k[0].equals("webmodule")) {
                webModules.computeIfAbsent(new ObjectIDImpl(k[1]), id -> new HashMap<>()).put(k[2], value);
            } else if (k[0].equals("user")) {
                UserImpl user = users.computeIfAbsent(k[1], UserImpl::new);
                if (k[2].equals("dn")) {
                    user.dn = value;
                } else {
                    user.groups.addAll(Arrays.asList(value.split(",")));
                }
            }
        }
    }

    private ContentNodeImpl node(String id) {
        return nodes.computeIfAbsent(new ObjectIDImpl(id), ContentNodeImpl::new);
    }

    private PortletStub portlet(String id) {
        return portlets.computeIfAbsent(new ObjectIDImpl(id), PortletStub::new);
    }

    private static ContentNodeType type(String name) {
        switch (name) {
            case "LABEL": return ContentNodeType.LABEL;
            case "EXTERNALURL": return ContentNodeType.EXTERNALURL;
            case "INTERNALURL": return ContentNodeType.INTERNALURL;
            default: return ContentNodeType.COMPOSITION;
        }
    }

    /** The title in the locale, its language or English from title.<locale> keys, or null. */
    static String title(Map<String, String> properties, Locale locale) {
        String title = properties.get("title." + locale);
        title = title != null ? title : properties.get("title." + locale.getLanguage());
        return title != null ? title : properties.get("title.en");
    }

    /** The locales of the title.<locale> keys. */
    static ListModel locales(Map<String, String> properties) {
        List<Locale> locales = new ArrayList<>();
        for (String key : properties.keySet()) {
            if (key.startsWith("title.")) {
                locales.add(Locale.forLanguageTag(key.substring(6).replace('_', '-')));
            }
        }
        return locales::iterator;
    }

    /** The first page under the content root. */
    public ContentNodeImpl getHome() {
        for (ContentNodeImpl node : getNode(resolveUniqueName("wps.content.root")).children) {
            if (node.type == ContentNodeType.COMPOSITION) {
                return node;
            }
        }
        return null;
    }

    /** The portlet windows on a page, in order. */
    public List<PortletWindowImpl> getPortletWindows(ContentNodeImpl page) {
        List<PortletWindowImpl> windows = new ArrayList<>();
        String portlets = page.properties.get("portlets");
        for (String id : portlets == null ? new String[0] : portlets.split(",")) {
            PortletStub portlet = getPortlet(new ObjectIDImpl(id.trim()));
            if (portlet != null) {
                windows.add(new PortletWindowImpl(portlet));
            }
        }
        return windows;
    }

    /** The unique name of the node with the id, or null. */
    public String getUniqueName(ObjectID id) {
        for (Map.Entry<String, ObjectID> name : uniqueNames.entrySet()) {
            if (name.getValue().equals(id)) {
                return name.getKey();
            }
        }
        return null;
    }

    public ObjectID resolveUniqueName(String uniqueName) {
        return uniqueNames.get(uniqueName);
    }

    public ContentNodeImpl getNode(ObjectID id) {
        return nodes.get(id);
    }

    public PortletStub getPortlet(ObjectID id) {
        return portlets.get(id);
    }

    public UserImpl getUser(String uid) {
        return uid == null ? null : users.get(uid);
    }

    /** The keys of a web module of the data file (displayname, filename, contextroot, guid, name), or null. */
    public Map<String, String> getWebModule(ObjectID id) {
        return webModules.get(id);
    }

    public ResourceType getResourceType(ObjectID id) {
        if (nodes.containsKey(id)) {
            return ResourceType.CONTENT_NODE;
        }
        if (portlets.containsKey(id)) {
            return ResourceType.PORTLET;
        }
        if (webModules.containsKey(id)) {
            return ResourceType.WEB_MODULE;
        }
        return id.toString().startsWith("user_") ? ResourceType.USER : null;
    }

    /** The page that has the portlet window with the id, or null. */
    public ObjectID getPageOf(ObjectID window) {
        for (ContentNodeImpl node : nodes.values()) {
            for (PortletWindowImpl portlet : getPortletWindows(node)) {
                if (portlet.getId().equals(window)) {
                    return node.getObjectID();
                }
            }
        }
        return null;
    }

    /** A new node under the parent. */
    public synchronized ContentNodeImpl createNode(ContentNodeImpl parent, ContentNodeType type) {
        ContentNodeImpl node = node("node_" + ++created);
        node.type = type;
        node.parent = parent;
        parent.children.add(node);
        return node;
    }

    /** Removes the node, portlet or user with the id; false if there is none. */
    public synchronized boolean delete(ObjectID id) {
        ContentNodeImpl node = nodes.remove(id);
        if (node != null) {
            node.parent.children.remove(node);
            uniqueNames.values().remove(id);
        }
        return node != null || portlets.remove(id) != null
                || id.toString().startsWith("user_") && users.remove(id.toString().substring("user_".length())) != null;
    }
}
