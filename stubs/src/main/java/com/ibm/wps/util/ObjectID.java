// Stand-in for the portal server's internal object identifier (host: portal server).
package com.ibm.wps.util;

public interface ObjectID extends com.ibm.portal.ObjectID {
}
