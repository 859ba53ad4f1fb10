// Stand-in for the portal server's store of portlet applications (host: portal server): the
// application of a portlet of the stand-in's content.
package com.ibm.wps.datastore.impl;

import com.ibm.wps.command.portlets.PortletStub;
import com.ibm.wps.datastore.ApplicationDescriptor;
import com.ibm.wps.datastore.id.ObjectIDImpl;
import com.ibm.wps.model.Portal;
import com.ibm.wps.util.DataBackendException;

public class ApplicationDescriptorPersister {

    private static final ApplicationDescriptorPersister INSTANCE = new ApplicationDescriptorPersister();

    public static ApplicationDescriptorPersister getPersister() {
        return INSTANCE;
    }

    /** The application of the portlet with the id, or null. */
    public ApplicationDescriptor find(ObjectIDImpl portlet) throws DataBackendException {
        PortletStub stub = Portal.get().getPortlet(portlet);
        return stub == null ? null : new ApplicationDescriptor(stub.properties.get("guid"));
    }
}
