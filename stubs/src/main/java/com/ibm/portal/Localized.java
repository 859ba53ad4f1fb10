// Stand-in for the portal server's localized resource (host: portal server).
package com.ibm.portal;

import java.util.Locale;

public interface Localized {

    /** The title in the locale, or null. */
    String getTitle(Locale locale);

    /** The locales the resource has a title in. */
    ListModel getLocales();
}
