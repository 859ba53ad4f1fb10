// Stand-in for the portal server's portlet init parameter (host: portal server).
package com.ibm.wps.pe.om.common;

public class Parameter {

    private final String name;
    private final String value;

    Parameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
