// Stand-in for the portal server's navigation, selection and content models of a request (host:
// portal server): the tree of the stand-in's content; the selected node is the page of the
// request's navigational state.
package com.ibm.wps.model;

import com.ibm.portal.Identifiable;
import com.ibm.portal.ListModel;
import com.ibm.portal.Locator;
import com.ibm.portal.ObjectID;
import com.ibm.portal.content.ContentModel;
import com.ibm.portal.navigation.NavigationModel;
import com.ibm.portal.navigation.NavigationSelectionModel;
import com.ibm.wps.state.PortalState;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletRequest;

public class PortalModels implements NavigationModel, NavigationSelectionModel, ContentModel, Locator {

    private final ServletRequest request;

    public PortalModels(ServletRequest request) {
        this.request = request;
    }

    public Object getParent(Object node) {
        return ((ContentNodeImpl) node).parent;
    }

    /** The children, without the private nodes of other users. */
    public ListModel getChildren(Object node) {
        Identifiable user = (Identifiable) request.getAttribute("com.ibm.portal.puma.request-user");
        List<ContentNodeImpl> children = new ArrayList<>();
        for (ContentNodeImpl child : ((ContentNodeImpl) node).children) {
            String owner = child.properties.get("owner");
            if (owner == null || user != null && owner.equals(user.getObjectID().toString())) {
                children.add(child);
            }
        }
        return children::iterator;
    }

    public Object getSelectedNode() {
        PortalState state = (PortalState) request.getAttribute(PortalState.REQUEST_ATTRIBUTE);
        ContentNodeImpl node = state == null || state.selection == null ? null : Portal.get().getNode(state.selection);
        return node == null ? Portal.get().getHome() : node;
    }

    public Locator getLocator() {
        return this;
    }

    public Object findByID(ObjectID id) {
        return Portal.get().getNode(id);
    }

    public Object findByUniqueName(String uniqueName) {
        ObjectID id = Portal.get().resolveUniqueName(uniqueName);
        return id == null ? null : Portal.get().getNode(id);
    }

    public Object getRoot() {
        return findByUniqueName("wps.content.root");
    }
}
