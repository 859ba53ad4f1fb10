// Stand-in for the portal server's home of the navigation model, found through JNDI (host: portal server).
package com.ibm.portal.model;

import com.ibm.portal.navigation.NavigationModel;
import com.ibm.wps.model.PortalModels;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class NavigationModelHome {

    public NavigationModelHome getNavigationModelProvider() {
        return this;
    }

    public NavigationModel getNavigationModel(ServletRequest request, ServletResponse response) {
        return new PortalModels(request);
    }
}
