// Stand-in for the portal server's locale helper (host: portal server).
package com.ibm.wps.util;

import java.util.Locale;

public class LocaleUtils {

    /** The locale of a name such as pt_BR. */
    public static Locale parseLocale(String name) {
        return Locale.forLanguageTag(name.replace('_', '-'));
    }
}
