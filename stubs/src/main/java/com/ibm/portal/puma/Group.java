// Stand-in for the portal server's user group (host: portal server).
package com.ibm.portal.puma;

public interface Group {

    String getName();
}
