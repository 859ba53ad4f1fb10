// Stand-in for the portal server's portlet service of the markup list (host: portal server).
package com.ibm.portal.ibmportlet.service.model;

import com.ibm.portal.admin.MarkupList;

import org.apache.jetspeed.portlet.PortletRequest;

public interface MarkupListProvider {

    MarkupList getMarkupList(PortletRequest request);
}
