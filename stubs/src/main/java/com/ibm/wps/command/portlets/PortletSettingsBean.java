// Stand-in for the portal server's set of changed portlet settings (host: portal server).
package com.ibm.wps.command.portlets;

import java.util.LinkedHashMap;
import java.util.Map;

public class PortletSettingsBean {

    /** Name to new value; null removes the setting. */
    final Map<String, String> changes = new LinkedHashMap<>();

    public PortletSettingsBean(PortletStub stub) {
    }

    public void add(String name, String value) {
        changes.put(name, value);
    }

    public void remove(String name) {
        changes.put(name, null);
    }
}
