// Stand-in for the portal server's helper of the admin portlets (host: portal server).
package com.ibm.wps.portlets.admin;

import com.ibm.portal.ObjectID;
import com.ibm.wps.services.identification.IdentificationMgr;

import javax.servlet.ServletRequest;

public class AdminPortletUtils {

    /** The unique name of a well-known page. */
    public static String getUniqueName(String key) {
        switch (key) {
            case "MY_FAVORITES": return "wps.My Favorites";
            case "ORGANIZE_FAVORITES": return "mwp.Organize Favorites";
            case "MY_PORTAL": return "wps.content.root";
            case "CONTENT_LAYOUT": return "wps.Page Properties";
            default: return key;
        }
    }

    /** The serialized id of a well-known page. */
    public static String getGuidStringFromUniqueName(String key) {
        return getStringObjectID(getObjectIDFromUniquename(getUniqueName(key)));
    }

    public static ObjectID getObjectIDFromUniquename(String uniqueName) {
        return IdentificationMgr.getIdentification().resolveUniqueName(uniqueName);
    }

    /** The serialized id, or null. */
    public static String getStringObjectID(ObjectID id) {
        return id == null ? null : id.toString();
    }

    /** The id of the window of a portlet: a portlet has one window, of the same id. */
    public static String getStringControlObjectID(ServletRequest request, String portletId) {
        return portletId;
    }
}
