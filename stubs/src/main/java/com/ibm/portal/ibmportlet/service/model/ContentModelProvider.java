// Stand-in for the portal server's portlet service of the content model (host: portal server).
package com.ibm.portal.ibmportlet.service.model;

public interface ContentModelProvider {
}
