// Stand-in for the portal server's string helper (host: portal server).
package com.ibm.wps.util;

public class StringUtils {

    public static String nameOf(Class type) {
        return type.getSimpleName();
    }

    public static String packageOf(Class type) {
        return type.getPackage().getName();
    }
}
