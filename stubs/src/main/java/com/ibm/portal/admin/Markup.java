// Stand-in for the portal server's markup (host: portal server).
package com.ibm.portal.admin;

public interface Markup {

    String getName();
}
