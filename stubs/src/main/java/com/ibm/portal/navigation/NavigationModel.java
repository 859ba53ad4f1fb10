// Stand-in for the portal server's navigation model (host: portal server): the tree of navigation nodes.
package com.ibm.portal.navigation;

import com.ibm.portal.ListModel;
import com.ibm.portal.ModelException;

public interface NavigationModel {

    /** The parent node, or null at the root. */
    Object getParent(Object node) throws ModelException;

    ListModel getChildren(Object node) throws ModelException;
}
