// Stand-in for the portal server's resource bundle service (host: portal server).
package com.ibm.wps.services.bundle;

import java.util.Locale;
import java.util.ResourceBundle;

public class Bundle {

    public static ResourceBundle getBundle(String name, Locale locale) {
        return ResourceBundle.getBundle(name, locale, Thread.currentThread().getContextClassLoader());
    }
}
