// Stand-in for the portal server's command that finds a portlet (host: portal server).
package com.ibm.wps.command.portlets;

import com.ibm.portal.ObjectID;
import com.ibm.portal.puma.User;
import com.ibm.wps.command.CommandException;
import com.ibm.wps.command.ObjectKey;
import com.ibm.wps.model.Portal;

public class QueryPortletCommand {

    private ObjectKey key;
    private PortletStub stub;

    public void setUser(User user) {
    }

    public void setPortletKey(ObjectKey key) {
        this.key = key;
    }

    public void setPortletID(ObjectID id) {
        key = ObjectKey.getObjectKey(id);
    }

    public void execute() throws CommandException {
        stub = Portal.get().getPortlet(key.getObjectID());
        if (stub == null) {
            throw new CommandException("no portlet " + key.getObjectID());
        }
    }

    public PortletStub getPortletStub() {
        return stub;
    }
}
