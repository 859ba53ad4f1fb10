// Stand-in for the portal server's stored web module (host: portal server).
package com.ibm.wps.datastore;

import java.util.Map;

public class WebModuleDescriptor {

    private final Map<String, String> keys;

    public WebModuleDescriptor(Map<String, String> keys) {
        this.keys = keys;
    }

    public String getContextRoot() {
        return keys.get("contextroot");
    }

    public String getGUID() {
        return keys.get("guid");
    }

    public String getFileName() {
        return keys.get("filename");
    }

    public String getWASDisplayName() {
        return keys.get("displayname");
    }

    public String getWebModuleName() {
        return keys.get("name");
    }
}
