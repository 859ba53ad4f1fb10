// Stand-in for the portal server's home of the content model, found through JNDI (host: portal server).
package com.ibm.portal.model;

import com.ibm.portal.content.ContentModel;
import com.ibm.wps.model.PortalModels;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class ContentModelHome {

    public ContentModelHome getContentModelProvider() {
        return this;
    }

    public ContentModel getContentModel(ServletRequest request, ServletResponse response) {
        return new PortalModels(request);
    }
}
