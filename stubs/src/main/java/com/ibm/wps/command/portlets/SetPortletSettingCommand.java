// Stand-in for the portal server's command that stores portlet settings (host: portal server).
package com.ibm.wps.command.portlets;

import com.ibm.portal.puma.User;

import java.util.Map;

public class SetPortletSettingCommand {

    private PortletStub stub;
    private PortletSettingsBean bean;

    public void setUser(User user) {
    }

    public void setPortletStub(PortletStub stub) {
        this.stub = stub;
    }

    public void setBean(PortletSettingsBean bean) {
        this.bean = bean;
    }

    public void execute() throws Exception {
        Map configuration = stub.getConfiguration();
        for (Map.Entry<String, String> change : bean.changes.entrySet()) {
            if (change.getValue() == null) {
                configuration.remove(change.getKey());
            } else {
                configuration.put(change.getKey(), change.getValue());
            }
        }
    }
}
