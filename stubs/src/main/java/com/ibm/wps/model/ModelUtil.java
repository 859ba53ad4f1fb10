// Stand-in for the portal server's access to the models of a request (host: portal server).
package com.ibm.wps.model;

import com.ibm.portal.admin.ThemeList;
import com.ibm.portal.admin.VirtualPortalList;
import com.ibm.portal.content.ContentModel;
import com.ibm.portal.navigation.NavigationModel;
import com.ibm.portal.navigation.NavigationSelectionModel;
import com.ibm.wps.model.factory.ModelContext;

import javax.servlet.ServletRequest;

public class ModelUtil {

    private final PortalModels models;

    private ModelUtil(ServletRequest request) {
        models = new PortalModels(request);
    }

    public static ModelUtil from(ServletRequest request) {
        return new ModelUtil(request);
    }

    public ContentModel getContentModel() {
        return models;
    }

    public NavigationModel getNavigationModel() {
        return models;
    }

    public NavigationSelectionModel getNavigationSelectionModel() {
        return models;
    }

    public ModelContext getModelContext() {
        return new ModelContext() {
        };
    }

    public VirtualPortalList getVirtualPortalList() {
        return new VirtualPortalList();
    }

    /** The themes: the XDIME theme alone. */
    public ThemeList getThemeList() {
        return new ThemeList();
    }
}
