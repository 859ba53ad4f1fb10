// Stand-in for the portal server's settings (host: portal server).
package com.ibm.wps.util;

public interface Parameters {

    String getString(String name);
}
