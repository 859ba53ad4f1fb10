// Stand-in for the portal server's CC/PP helper (host: portal server).
package com.ibm.wps.engine.ccpp;

import javax.ccpp.Attribute;
import javax.ccpp.Profile;

public class CcppUtils {

    /** The attribute's value as text, or null. */
    public static String readStringAttribute(String name, Profile profile) {
        Attribute attribute = profile == null ? null : profile.getAttribute(name);
        return attribute == null ? null : attribute.toString();
    }
}
