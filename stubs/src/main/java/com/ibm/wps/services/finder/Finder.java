// Stand-in for the portal server's finder of theme resources (host: portal server).
package com.ibm.wps.services.finder;

import javax.servlet.http.HttpServletRequest;

public class Finder {

    /** The URL of the resource in the theme's folder of the web application. */
    public static String findThemeResource(HttpServletRequest request, String resourceRoot, String name) {
        return request.getContextPath() + "/themes/" + resourceRoot + "/" + name;
    }
}
