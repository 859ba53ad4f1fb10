// Stand-in for the portal server's portlet preference (host: portal server).
package com.ibm.wps.pe.om.common;

import java.util.Collections;
import java.util.Iterator;

public class Preference {

    private final String value;

    Preference(String value) {
        this.value = value;
    }

    public Iterator getValues() {
        return Collections.singletonList(value).iterator();
    }
}
