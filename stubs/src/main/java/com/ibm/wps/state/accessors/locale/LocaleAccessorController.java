// Stand-in for the portal server's locale of a state (host: portal server).
package com.ibm.wps.state.accessors.locale;

import com.ibm.wps.state.PortalState;

import java.util.Locale;

public class LocaleAccessorController {

    private final PortalState state;

    LocaleAccessorController(PortalState state) {
        this.state = state;
    }

    public void setLocale(Locale locale) {
        state.locale = locale;
    }

    public void dispose() {
    }
}
