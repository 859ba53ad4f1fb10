package com.ibm.mwp.util;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.mwp.util.aggregation.AggregatorConfig;
import com.ibm.portal.ObjectID;
import com.ibm.portal.admin.VirtualPortal;
import com.ibm.wps.datastore.URLMappingContext;
import com.ibm.wps.datastore.id.ObjectIDImpl;
import com.ibm.wps.datastore.impl.URLMappingContextPersister;
import com.ibm.wps.model.ModelUtil;
import com.ibm.wps.portlets.admin.AdminPortletUtils;
import com.ibm.wps.services.identification.IdentificationMgr;
import com.ibm.wps.services.vpmapping.VirtualPortalIdentification;
import com.ibm.wps.util.DataBackendException;

import java.util.Hashtable;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>Allows the creation of policies on the basis of virtual portal and
 * locale combinations.
  */
public class VPUtil
{
	public static final String COPYRIGHT =
	"\n\nLicensed Materials - Property of IBM \n" +
    "\n5724-L24 \n" +
    "\n(C) Copyright IBM Corp. 2004, 2005 All Rights Reserved. \n" +
    "\nUS Government Users Restricted Rights - Use, duplication, or \n" +
    "disclosure restricted by GSA ADP Schedule Contract with \n" +
    "IBM Corp.\n" +							    						  
    "\n";
    public static final String CLASS_NAME = VPUtil.class.getName();
	
    /**
     * Static logger so that only one log object is used for this class.
     */
	private static final Logger logger = LogManager.getLogManager().getLogger(VPUtil.class);
	
	/**
	 * Variables needed to get correct Locale and policy set name
	 */
	private static Locale en;
	private static Locale locale;
	/**
	 * Not written: createVPpolicy keeps its own flag per call, so concurrent requests cannot
	 * overwrite each other's.
	 */
	private static boolean WEMPSupportedLocale = true;
	/**
	 * Separate cache from the one in VPPolicySetUtil, keyed the same way by portal ObjectID.
	 */
	private static Hashtable mappingContexts = new Hashtable();
	
	/**
	 * 
	 * @param vpOid
	 * @return ObjectID of the URL mapping context, or null
	 */
	public static ObjectID getVPContextFromUniquename(String vpOid)
	{
		final String METHOD = "getVPContextFromUniquename(String vpOid)";
		 
		boolean isMedium = logger.isLogging(112);
		if (isMedium)
			logger.entry(112, METHOD, vpOid);
		
		String aName = "wps.vp.url." + vpOid ;
		//Dump the new string just to make sure
		if (logger.isLogging(112))
			logger.text (112, METHOD, "aName=" +aName);
		ObjectID oid = AdminPortletUtils.getObjectIDFromUniquename(aName);
		if (isMedium)
			logger.exit(112, METHOD, oid);
		return oid;
	} // end getVPContextFromUniquename(String vpOid)
	
	/**
	 * Resolve a unique name to an object ID.
	 * 
	 * @param uniquename
	 * @return ObjectID
	 */
	public static ObjectID getObjectIDFromUniquename(String uniquename)
	{
		return  IdentificationMgr.getIdentification().resolveUniqueName(uniquename);
	} // end getObjectIDFromUniquename(String uniquename)
	
	/**
	 * Create Policy to use.
	 * 
	 * @param request
	 * @param policyname
	 * @param nlsSensitive
	 * @return policyname
	 */
	public static String createVPpolicy(HttpServletRequest request, String policyname, boolean nlsSensitive)
	{
		// get ready for processing
		final String METHOD = "createVPpolicy(HttpServletRequest request, String policyname, boolean nlsSensitive)";
		// log entry in the trace
		if (logger.isLogging(112))
			logger.entry(112, METHOD);
		// get the virtual portal id
		ObjectID pid = VirtualPortalIdentification.getVirtualPortalID(request);
		// log the id
		if (logger.isLogging(112))
			logger.text(112, METHOD, "pid=" + pid);
		// get the cached virtual portal URL context
		String vpURLContext = (String)mappingContexts.get(pid);
		// A cached empty string counts as a hit, so portals without a mapping context skip the
		// lookup on later requests.
		if (null == vpURLContext)
		{
			String sPID = ObjectIDHelper.getSerializedID(pid, false);
			if (logger.isLogging(112))
			{
				logger.text(112, METHOD, "VP URL Context is not cached. . .  Looking it up. . .  sPID=" + sPID);
				logger.text(112, METHOD, "Just to compare. . .  does sPID " + sPID + " equal this?  " + AdminPortletUtils.getStringObjectID(pid));
				logger.text(112, METHOD, "Just to compare. . .  does sPID " + sPID + " equal this?  " + ObjectIDHelper.getSerializedID(pid, true));
			}
			/* Look up the virtual portal to see whether the ObjectID resolves. */
			try {
				ModelUtil mu = ModelUtil.from(request);
				VirtualPortal vp = (VirtualPortal)mu.getVirtualPortalList().getLocator().findByID(pid);
				
				if (logger.isLogging(112))
				{
					logger.text(112, METHOD, "Virtual Portal is. . .  " + vp);
					
				}
			}
			catch (Exception e)
			{
				logger.text (100, METHOD, "Exception retrieving the virutal portal", e);
			}
			ObjectID vpOid = getVPContextFromUniquename(sPID);
			if (logger.isLogging(112))		    
			    logger.text (112, METHOD, "vpOid="+ vpOid);
			
			URLMappingContext temp = null;
			if (vpOid != null)
			{
				try {
					temp = 
						(URLMappingContext) URLMappingContextPersister.getPersister()
														.find((ObjectIDImpl)vpOid);
					if (logger.isLogging(112))
						logger.text (112, METHOD, "temp="+ temp);
				} 
				catch (DataBackendException e)
				{
					logger.text (100, METHOD, "Exception retrieving the url mapping context", e);
				}
			}
			
			if (temp != null)
			{
				vpURLContext = temp.getLabel();
				//Cache it so the next time the portal tries to
				//figure out what to do, it won't need to search for it.
				mappingContexts.put(pid, vpURLContext);
			}
			if (vpOid == null)
			{
				// With no mapping context ID, the empty string is cached so later requests skip
				// the lookup.
				vpURLContext = "";
			}
			//If we can't find a MappingContext, we'll use the default policy set
			//we'll try looking every time but we need to avoid caching the null.
			if (temp == null && vpURLContext != null)
				mappingContexts.put(pid, vpURLContext);     
		}
		if (logger.isLogging(112))
			logger.text(112, METHOD, "vpURLContext=" + vpURLContext);
		// get the default policy set name
		String psSetName = AggregatorConfig.getDefaultPolicySet();
		// if context is not null
		if (null != vpURLContext)
			// get the PolicySet for the context
			psSetName = AggregatorConfig.getPolicySetForVP(vpURLContext);
		// log the policy set. get ready to log the trace
		if (logger.isLogging(112))
			logger.text (112, METHOD, "psSetName=" +psSetName);
		
		// add language to Policy Name
		// Fall back to English if the requested locale is not supported
		
		// Get Locale from WebSphere Portal request
		Locale locale = request.getLocale();
		if (logger.isLogging(112))
			logger.text (112, METHOD, "WebSphere Portal determined Locale is = " +locale);
		
		// Verify locale
		boolean WEMPSupportedLocale = AggregatorConfig.isLocaleSupported(locale);
		// if not supported
		if (WEMPSupportedLocale == false)
		{
			locale = Locale.ENGLISH;
		}
		// log the finding. get ready to log the trace
		if (logger.isLogging(112))
		{
			logger.text (112, METHOD, "Value of boolean WEMPSupportedLocale is = " +WEMPSupportedLocale);
			logger.text (112, METHOD, "Changed Locale is = " +locale);
		}
		
		/*
		 * The following code adds the nlsSpecific language to the policysetname
		 * checks to see if there is a period in the Name (e.g., .1)
		 * if not, then adds the nlsSpecific language to the back of the policySetName
		 * if there is a period, splits the string and puts the nlsSpecific language in between
		 * (e.g., _fr.1) 
		 */
		int index = policyname.lastIndexOf('.');
		
		// if not nls sensitive
		if(!nlsSensitive)
		{
			// Without NLS the name is the policy set name followed directly by policyname, with no
			// separator; for example "setA" and "main" give "setAmain".
			policyname = psSetName + policyname;
		}
		// no period in the name
		else if (-1 == index)
			policyname = psSetName + policyname + "_" + locale.toString();
		// insert the locale before the last period
		else
		{
					StringBuffer sb = new StringBuffer(policyname);
					sb.insert(index, '_');
					// The locale goes in just after the inserted underscore; for example "page.1"
					// becomes "page_.1" then "page_fr.1".
					index += 1;sb.insert(index,locale.toString());	
			policyname = psSetName + sb.toString();
		}
		// log the name.
		if (logger.isLogging(112))
			logger.text (112, METHOD, "Locale {0}, Name that will be used {1}", 
					new Object[]{locale, policyname});
		// log our exit status in the trace
		if (logger.isLogging(112))
			logger.exit(112, METHOD, policyname);
		// return the name
		return policyname;
	} // end createVPpolicy(HttpServletRequest request, String policyname, boolean nlsSensitive)
	
}
