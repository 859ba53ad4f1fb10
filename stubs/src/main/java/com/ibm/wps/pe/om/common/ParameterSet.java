// Stand-in for the portal server's portlet init parameters (host: portal server): the
// param.<name> entries of a map.
package com.ibm.wps.pe.om.common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ParameterSet {

    private static final String PREFIX = "param.";
    private final Map<String, String> entries;

    public ParameterSet(Map<String, String> entries) {
        this.entries = entries;
    }

    public Iterator iterator() {
        List<Parameter> list = new ArrayList<>();
        for (String key : entries.keySet()) {
            if (key.startsWith(PREFIX)) {
                list.add(get(key.substring(PREFIX.length())));
            }
        }
        return list.iterator();
    }

    public Parameter get(String name) {
        String value = entries.get(PREFIX + name);
        return value == null ? null : new Parameter(name, value);
    }
}
