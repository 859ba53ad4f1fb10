// Stand-in for the portal server's changeable selected page of a state (host: portal server).
package com.ibm.portal.state.accessors.selection;

import com.ibm.portal.ObjectID;
import com.ibm.wps.state.PortalState;

public class SelectionAccessorController extends SelectionAccessor {

    SelectionAccessorController(PortalState state) {
        super(state);
    }

    public void setSelection(ObjectID selection) {
        state.selection = selection;
    }

    public void dispose() {
    }
}
