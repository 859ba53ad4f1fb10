// Stand-in for the portal server's web module of a portlet application (host: portal server).
package com.ibm.wps.pe.om.definition;

public class WebApplicationDefinition {

    private final String guid;
    private final String contextRoot;

    WebApplicationDefinition(String guid, String contextRoot) {
        this.guid = guid;
        this.contextRoot = contextRoot;
    }

    public String getGuid() {
        return guid;
    }

    public String getContextRoot() {
        return contextRoot;
    }
}
