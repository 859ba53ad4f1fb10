// Stand-in for the portal server's configuration service (host: portal server).
package com.ibm.wps.services.config;

import com.ibm.wps.util.NameValuePairs;

public class ConfigService {

    public NameValuePairs getParameters() {
        return (NameValuePairs) Config.getParameters();
    }
}
