// Stand-in for the portal server's configuration service (host: portal server): the settings of
// the data file /wps-config.properties; a system property of the same name wins.
package com.ibm.wps.services.config;

import com.ibm.wps.util.NameValuePairs;
import com.ibm.wps.util.Parameters;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Config {

    public static synchronized Parameters getParameters() {
        Properties values = new Properties();
        try (InputStream in = Config.class.getResourceAsStream("/wps-config.properties")) {
            values.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (String name : values.stringPropertyNames()) {
            values.setProperty(name, System.getProperty(name, values.getProperty(name)));
        }
        return new NameValuePairs(values);
    }
}
