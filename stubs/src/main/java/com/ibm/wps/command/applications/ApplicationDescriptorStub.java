// Stand-in for the portal server's portlet application (host: portal server).
package com.ibm.wps.command.applications;

import com.ibm.wps.datastore.WebModuleDescriptor;

public class ApplicationDescriptorStub {

    private final WebModuleDescriptor webModule;

    ApplicationDescriptorStub(WebModuleDescriptor webModule) {
        this.webModule = webModule;
    }

    public WebModuleDescriptor getWebModuleDescriptor() {
        return webModule;
    }
}
