// Stand-in for the portal server's selection model (host: portal server).
package com.ibm.portal.navigation;

import com.ibm.portal.ModelException;

public interface SelectionModel {

    /** The selected node. */
    Object getSelectedNode() throws ModelException;
}
