/*
 * Maps the virtual portal of an incoming request to an aggregator policy set name. createVPpolicy
 * reads the portal's ObjectID from the request and resolves the URL mapping context registered
 * under the unique name that getVPContextFromUniquename builds. It then asks AggregatorConfig for
 * the policy set that matches that context's label. Labels are kept in a static cache keyed by
 * portal ID and shared by every request, so the datastore is searched only on a miss.
 */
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

import javax.servlet.http.HttpServletRequest;

public class VPPolicySetUtil
{
	public static final String COPYRIGHT =
	"\n\n(C) Copyright IBM Corp. 2004, 2005 All Rights Reserved.\n\n";
	public static final String CLASS_NAME = VPPolicySetUtil.class.getName();
	private static final Logger logger = LogManager.getLogManager().getLogger(VPPolicySetUtil.class);

	/**
	 * Maps a virtual portal ObjectID to its URL context label; entries are added but never removed
	 * here, and a null pid fails on get because Hashtable rejects null keys.
	 */
	private static Hashtable mappingContexts = new Hashtable();
	
	public static ObjectID getVPContextFromUniquename(String vpOid)
	{
		final String METHOD = "getVPContextFromUniquename(String vpOid)";
		 
		// The level check is taken once and reused for the exit trace, so entry and exit are
		// logged as a pair.
		boolean isMedium = logger.isLogging(112);
		if (isMedium)
			logger.entry(112, METHOD, vpOid);
		
		// The unique name is the fixed prefix plus the serialized portal ID, e.g. sPID "abc" gives
		// "wps.vp.url.abc".
		String aName = "wps.vp.url." + vpOid ;
		//Dump the new string just to make sure
		if (logger.isLogging(112))
			logger.text (112, METHOD, "aName=" +aName);
		ObjectID oid = AdminPortletUtils.getObjectIDFromUniquename(aName);
		if (isMedium)
			logger.exit(112, METHOD, oid);
		return oid;
	}
	
	public static ObjectID getObjectIDFromUniquename(String uniquename)
	{
		return  IdentificationMgr.getIdentification().resolveUniqueName(uniquename);
	}
	
	public static String createVPpolicy(HttpServletRequest request)
	{
		final String METHOD = "createVPpolicy(HttpServletRequest request)";
		if (logger.isLogging(112))
			logger.entry(112, METHOD);
		ObjectID pid = VirtualPortalIdentification.getVirtualPortalID(request);
		if (logger.isLogging(112))
			logger.text(112, METHOD, "pid=" + pid);
		// A cached empty string counts as a hit, so only an absent entry starts the lookup below.
		String vpURLContext = (String)mappingContexts.get(pid);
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
				// The portal found here is only logged; any exception is logged and swallowed, so
				// this step never changes the result.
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
					// A DataBackendException is logged and leaves temp null.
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
			// If no unique name resolves, "" is cached so later calls skip the search. If the name
			// resolves but its context cannot be read, the value stays null and uncached, so this
			// call uses the default policy set and the next call searches again.
			if (vpOid == null)
			{
				vpURLContext = "";
			}
			//If we can't find a MappingContext, we'll use the default policy set
			//we'll try looking every time but we need to avoid caching the null.
			if (temp == null && vpURLContext != null)
				mappingContexts.put(pid, vpURLContext);     
		}
		if (logger.isLogging(112))
			logger.text(112, METHOD, "vpURLContext=" + vpURLContext);
		
		// Only a null context falls back to the default; an empty string is still passed to
		// getPolicySetForVP.
		String psSetName = AggregatorConfig.getDefaultPolicySet();
		if (null != vpURLContext)
			psSetName = AggregatorConfig.getPolicySetForVP(vpURLContext);
		if (logger.isLogging(112))
			logger.text (112, METHOD, "psSetName=" +psSetName);
		
		return psSetName;
	}
}
