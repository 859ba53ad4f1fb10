// Stand-in for the legacy portlet container's context of a portlet (host: legacy portlet container).
package com.ibm.wps.pe.pc.legacy.core;

import com.ibm.wps.pe.om.definition.PortletApplicationDefinition;

import javax.servlet.ServletContext;

public interface InternalPortletContext {

    PortletApplicationDefinition getPortletApplicationDefinition();

    ServletContext getServletContext();
}
