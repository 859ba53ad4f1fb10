// Stand-in for the portal server's localizer (host: portal server): the portal takes every
// locale; its default is English.
package com.ibm.wps.services.localizer;

import java.util.Locale;

public class Localizer {

    public static Locale getSupportedLocale(Locale locale) {
        return locale == null ? getDefault() : locale;
    }

    public static Locale getDefault() {
        return Locale.ENGLISH;
    }
}
