// Stand-in for the portal server's user (host: portal server).
package com.ibm.portal.puma;

public interface User {
}
