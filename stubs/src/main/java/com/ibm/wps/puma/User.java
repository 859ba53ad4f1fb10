// Stand-in for the portal server's internal user (host: portal server).
package com.ibm.wps.puma;

public interface User extends com.ibm.portal.puma.User, Principal {
}
