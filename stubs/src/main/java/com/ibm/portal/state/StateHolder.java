// Stand-in for the portal server's navigational state (host: portal server).
package com.ibm.portal.state;

public interface StateHolder {
}
