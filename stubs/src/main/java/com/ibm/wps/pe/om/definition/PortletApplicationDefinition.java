// Stand-in for the portal server's portlet application (host: portal server).
package com.ibm.wps.pe.om.definition;

public class PortletApplicationDefinition {

    private final WebApplicationDefinition webApplication;

    public PortletApplicationDefinition(String guid, String contextRoot) {
        webApplication = new WebApplicationDefinition(guid, contextRoot);
    }

    public String getGuid() {
        return webApplication.getGuid();
    }

    public WebApplicationDefinition getWebApplicationDefinition() {
        return webApplication;
    }
}
