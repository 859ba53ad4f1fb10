// Stand-in for the portal server's command that finds a portlet application (host: portal
// server): the web module of the stand-in's data file with the key's id.
package com.ibm.wps.command.applications;

import com.ibm.portal.puma.User;
import com.ibm.wps.command.CommandException;
import com.ibm.wps.command.ObjectKey;
import com.ibm.wps.datastore.WebModuleDescriptor;
import com.ibm.wps.model.Portal;

import java.util.Map;

public class QueryPortletApplicationCommand {

    private ObjectKey key;
    private ApplicationDescriptorStub stub;

    public void setUser(User user) {
    }

    public void setObjectKey(ObjectKey key) {
        this.key = key;
    }

    public void execute() throws CommandException {
        Map<String, String> webModule = Portal.get().getWebModule(key.getObjectID());
        if (webModule == null) {
            throw new CommandException("no web module " + key.getObjectID());
        }
        stub = new ApplicationDescriptorStub(new WebModuleDescriptor(webModule));
    }

    public ApplicationDescriptorStub getApplicationStub() {
        return stub;
    }
}
