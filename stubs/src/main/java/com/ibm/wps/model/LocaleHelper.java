// Stand-in for the portal server's title helper (host: portal server).
package com.ibm.wps.model;

import com.ibm.portal.Localized;

import java.util.Locale;

import javax.servlet.ServletRequest;

public class LocaleHelper {

    /** The resource's title in the request's locale. */
    public static String getTitle(Localized resource, ServletRequest request) {
        return getTitle(resource, request.getLocale());
    }

    public static String getTitle(Localized resource, Locale locale) {
        return resource.getTitle(locale);
    }
}
