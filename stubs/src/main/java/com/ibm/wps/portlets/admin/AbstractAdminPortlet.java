// Stand-in for the portal server's base class of admin portlets (host: portal server): a legacy
// portlet; the container calls init and initConcrete once, and doView, doConfigure or doHelp for
// the mode of the request.
package com.ibm.wps.portlets.admin;

import java.io.IOException;

import org.apache.jetspeed.portlet.PortletConfig;
import org.apache.jetspeed.portlet.PortletException;
import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.PortletResponse;
import org.apache.jetspeed.portlet.PortletSettings;
import org.apache.jetspeed.portlet.UnavailableException;

public abstract class AbstractAdminPortlet {

    private PortletConfig config;

    public void init(PortletConfig config) throws UnavailableException {
        this.config = config;
    }

    public void initConcrete(PortletSettings settings) throws UnavailableException {
    }

    public void destroy(PortletConfig config) {
    }

    public void destroyConcrete(PortletSettings settings) {
    }

    public PortletConfig getPortletConfig() {
        return config;
    }

    public void doView(PortletRequest request, PortletResponse response) throws PortletException, IOException {
    }

    public void doConfigure(PortletRequest request, PortletResponse response) throws PortletException, IOException {
    }

    public void doHelp(PortletRequest request, PortletResponse response) throws PortletException, IOException {
    }
}
