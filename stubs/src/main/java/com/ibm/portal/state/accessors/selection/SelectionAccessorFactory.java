// Stand-in for the portal server's factory of selection accessors (host: portal server).
package com.ibm.portal.state.accessors.selection;

import com.ibm.portal.state.StateHolder;
import com.ibm.wps.state.PortalState;

public class SelectionAccessorFactory {

    public SelectionAccessor getSelection(StateHolder state) {
        return new SelectionAccessor((PortalState) state);
    }

    public SelectionAccessorController getSelectionController(StateHolder state) {
        return new SelectionAccessorController((PortalState) state);
    }
}
