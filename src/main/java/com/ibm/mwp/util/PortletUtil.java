/*
 * Static helpers that find, for the portlet being rendered, its application GUID, context root,
 * real file-system path, MCS policies directory, "FilterChain" init parameter and serialized
 * object IDs. Most request-based methods walk the same chain: the request's current composition
 * node is cast to a layout control and then to a portlet window, whose entity leads to the portlet
 * definition and from there to the application and web application definitions. The PageContext
 * overloads hand their request to the matching request overload. getRealPath(PageContext) needs
 * getContextRoot to reach the portlet application's servlet context, and getMCSPoliciesDirectory
 * builds on getRealPath. The class keeps no mutable state; most methods trace entry and exit
 * through one shared logger.
 */
package com.ibm.mwp.util;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.portal.content.LayoutControl;
import com.ibm.wps.datastore.ApplicationDescriptor;
import com.ibm.wps.datastore.PortletDescriptor;
import com.ibm.wps.datastore.id.ObjectIDImpl;
import com.ibm.wps.datastore.impl.ApplicationDescriptorPersister;
import com.ibm.wps.model.CompositionNodeHelper;
import com.ibm.wps.pe.om.common.Parameter;
import com.ibm.wps.pe.om.common.ParameterSet;
import com.ibm.wps.pe.om.definition.PortletDefinition;
import com.ibm.wps.pe.om.definition.WebApplicationDefinition;
import com.ibm.wps.pe.om.entity.PortletEntity;
import com.ibm.wps.pe.om.window.PortletWindow;
import com.ibm.wps.pe.pc.legacy.core.InternalPortletContext;
import com.ibm.wps.util.DataBackendException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

public final class PortletUtil {
    static final String copyright = "\n\nLicensed Materials - Property of Example Corp. \n\n5724-L24 \n\n(C) Copyright Example Corp. 2004, 2005 All Rights Reserved. \n\nUS Government Users Restricted Rights - Use, duplication, or \ndisclosure restricted by GSA ADP Schedule Contract with \nExample Corp.\n\n";
    public static final String CLASS_NAME = "PortletUtil";

    /**
     * Shared by every traced method; entry and exit records are written only when isLogging(112)
     * reports true.
     */
    private static final Logger logger = LogManager.getLogManager().getLogger(PortletUtil.class); 
    /**
     * Separator of the running platform, used by getMCSPoliciesDirectory to join the real path and
     * the policies folder name.
     */
    private static final String FILE_SEP = System.getProperty("file.separator");
    private static final String MCS_POLICIES = "mcs-policies";

    public PortletUtil() {
    } // - constructor PortletUtil() --------------------------

/**
 * The descriptor's object ID is cast to ObjectIDImpl and passed to the persister; the
 * application's GUID is returned, or null when find returns null.
 */
public static String getApplicationUID(PortletDescriptor portletDescriptor) throws DataBackendException {
    final String METHOD = "getApplicationUID(PortletDescriptor)"; 
    if (logger.isLogging(112)) { 
    	logger.entry(112, METHOD, new Object[] {portletDescriptor}); 
    }
    String aUID = null;
    ApplicationDescriptor appDescriptor =
    	(ApplicationDescriptor)
    		ApplicationDescriptorPersister.getPersister().find((ObjectIDImpl)portletDescriptor.getObjectID());
    if (null != appDescriptor) {
    	aUID = appDescriptor.getGUID();		
    }
    if (logger.isLogging(112)) { 
    	logger.exit(112, METHOD, new Object[] {aUID}); 
    }
    return aUID;
}
public static String getApplicationUID(InternalPortletContext portletContext)
{
    final String METHOD = "getApplicationUID(InternalPortletContext)"; 
    if (logger.isLogging(112)) { 
    	logger.entry(112, METHOD, new Object[] {portletContext}); 
    }
	
	// The GUID comes from the portlet application definition, so the context must not be null.
	String aUID = portletContext.getPortletApplicationDefinition().getGuid();
	
    if (logger.isLogging(112)) { 
    	logger.exit(112, METHOD, new Object[] {aUID}); 
    }
    return aUID;
}
/*
 * @param request
 * @return ApplicationUID
 */
static public String getApplicationUID(javax.servlet.ServletRequest request) {
    final String METHOD = "getApplicationUID(ServletRequest)"; 
    
    if (logger.isLogging(112)) { 
    	logger.entry(112, METHOD, new Object[] {request}); 
    }
    
    // The current node must be a portlet window for the next cast to succeed; otherwise a
    // ClassCastException is thrown.
    final LayoutControl lc = (LayoutControl) CompositionNodeHelper.getCurrentNode(request);
    final PortletWindow pw = (PortletWindow) lc;
    final PortletEntity pe = (PortletEntity) pw.getPortletEntity();
    // Unlike the InternalPortletContext overload, this one reads the GUID from the web application
    // definition.
    final WebApplicationDefinition webAppDef = (WebApplicationDefinition) pe.getPortletDefinition().getPortletApplicationDefinition().getWebApplicationDefinition();
    String aUID = webAppDef.getGuid();

    
    if (logger.isLogging(112)) { 
    	logger.exit(112, METHOD, new Object[] {aUID}); 
    }
    
    return aUID;
}
/*
 * @param context
 * @return ApplicationUID
 */
static public String getApplicationUID(javax.servlet.jsp.PageContext context)
{
    return getApplicationUID(context.getRequest());	
}	


public static String getRealPath(InternalPortletContext portletContext)
{	
    // The empty path maps to the root of the portlet's own servlet context; under the servlet API,
    // getRealPath can return null when no file-system path exists.
    return portletContext.getServletContext().getRealPath("");

}



/**
  * @return real servlet context path of the portlet application which corresponds to 
  *  the supplied request 
  */
static public String getRealPath(PageContext context) {
	final String METHOD = "getRealPath(PageContext)"; 
	if (logger.isLogging(112)) { 
		logger.entry(112, METHOD, new Object[] {context}); 
	}

	// The result ends in '/', as in "/myapp/", and locates the portlet application's context,
	// which can differ from the context that runs the JSP.
	String contextRoot = getContextRoot(context);
	javax.servlet.ServletContext portletServletContext = context.getServletContext().getContext(contextRoot);
	
    if (logger.isLogging(112)) { 
    	// The real path is worked out here once for the trace and again for the return value.
    	logger.exit(112, METHOD, new Object[] {portletServletContext.getRealPath("")}); 
    }

	return portletServletContext.getRealPath("");
}

/**
 * Get the MCS policies directory root for the current web application, that is
 * '{realPath}/mcs-policies'.
 * 
 * @see PortletUtil#getRealPath
 * 
 * @param context
 * @return String MCS policies directory root path
 */
static public String getMCSPoliciesDirectory(PageContext context) {
	String path = PortletUtil.getRealPath(context);
	// A real path of "/srv/app/" becomes "/srv/app/mcs-policies", and "/srv/app" gets the
	// separator added first, so the separator never appears twice.
	if (path.endsWith(FILE_SEP)) { path = path + MCS_POLICIES; }
	else { path = path + FILE_SEP + MCS_POLICIES; }
	return path;
}

public static String getContextRoot(
		HttpServletRequest request) {
	final String METHOD = "getContextRoot(HttpServletRequest)"; 
	if (logger.isLogging(112)) { 
		logger.entry(112, METHOD, new Object[] {request}); 
	}

	LayoutControl lc = (LayoutControl) CompositionNodeHelper.getCurrentNode(request);
	final PortletWindow pw = (PortletWindow) lc;
	PortletEntity pe = (PortletEntity) pw.getPortletEntity();
	WebApplicationDefinition webAppDef = (WebApplicationDefinition) pe.getPortletDefinition().getPortletApplicationDefinition().getWebApplicationDefinition();
	// The '/' is always appended, so a context root of "/myapp" comes back as "/myapp/".
	String contextRoot = webAppDef.getContextRoot() + '/';
	
	if (logger.isLogging(112)) { 
		logger.exit(112, METHOD, new Object[] {contextRoot}); 
	}
	return contextRoot;
}


/**
  * @return context root of the portlet application which corresponds to 
  *  javax.servlet.jsp.PageContext 
  */
static public String getContextRoot(javax.servlet.jsp.PageContext context)
{
    // The request must be an HttpServletRequest for this cast to succeed.
    return getContextRoot((HttpServletRequest)context.getRequest());   

}
/**
 * @param context
 * @return true if a filter chain has been defined for the current portlet instance.
 * @throws DataBackendException
 */
static public boolean hasPortletFilter(javax.servlet.jsp.PageContext context) throws DataBackendException {
	return hasPortletFilter((HttpServletRequest) context.getRequest());
}

/**
 * @param request
 * @return true if a filter chain has been defined for the current portlet instance.
 * @throws DataBackendException
 */
static public boolean hasPortletFilter(HttpServletRequest request) throws DataBackendException {
	final String METHOD = "hasPortletFilter(HttpServletRequest request)"; 
	if (logger.isLogging(112)) { 
		logger.entry(112, METHOD, new Object[] {request}); 
	}

	boolean hasPortletFilter = false;

	LayoutControl lc = (LayoutControl) CompositionNodeHelper.getCurrentNode(request);
	final PortletWindow pw = (PortletWindow) lc;
	PortletEntity pe = (PortletEntity) pw.getPortletEntity();
	ParameterSet parms = (ParameterSet) pe.getPortletDefinition().getInitParameterSet();
	// Only the parameter's presence counts; its value is not read.
	hasPortletFilter = parms.get("FilterChain") != null;
	if (logger.isLogging(112)) { 
		logger.exit(112, METHOD, hasPortletFilter); 
	}
	return hasPortletFilter;
}

/**
 * @param request
 * @return the filter chain name as defined in the init parameters of the portlet definition
 *  for the current request.
 * @throws DataBackendException
 */
static public String getPortletFilter(HttpServletRequest request) throws DataBackendException {
	final String METHOD = "getPortletFilter(HttpServletRequest request)"; 
	if (logger.isLogging(112)) { 
		logger.entry(112, METHOD, new Object[] {request}); 
	}

	LayoutControl lc = (LayoutControl) CompositionNodeHelper.getCurrentNode(request);
	final PortletWindow pw = (PortletWindow) lc;
	PortletEntity pe = (PortletEntity) pw.getPortletEntity();
	ParameterSet parms = (ParameterSet) pe.getPortletDefinition().getInitParameterSet();
	String portletFilter = null;

	// With no "FilterChain" init parameter the method returns null, matching a false result from
	// hasPortletFilter.
	Parameter parm = (Parameter)parms.get("FilterChain");
	if(parm != null) {
		portletFilter = parm.getValue();
	}
	if (logger.isLogging(112)) { 
		logger.exit(112, METHOD, portletFilter); 
	}
	return portletFilter;
}
	
/**
 * Gets the object ID of the PortletDefinition for the current request context.
 * @param pageContext
 * @return the object ID of the portlet definition
 */
public static String getPortletDefinitionOID(PageContext pageContext) {
	LayoutControl lc = (LayoutControl)CompositionNodeHelper.getCurrentNode(pageContext.getRequest());
	final PortletWindow pw = (PortletWindow) lc;
	PortletEntity pe = (PortletEntity)pw.getPortletEntity();
	PortletDefinition pd = (PortletDefinition)pe.getPortletDefinition();
	// The ID belongs to the shared portlet definition, so every instance of the same portlet
	// yields the same string.
	return ObjectIDHelper.getSerializedID(pd.getId());
}
	
/**
 * Follows the same chain but stops at the portlet entity, so the serialized ID is that of the
 * placed portlet instance rather than its definition.
 */
public static String getPortletEntityOID(PageContext pageContext) {
	LayoutControl lc = (LayoutControl)CompositionNodeHelper.getCurrentNode(pageContext.getRequest());
	final PortletWindow pw = (PortletWindow) lc;
	PortletEntity pe = (PortletEntity)pw.getPortletEntity();
	return ObjectIDHelper.getSerializedID(pe.getId());
}    
	
} // - class PortletUtil -----------------------------------------
