// Stand-in for the portal server's portlet preferences (host: portal server): one value a name.
package com.ibm.wps.pe.om.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class PreferenceSet {

    private final Map values;

    public PreferenceSet(Map values) {
        this.values = values;
    }

    public Collection getPreferenceNames() {
        return new ArrayList(values.keySet());
    }

    public Preference get(String name) {
        Object value = values.get(name);
        return value == null ? null : new Preference((String) value);
    }
}
