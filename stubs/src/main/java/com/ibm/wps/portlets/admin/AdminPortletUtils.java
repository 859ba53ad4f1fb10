// Stand-in for the portal server's helper of the admin portlets (host: portal server).
package com.ibm.wps.portlets.admin;

import javax.servlet.ServletRequest;

public class AdminPortletUtils {

    /** The unique name of a well-known page. */
    public static String getUniqueName(String key) {
        switch (key) {
            case "MY_FAVORITES": return "wps.My Favorites";
            case "ORGANIZE_FAVORITES": return "mwp.Organize Favorites";
            default: return key;
        }
    }

    /** The id of the window of a portlet: a portlet has one window, of the same id. */
    public static String getStringControlObjectID(ServletRequest request, String portletId) {
        return portletId;
    }
}
