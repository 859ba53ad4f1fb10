// Stand-in for the portal server's home of the selection model, found through JNDI (host: portal server).
package com.ibm.portal.model;

import com.ibm.portal.navigation.NavigationSelectionModel;
import com.ibm.wps.model.PortalModels;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class NavigationSelectionModelHome {

    public NavigationSelectionModelHome getNavigationSelectionModelProvider() {
        return this;
    }

    public NavigationSelectionModel getNavigationSelectionModel(ServletRequest request, ServletResponse response) {
        return new PortalModels(request);
    }
}
