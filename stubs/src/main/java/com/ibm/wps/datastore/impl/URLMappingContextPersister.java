// Stand-in for the portal server's store of URL mapping contexts (host: portal server): the
// stand-in's virtual portals have none.
package com.ibm.wps.datastore.impl;

import com.ibm.wps.datastore.URLMappingContext;
import com.ibm.wps.datastore.id.ObjectIDImpl;
import com.ibm.wps.util.DataBackendException;

public class URLMappingContextPersister {

    private static final URLMappingContextPersister INSTANCE = new URLMappingContextPersister();

    public static URLMappingContextPersister getPersister() {
        return INSTANCE;
    }

    public URLMappingContext find(ObjectIDImpl id) throws DataBackendException {
        return null;
    }
}
