/*
 * Loads a properties resource once, when the class is first initialized, and turns each setting
 * into a typed static field that the public getters return. The static block fills CONFIG first
 * and then calls the private parseInt, parseLong, parseBoolean and parseList helpers, which all
 * read CONFIG, so a missing key falls back to a default given at the call. A few methods build
 * property keys at call time from their arguments and read CONFIG directly. These are
 * enableRenderMode, getDefaultImageResource, getPolicySetForVP and the two getProperty overloads.
 * All state is static and set during initialization, except vpHashMap, which getVirtualPortals
 * fills on each call.
 */
package com.ibm.mwp.util.aggregation;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.mwp.nls.UtilMsgs;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 *  Allows access to static properties defined in:  mwp.properties
 */

public final class AggregatorConfig
{

	private static final long serialVersionUID = 1L;

	private static final String COPYRIGHT =
		"\n" + "\n" +
		"(C) Copyright Example Corp. 2004, 2005 All Rights Reserved." + "\n" + "\n";
		
	public static final String CLASS_NAME = "AggregatorConfig";		

	private static final Logger logger =
	        LogManager.getLogManager().getLogger(AggregatorConfig.class);

	/**
	 * Holds the raw loaded properties. It is shared by the static block, the parse helpers and the
	 * key-building lookups, and it is never reloaded after class initialization.
	 */
	private static Properties CONFIG = null;
	private static boolean loginPortletEnable = false;
	
	/**
	 * Field initializers run before the static block because they appear above it, so this 1
	 * becomes the fallback passed to parseInt when the key is absent.
	 */
	private static int treeMaxNavDepth = 1;
	private static boolean treeUseImages = false;
	/**
	 * The static block overwrites this with parseBoolean(key), whose fallback is false, so an
	 * absent key yields false rather than this initializer.
	 */
	private static boolean treeUseShortcutKeys = true;
	private static String treeImagePage = null;
	private static String treeImageURL = null;
	private static String treeImagePortlet = null;
	private static boolean treePortletAboveNav = false;
	private static String treeBulletValue = null;
	private static String treeIndentValue = null;
	private static int treePaginationMaxBufferMatch = 0;
	private static int treePaginationOverheadSize = 0;	
	private static int treePaginationLinkTagSize = 0;	
	private static int treeWMLDeckSize = 0;
	private static int treeWMLCardSize = 0;
	private static int treeWMLLinkSize = 0;
	private static int treeWMLDoGoLinkSize = 0;
	private static int treeWMLConversionSize = 0;
	private static int treeWMLMaxNavLength = 0;
	private static boolean treeWMLEnableMultiCards = false;
	
	private static boolean iconUseImages = true;
	private static boolean iconUseShortcutKeys = false;
	private static String iconImagePage = null;
	private static String iconImageURL = null;
	private static String iconImagePortlet = null;
	private static boolean iconPortletAboveNav = false;
	private static boolean iconOmitCaptions = false;

	/**
	 * Used as its own fallback by the static block. With no mwp.pda.root.nav.level key the value
	 * stays 1.
	 */
	private static int pdaRoot = 1;
	private static int pdaMaxNavDepth = 1;
	/**
	 * Overwritten by the one-argument parseBoolean in the static block, so an absent or empty key
	 * yields false, not true.
	 */
	private static boolean pdaUseImages = true;
	private static boolean pdaUseShortcutKeys = false;
	private static String pdaImagePortlet = null;
	private static String pdaIndentValue = null;
	private static boolean pdaOmitCaptions = false;
	
	/**
	 * Built once in the static block from mwp.locales and read by getSupportedLocales and
	 * isLocaleSupported.
	 */
	private static List supportedLocales = null;
	
	private static boolean mwpUTE = false;
	private static String aggregatorPolicyProject = null;
	private static String genericPortletPolicyProject = null;
	
	//metadata cache parameters
	private static boolean metadataEnabled = true;	
	private static int metadataCacheSize = 0;
	private static String metadataCacheDiskOffLoad = null;
	private static String metadataCacheDiskOffLoadLocation = null;
	private static int metadataCacheSharingPolicy = 1;

	// default device rule type
	private static String defaultRuleType = null;

	// tag extension configuration
	private static boolean tagImageEnable = false;
	private static boolean tagAllowContentEnable = false;
	private static boolean tagPreloadNoticeEnable = false;
	private static boolean tagAltTitleEnable = false;
		
	private static int preloadCacheSize = 0;
	private static String preloadSharingPolicy = null;
	
	//Virtual Portal parameters
	private static String vpList = null;
	private static String vpDefaultPolicySet = null;
	private static List providedVP = null;
	/**
	 * Created at declaration so it exists before any call; getVirtualPortals writes into it on
	 * every call.
	 */
	private static Map vpHashMap = new HashMap();	
	
	private static String prmDefaultMode = null;
	private static boolean prmHrEnable = false;
	private static boolean prmTreeViewEnable = false;
	private static boolean prmWmlViewEnable = false;
	private static boolean prmPaginationViewEnable = false;
	private static boolean prmIconViewEnable = false;
	private static boolean prmPdaViewEnable = false;
	
	//portal context to include portlet filter
	private static ArrayList portletFilterPortletCtxt = new ArrayList();
	
	//LinkSelection
	private static String icsServer = null;
	
	//Dynamic Properties and PPI url polling
	private static long dynamicPropertiesInterval = 0;
	private static int ppiPollTimes = 0;
	private static long ppiPollInterval = 0;

	//Navigation cache
	private static boolean navcacheCacheEnable = false;
	private static int navcacheCacheSize = 0;
	private static boolean navcacheCachekeyUseUserid = false;
	private static boolean navcacheCachekeyUseDevicetype = false;
	private static boolean navcacheCacheabilityDefault = false;
		
	static 
	{
		try
		{
		    // Assigned before loading so that CONFIG is non-null even if loading fails, letting
		    // every later getProperty call in this block run against an empty set.
		    CONFIG = new Properties();
		
		    // Loads the resource relative to this class. If the file is missing, the stream is null
		    // and load throws. That is caught below, so CONFIG stays an empty Properties and every
		    // setting takes its default.
		    InputStream in = AggregatorConfig.class
			     .getResourceAsStream(AggregatorConstants.CONFIG_FILE);		                                           

		    try {
		        CONFIG.load(in);
		    } finally {
		        // Closes the stream whether load succeeds or throws; the null check covers a
		        // resource that was not found.
		        if (in != null) in.close();
		    }
		}
		catch (Exception e)
		{
			// Failure is only logged, and initialization continues with whatever CONFIG holds, so
			// every setting below takes its default.
			logger.message(100, "Static Block", UtilMsgs.PROPERTIES_FILE_NOT_FOUND_1, new Object[] {
						AggregatorConstants.CONFIG_FILE },e);
		}


        // Every parse call below reads CONFIG, so this section must stay after the load above.
        loginPortletEnable = parseBoolean("mwp.login.portlet.enable",false);
		
		treeMaxNavDepth = parseInt("mwp.tree.max.nav.depth",treeMaxNavDepth);

		treeUseImages = parseBoolean("mwp.tree.use.images");
		
		treeUseShortcutKeys = parseBoolean("mwp.tree.use.shortcut.keys");

		treeImagePage = CONFIG.getProperty("mwp.tree.default.image.page");
		
		treeImageURL = CONFIG.getProperty("mwp.tree.default.image.url");
		
		treeImagePortlet = CONFIG.getProperty("mwp.tree.default.image.portlet");

		treePortletAboveNav = parseBoolean("mwp.tree.portlet.above.nav");		
		
		treeBulletValue = CONFIG.getProperty("mwp.tree.bullet.value");

		treeIndentValue = CONFIG.getProperty("mwp.tree.indent.value");

		treePaginationMaxBufferMatch = parseInt("mwp.tree.pagination.max.buffer.match",AggregatorConstants.TREE_PAGINATION_MAX_BUFFER_MATCH_DEFAULT);
		
		treePaginationOverheadSize = parseInt("mwp.tree.pagination.page.overhead.size",AggregatorConstants.TREE_PAGINATION_PAGE_OVERHEAD_SIZE_DEFAULT);
		
		treePaginationLinkTagSize = parseInt("mwp.tree.pagination.link.size",AggregatorConstants.TREE_PAGINATION_LINK_TAG_SIZE_DEFAULT);
		
		treeWMLDeckSize = parseInt("mwp.tree.wml.deck.size",AggregatorConstants.TREE_WML_DECK_SIZE_DEFAULT);
		
		treeWMLCardSize = parseInt("mwp.tree.wml.card.size",AggregatorConstants.TREE_WML_CARD_SIZE_DEFAULT);
		
		treeWMLLinkSize = parseInt("mwp.tree.wml.link.size",AggregatorConstants.TREE_WML_LINK_SIZE_DEFAULT);
		
		treeWMLDoGoLinkSize = parseInt("mwp.tree.wml.do-go.link.size",AggregatorConstants.TREE_WML_DO_GO_LINK_SIZE_DEFAULT);
		
		treeWMLConversionSize = parseInt("mwp.tree.wml.conversion.size",AggregatorConstants.TREE_WML_CONVERSION_SIZE_DEFAULT);
		
		treeWMLMaxNavLength =  parseInt("mwp.tree.wml.max.nav.length", AggregatorConstants.TREE_WML_MAX_NAV_LENGTH_DEFAULT);
		
		treeWMLEnableMultiCards = parseBoolean("mwp.tree.wml.enable.multi.cards",false);

		iconUseImages = parseBoolean("mwp.icon.use.images", true);
		
		iconUseShortcutKeys = parseBoolean("mwp.icon.use.shortcut.keys", false);
		
		iconImagePage = CONFIG.getProperty("mwp.icon.default.image.page");
		
		iconImageURL = CONFIG.getProperty("mwp.icon.default.image.url");
		
		iconImagePortlet = CONFIG.getProperty("mwp.icon.default.image.portlet");
		
		iconPortletAboveNav = parseBoolean("mwp.icon.portlet.above.nav");
		
		iconOmitCaptions = parseBoolean("mwp.icon.omit.captions", false);

		// As with treeMaxNavDepth, the current field value (1) is passed as the fallback.
		pdaRoot = parseInt("mwp.pda.root.nav.level", pdaRoot);
		
		pdaMaxNavDepth = parseInt("mwp.pda.max.nav.depth", pdaMaxNavDepth);
		
		pdaUseImages = parseBoolean("mwp.pda.use.images");

		pdaUseShortcutKeys = parseBoolean("mwp.pda.use.shortcut.keys");
		
		pdaImagePortlet = CONFIG.getProperty("mwp.pda.default.image.portlet");
		
		// Unlike the tree indent value, this has a fallback, so the getter never returns null.
		pdaIndentValue = CONFIG.getProperty("mwp.pda.indent.value",".");
		
		pdaOmitCaptions = parseBoolean("mwp.pda.omit.captions", false);		
		
		supportedLocales = new LinkedList();	
	
		// Tokens are split on commas only and are not trimmed, so "en, fr" yields "en" and " fr"
		// with a leading space.
		List localeNames = parseList("mwp.locales", "de,en,es,fr,it,pt_BR,ja,ko,zh,zh_TW");			
		
		for(int i=0;localeNames.size()>i;i++) {		
			String localeString = (String)localeNames.get(i);			
			String language = null;
			String country  = "";		
			// Splits one token on underscores. For example "pt_BR" gives language "pt" and country
			// "BR", and "ja" gives "ja" with country left as "".
			StringTokenizer st = new StringTokenizer(localeString, "_");
		    
			if (st.hasMoreElements()) {
				language = st.nextToken();                
			}
			
			if (st.hasMoreElements()) {
				country = st.nextToken();
			}
        	
			// Any parts after the second underscore are ignored.
			Locale locale = new Locale(language, country);
			supportedLocales.add(locale);		
		}	
		
		mwpUTE = parseBoolean("mwp.ute", false);
		
		// Both policy project values fall back to fixed defaults, so their getters do not return
		// null.
		aggregatorPolicyProject = CONFIG.getProperty("mwp.aggregator.policy.project", "http://www.vendor.example/mwp/aggregator-policies");
		genericPortletPolicyProject = CONFIG.getProperty("mwp.generic.portlet.policy.project", "http://www.vendor.example/mwp/generic-portlet-policies");
		
		metadataEnabled = parseBoolean("mwp.metadata.enable", true);
		metadataCacheSize = parseInt("mwp.metadata.cache.size", AggregatorConstants.METADATA_CACHE_SIZE_DEFAULT);
		// Kept as a string, not parsed to a boolean, and "false" is the default when the key is
		// absent.
		metadataCacheDiskOffLoad = CONFIG.getProperty("mwp.metadata.cache.diskoffload", "false");		
		metadataCacheDiskOffLoadLocation = CONFIG.getProperty("mwp.metadata.cache.diskoffload.location", "/tmp/");
		metadataCacheSharingPolicy = parseInt("mwp.metadata.cache.sharingpolicy", AggregatorConstants.METADATA_CACHE_SHARING_POLICY_DEFAULT);

		defaultRuleType = CONFIG.getProperty("mwp.default.devicerule.type");
		// Only an absent key takes the fallback; an empty value in the file stays as the empty
		// string.
		if(defaultRuleType == null) {
			defaultRuleType = "mcs_reqctx";
		}

		tagImageEnable = parseBoolean("mwp.tag.image.enable", true);
		tagAllowContentEnable = parseBoolean("mwp.tag.allowContent.enable", true);
		tagPreloadNoticeEnable = parseBoolean("mwp.tag.preloadnotice.enable", true);
		tagAltTitleEnable = parseBoolean("mwp.tag.alttitle.enable", true);
		
		preloadCacheSize = parseInt("mwp.preload.notice.cache.size", AggregatorConstants.PRELOAD_NOTICE_CACHE_SIZE_DEFAULT);
		preloadSharingPolicy = CONFIG.getProperty("mwp.preload.notice.sharing.policy");

		
		//portlet context to include portlet filter
		StringTokenizer st;
		// Entries are trimmed and blanks are dropped, so "a, ,b" stores "a" and "b" only.
		String portletFilters = CONFIG.getProperty("mwp.portlet.filters.include.portlet.context", "");
		st = new StringTokenizer(portletFilters, ",");
		while ( st.hasMoreTokens())
		{
			String token = st.nextToken().trim();
			if(!token.equalsIgnoreCase(""))
				portletFilterPortletCtxt.add(token);
		}

        // LinkSelection
        icsServer = CONFIG.getProperty("mwp.icsServer", "/ics/ics");

		vpList = CONFIG.getProperty("mwp.virtual.portals", "");		
		// Split before the default policy set is read. This only records the portal names; their
		// policy sets are resolved later in getPolicySetForVP.
		providedVP = parseVPList(vpList);
		
		vpDefaultPolicySet = CONFIG.getProperty("mwp.vp.default.policyset", "/");
		if (vpDefaultPolicySet == null)
		{
			logger.text(101, "Static Block", "You have commented out your default policy set in mwp.properties file, so by default it would be /");
		}
		// A value of "/" (compared ignoring case) is stored as the empty string, so
		// getDefaultPolicySet returns "" for the root default.
		if(vpDefaultPolicySet==null || vpDefaultPolicySet.equalsIgnoreCase("/"))
			vpDefaultPolicySet="";
		
		prmDefaultMode = CONFIG.getProperty("mwp.portlet.default.mode", "maximized");
		prmHrEnable = parseBoolean("mwp.portlet.normal.mode.hr.enable", true);

		// The configured value is scaled by 1000, so a setting of 30 is returned by the getter as
		// 30000; the poll interval below is scaled the same way.
		dynamicPropertiesInterval = parseLong("mwp.dynamic.properites.interval", AggregatorConstants.DYNAMIC_PROPERTIES_INTERVAL_DEFAULT) * 1000;
		ppiPollTimes = parseInt("mwp.ppi.poll.times", AggregatorConstants.PPI_POLL_TIMES_DEFAULT);
		ppiPollInterval = parseLong("mwp.ppi.poll.interval", AggregatorConstants.PPI_POLL_INTERVAL_DEFAULT) * 1000;

		navcacheCacheEnable = parseBoolean("mwp.navigation.cache.enable", false);
		// Unlike most sizes here, this falls back to a literal 0 rather than a constant.
		navcacheCacheSize = parseInt("mwp.navigation.cache.size", 0);
		navcacheCachekeyUseUserid = parseBoolean("mwp.navigation.cachekey.use.userid", false);
		navcacheCachekeyUseDevicetype = parseBoolean("mwp.navigation.cachekey.use.devicetype", false);
		navcacheCacheabilityDefault = parseBoolean("mwp.navigation.node.cacheability.default", false);

	}

	public static int getTreeMaxNavDepth() {
		return treeMaxNavDepth;
	}

	public static boolean getTreeUseImages() {
		return treeUseImages;
	}

	public static boolean getTreeUseShortcutKeys() {
		return treeUseShortcutKeys;
	}

	public static String getTreePageImage() {
		return treeImagePage;
	}

	public static String getTreeURLImage() {
		return treeImageURL;
	}

	public static String getTreePortletImage() {
		return treeImagePortlet;
	}

	public static boolean getTreePortletAboveNav() {
		return treePortletAboveNav;
	}

	public static String getTreeBulletValue() {
		return treeBulletValue;
	}
	
	public static String getTreeIndentValue() {
		return treeIndentValue;
	}	
	
	public static boolean getIconUseImages() {
		return iconUseImages;
	}
	
	public static boolean getIconUseShortcutKeys() {
		return iconUseShortcutKeys;
	}
	
	public static String getIconPageImage() {
		return iconImagePage;
	}
	
	public static String getIconURLImage() {
		return iconImageURL;
	}
	
	public static String getIconPortletImage() {
		return iconImagePortlet;
	}
	
	public static boolean getIconPortletAboveNav() {
		return iconPortletAboveNav;
	}	
	
	public static boolean getIconOmitCaptions()
	{
		return iconOmitCaptions;
	}
	
	public static boolean areRunningInUTE()
	{
		return mwpUTE;
	}
	
	public static String getAggregatorPolicyProject()
	{
		return aggregatorPolicyProject;
	}
	
	public static String getGenericPortletPolicyProject()
	{
		return genericPortletPolicyProject;
	}
	
	public static int getPDARootLevel() {
		return pdaRoot;
	}
	
	public static int getPDAMaxNavDepth() {
		return pdaMaxNavDepth;
	}
	
	public static boolean getPDAUseImages() {
		return pdaUseImages;
	}
	
	public static boolean getPDAUseShortcutKeys() {
		return pdaUseShortcutKeys;
	}
	
	public static String getPDAPortletImage() {
		return pdaImagePortlet;
	}	
	
	public static String getPDAIndentValue() {
		return pdaIndentValue;
	}
	
	public static boolean getPDAOmitCaptions()
	{
		return pdaOmitCaptions;		
	}
	
	/**
	 * Iterates the shared list built at initialization, in the order the locales were listed in
	 * mwp.locales.
	 */
	public static Iterator getSupportedLocales() {	
		return supportedLocales.iterator();
	}
	
	/**
	 * Uses Locale.equals, so both language and country must match. A configured "en" does not
	 * match a Locale for "en_US".
	 */
	public static boolean isLocaleSupported(Locale locale) {	
		return supportedLocales.contains(locale);
	}	
	
	public static int getMetadataCacheSize() {
		return metadataCacheSize;		
	}

	public static boolean getTagImageEnable() {
		return tagImageEnable;
	}
	
	public static boolean getTagAllowContentEnable() {
		return tagAllowContentEnable;
	}
	
	public static boolean getTagPreloadNoticeEnable() {
		return tagPreloadNoticeEnable;
	}
	
	public static int getPreloadNoticeCacheSize() {
		return preloadCacheSize;		
	}
	
	public static String getPreloadNoticeSharingPolicy() {
		return preloadSharingPolicy;
	}
	
	/**
	 * Reads CONFIG directly and returns the raw string, or null when the key is absent; no default
	 * handling or parsing is applied.
	 */
	public static String getProperty(String key) {		
		return CONFIG.getProperty(key);
	}
	
	public static String getProperty(String key, String defaultValue) {		
		return CONFIG.getProperty(key, defaultValue);
	}
	
	public static int getPPIPollTimes() {
		return ppiPollTimes;
	}
	
	public static long getPPIPollInterval() {
		return ppiPollInterval;
	}
	
	/**
	 * Returns the fallback only when the key is absent. A present but non-numeric value, including
	 * an empty one, makes Integer.parseInt throw NumberFormatException, which is not caught here.
	 */
	private static int parseInt(String key, int defaultValue) {
		int value = 0;
		if(CONFIG.getProperty(key)!=null)
			value = Integer.parseInt(CONFIG.getProperty(key));
		else
			value = defaultValue;
			
		return value;
	}
	
	/**
	 * Same rule as parseInt. For example "5" gives 5 and an absent key gives the fallback.
	 */
	private static long parseLong(String key, long defaultValue) {
		long value = 0;
		if(CONFIG.getProperty(key)!=null)
			value = Long.parseLong(CONFIG.getProperty(key));
		else
			value = defaultValue;
			
		return value;
	}
	
	private static boolean parseBoolean(String key)
	{
	    return parseBoolean(key,false);	
	}
	
	/**
	 * Absent and empty values both take the fallback. Any other value is true only if it equals
	 * "true" ignoring case, so "yes" yields false even when the fallback is true.
	 */
	private static boolean parseBoolean(String key, boolean defaultValue)
	{
		boolean value = false;
		String valueString = CONFIG.getProperty(key);

		if (null == valueString || 0 == valueString.length()) {
		    value = defaultValue;
		}
		else
		{
		    value = (Boolean.valueOf(valueString)).booleanValue();
		}		
		return value;
	}

	/**
	 * The fallback is a whole comma-separated string, not a list. StringTokenizer skips empty
	 * entries, so "de,,en" gives two elements.
	 */
	private static List parseList(String key, String defaultValue) {				
        String listString = CONFIG.getProperty(key, defaultValue);
        StringTokenizer st = new StringTokenizer(listString, ",");
    
        LinkedList list = new LinkedList(); 

        while (st.hasMoreTokens()) {        	
        	list.add(st.nextToken());
        }
        return list;		
	}

	public static String getDefaultRuleType()
	{
		return defaultRuleType;
	}
	
	/**
	 * A renderMode of "maximized", in any case, is always enabled, and renderMode must not be
	 * null. Any other mode is looked up in CONFIG under a built key. For example viewMode "tree",
	 * version "wml" and renderMode "normal" give mwp.tree.wml.normal.mode.enable, while a null or
	 * empty version gives mwp.tree.normal.mode.enable. An absent key means disabled.
	 */
	public static boolean enableRenderMode(String viewMode, String viewModeVersion, String renderMode)
	{
		boolean ret = false;
		if (renderMode.equalsIgnoreCase("maximized")) {
			ret = true; 
		} else {
			StringBuffer key = new StringBuffer("mwp.");
			key.append(viewMode);
			if(viewModeVersion!=null && !viewModeVersion.equalsIgnoreCase(""))
			{
				key.append(".");
				key.append(viewModeVersion);
			}
			key.append(".");
			key.append(renderMode);
			key.append(".mode.enable");
			ret = AggregatorConfig.parseBoolean(key.toString(), false);			
		}
		return ret;
	}
	
	/**
	 * Builds the key without checking its arguments. For example "pda" and "page" look up
	 * mwp.pda.default.image.page, and an absent key returns null.
	 */
	public static String getDefaultImageResource(String viewmode, String nodetype)
	{
		String key = new StringBuffer().append("mwp.").append(viewmode)
			.append(".default.image.").append(nodetype).toString();
		return AggregatorConfig.getProperty(key);
	}
	
	public static String getMetadataCacheDiskOffLoad() {
		return metadataCacheDiskOffLoad;		
	}
	
	public static int getMetadataCacheSharingPolicy() {
		return metadataCacheSharingPolicy;		
	}
	
	public static String getMetadataCacheDiskOffLoadLocation() {		
	   return metadataCacheDiskOffLoadLocation;
	}
	
	public static boolean getTagAltTitleEnable() {
		return tagAltTitleEnable;
	}
	
	public static int getTreeWMLCardSize() {
		return treeWMLCardSize;
	}
	
	public static int getTreeWMLDeckSize() {
		return treeWMLDeckSize;
	}

	public static int getTreeWMLLinkSize() {
		return treeWMLLinkSize;
	}
	
	public static int getTreeWMLDoGoLinkSize() {
		return treeWMLDoGoLinkSize;
	}
	
	public static int getTreeWMLConversionSize() {
		return treeWMLConversionSize;
	}	
	
	public static int getTreeWMLMaxNavLength() {
		return treeWMLMaxNavLength;
	}	

	public static boolean isMetadataEnabled() {
		return metadataEnabled;
	}
	
	public static int getTreePaginationMaxBufferMatch() {
		return treePaginationMaxBufferMatch;
	}
	
	public static int getTreePaginationLinkTagSize()
	{
		return treePaginationLinkTagSize;
	}
	
	public static int getTreePaginationOverheadSize() {
		return treePaginationOverheadSize;
	}
	
	/**
	 * An exact, case-sensitive match against the trimmed names parsed from
	 * mwp.portlet.filters.include.portlet.context.
	 */
	public static boolean portletFilterIncludesPortletContext(String portletFilter) {
	    return portletFilterPortletCtxt.contains(portletFilter);
	}
	
	/**
	 * Plain comma split with no trimming, so " vp2" keeps its leading space, and that space is
	 * then part of the policy-set key built in getPolicySetForVP.
	 */
	private static List parseVPList(String vpList)
	{

		StringTokenizer stok = new StringTokenizer(vpList, ",");
		
		LinkedList list = new LinkedList(); 
		while(stok.hasMoreTokens())
		{

			list.add(stok.nextToken());
		}
		
		return list;
	}

	
	/**
	 * Counts tokens including duplicates, so "a,b,a" gives 3 while getVirtualPortals yields only
	 * two distinct names.
	 */
	public static int getVPListSize() {
		if(providedVP!=null){
		return providedVP.size();	
		}
		else
		return 0;	
	}       
	
	/**
	 * Recomputes the policy set of each listed portal on every call and stores it in the shared
	 * vpHashMap before returning. Keys come from a HashMap, so their order need not match the
	 * configured list, and duplicate names collapse into one.
	 */
	public static Iterator getVirtualPortals() {	
		for(int i=0; i<providedVP.size(); i++){
			String value=null;
			value = getPolicySetForVP((String)providedVP.get(i));
			vpHashMap.put((String)providedVP.get(i),value);
			}
		return vpHashMap.keySet().iterator();
	}
	
	public static String getDefaultPolicySet(){
		return vpDefaultPolicySet;
	}
	
	/**
	 * Looks up mwp.vp.policyset.<vp>, falling back to the already normalized default policy set; a
	 * null vp skips the lookup. A specific value of "/" (ignoring case) is turned into "". For
	 * example, with mwp.vp.policyset.vp1=/ the call for "vp1" returns "".
	 */
	public static String getPolicySetForVP(String vp)
	{
		String policysetSearchValue =  AggregatorConfig.getDefaultPolicySet();
		if(vp != null)
		{
			policysetSearchValue = CONFIG.getProperty("mwp.vp.policyset.".concat(vp), policysetSearchValue);				
			if (policysetSearchValue == null)
			{
				logger.text(101, "Static Block", "You have commented out the policy set for your specific VP in mwp.properties file, so by default it would be /");
			}
		}
		if(policysetSearchValue.equalsIgnoreCase("/"))
			   policysetSearchValue = "";
		return policysetSearchValue;
		
	}

	public static String getIcsServer()
	{
		return icsServer;
	}

	public static boolean getNavcacheCacheEnable() {
		return navcacheCacheEnable;
	}

	public static int getNavcacheCacheSize() {
		return navcacheCacheSize;
	}

	public static boolean getNavcacheCachekeyUseUserid() {
		return navcacheCachekeyUseUserid;
	}

	public static boolean getNavcacheCachekeyUseDevicetype() {
		return navcacheCachekeyUseDevicetype;
	}

	public static boolean getNavcacheCacheabilityDefault() {
		return navcacheCacheabilityDefault;
	}

	/**
	 * The default view mode: its icons are the icon attributes without a view mode suffix.
	 */
	public static String getViewMode() {
		// Returns the tree view-mode constant regardless of configuration; nothing here reads a
		// property for it.
		return AggregatorConstants.VIEW_MODE_TREE;
	}

	public static String getPrmDefaultMode() {
		return prmDefaultMode;
	}
	
	public static boolean isPrmHrEnable() {
		return prmHrEnable;
	}

	public static boolean isLoginPortletEnabled() {
		return loginPortletEnable;
	}
        
	public static long getDynamicPropertiesInterval() {
		return dynamicPropertiesInterval;
	}
	
	public static boolean isTreeWMLEnableMultiCards()
	{
		return treeWMLEnableMultiCards;
	}

}
