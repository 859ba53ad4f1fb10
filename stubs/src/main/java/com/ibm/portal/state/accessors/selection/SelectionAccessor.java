// Stand-in for the portal server's selected page of a state (host: portal server).
package com.ibm.portal.state.accessors.selection;

import com.ibm.portal.ObjectID;
import com.ibm.wps.state.PortalState;

public class SelectionAccessor {

    protected final PortalState state;

    SelectionAccessor(PortalState state) {
        this.state = state;
    }

    public ObjectID getSelection() {
        return state.selection;
    }
}
