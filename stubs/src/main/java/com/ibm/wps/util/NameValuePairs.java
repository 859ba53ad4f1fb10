// Stand-in for the portal server's settings (host: portal server).
package com.ibm.wps.util;

import java.util.Properties;

public class NameValuePairs implements Parameters {

    private final Properties values;

    public NameValuePairs(Properties values) {
        this.values = values;
    }

    public String getString(String name) {
        return values.getProperty(name);
    }

    public Boolean getBoolean(String name, Boolean defaultValue) {
        String value = values.getProperty(name);
        return value == null ? defaultValue : Boolean.valueOf(value);
    }
}
