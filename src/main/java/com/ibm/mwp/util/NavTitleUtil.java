/*
 * Resolves a display title for the current request from the "ea.attr.default.navTitle" metadata
 * group, trying keys from the most to the least specific request locale and then "default", and
 * falls back to the request's navHelper attribute; the result is XML-encoded.
 */
package com.ibm.mwp.util;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.mwp.metadata.MetaData;
import com.ibm.mwp.util.aggregation.NavigationHelper;

import java.util.Locale;

import javax.servlet.ServletRequest;

public class NavTitleUtil {
    //---------------------------------------------------------------------
    // Class declarations
    //---------------------------------------------------------------------
     public static final long serialVersionUID = 1L;


    public static final String COPYRIGHT = "\n\n(C) Copyright Example Vendor 2004, 2005 All Rights Reserved.\n\n";

    public static final String CLASS_NAME = NavTitleUtil.class.getName();

private static final Logger logger = LogManager.getLogManager().getLogger(NavTitleUtil.class);

    

    /**
     * Example: for a request locale fr_CA with no variant the keys tried are "fr_CA_", "fr_CA",
     * "fr", then "default"; a null metaData skips straight to the navHelper fallback.
     */
    public static String getTitle(ServletRequest request, MetaData metaData) {
        final String METHOD = "getTitle(ServletRequest request, MetaData metaData)";
        
        if (logger.isLogging(112)){
            logger.entry(112, METHOD);
        }
        String navTitle = null;

		// The locale is fetched here only for the trace message; the lookup below fetches it
		// again.
		if (logger.isLogging(112)) {
            Locale locale = request.getLocale();
            logger.text(112, METHOD, "Request locale: {0}", new Object[] {locale});
        }

        if (metaData != null) {
            Locale locale = request.getLocale();
            String lang    = locale.getLanguage();
            String country = locale.getCountry();
            String variant = locale.getVariant();
            
            // Without this group, no locale key is tried and the navHelper title is used.
            MetaData navTitleGroup = metaData.getMetaData("ea.attr.default.navTitle");
            if (navTitleGroup != null) {
	            // Get navtitle for locale.
	            MetaData variantTitleMetaData = 
	                navTitleGroup.getMetaData(
	                    lang + 
	                    "_" +
	                    country + 
	                    "_" +
	                    variant);
	            // The first key found wins even if its literal is null; a null literal leads to
	            // the navHelper fallback, not to the next key.
	            if (variantTitleMetaData != null) {
	                navTitle = variantTitleMetaData.getLiteral();
	            } else {
	                MetaData countryTitleMetaData = 
	                    navTitleGroup.getMetaData(
	                        lang +
	                        "_" + 
	                        country);
	                if (countryTitleMetaData != null) {
	                    navTitle = countryTitleMetaData.getLiteral();
	                } else {
	                    MetaData langTitleMetaData = 
	                        navTitleGroup.getMetaData(lang);
	                    if (langTitleMetaData != null) {
	                        navTitle = langTitleMetaData.getLiteral();
	                    } else {
	                        MetaData defaultTitleMetaData = 
	                            navTitleGroup.getMetaData("default");
	                        if (defaultTitleMetaData != null) {
	                            navTitle = defaultTitleMetaData.getLiteral();
	                        }
	                    }
	                }
	            }
            }
        }
        
        // The request must carry a NavigationHelper under "navHelper" whenever the metadata yields
        // no title, because it is dereferenced without a check.
        if (navTitle == null ) {
            // Missing MetaData
            NavigationHelper navHelper = (NavigationHelper) request.getAttribute("navHelper");
            navTitle = navHelper.getNavTitle();
        }

        if (logger.isLogging(112)){
            logger.exit(112, METHOD, navTitle);
        }

        // Both metadata and navHelper titles are XML-encoded before being returned.
        return (StringUtil.encodeForXML(navTitle));
    }
}
