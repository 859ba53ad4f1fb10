// Stand-in for the portal server's URL mapping context of a virtual portal (host: portal server).
package com.ibm.wps.datastore;

public interface URLMappingContext {

    String getLabel();
}
