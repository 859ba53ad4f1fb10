// Stand-in for the portal server's factory of locale accessors (host: portal server).
package com.ibm.wps.state.accessors.locale;

import com.ibm.portal.state.StateHolder;
import com.ibm.wps.state.PortalState;

public class LocaleAccessorFactory {

    public LocaleAccessorController getLocaleAccessorController(StateHolder state) {
        return new LocaleAccessorController((PortalState) state);
    }
}
