// Stand-in for the portal server's navigation selection model (host: portal server).
package com.ibm.portal.navigation;

import com.ibm.portal.ModelException;

public interface NavigationSelectionModel {

    /** The navigation node of the selected page. */
    Object getSelectedNode() throws ModelException;
}
