// Stand-in for the portal server's stored portlet application (host: portal server).
package com.ibm.wps.datastore;

public class ApplicationDescriptor {

    private final String guid;

    public ApplicationDescriptor(String guid) {
        this.guid = guid;
    }

    public String getGUID() {
        return guid;
    }
}
