/*
 * Works out a display title for a navigation node, content node or portlet, and always returns it
 * XML-encoded. All public overloads cast their node to Localized and call the five-argument
 * getTitle, which first looks for a locale-specific alternate title in the
 * "ea.attr.default.altTitle" metadata group when the aggregator enables alternate titles. Keys are
 * tried from most to least specific: language_country_variant, language_country, language, then
 * "default". With no match, the title of the Localized object is used, then the PortletInfo title,
 * then an empty string.
 */
package com.ibm.mwp.util;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.mwp.metadata.MetaData;
import com.ibm.mwp.util.aggregation.AggregatorConfig;
import com.ibm.mwp.util.aggregation.PortletInfo;
import com.ibm.portal.Localized;
import com.ibm.portal.content.ContentNode;
import com.ibm.portal.navigation.NavigationNode;
import com.ibm.wps.model.LocaleHelper;

import java.util.Locale;

import javax.servlet.ServletRequest;

public class TitleUtil {
	public static final long serialVersionUID = 1L;
    public static final String COPYRIGHT = "\n\n(C) Copyright Example Corp. 2004, 2005 All Rights Reserved.\n\n"; //$NON-NLS-1$
    public static final String CLASS_NAME = TitleUtil.class.getName();
    private static final Logger LOGGER = LogManager.getLogManager().getLogger(TitleUtil.class);
    
    public static String getTitle(ServletRequest request, MetaData metaData, NavigationNode node) {
        // PortletInfo is null here, so a missing alternate title falls back to the node's
        // localized title.
        return getTitle(request, metaData, (Localized) node, (PortletInfo) null);
    } 
        
    public static String getTitle(ServletRequest request, PortletInfo portletInfo) {
        // portletInfo must not be null; with no Localized object, the fallback is
        // portletInfo.getTitle().
        return getTitle(request, portletInfo.getMetaData(), (Localized) null, portletInfo);
    } 
              
    public static String getTitle(
            ServletRequest request, 
            MetaData metaData, 
            ContentNode node, 
            PortletInfo portletInfo) {
        // The cast selects the Localized overload rather than this one; a ContentNode that does
        // not implement Localized raises a ClassCastException.
        return getTitle(request, metaData, (Localized) node, portletInfo);
    } 
    
    public static String getTitle(
            ServletRequest request, 
            MetaData metaData, 
            NavigationNode node, 
            PortletInfo portletInfo) {
        return getTitle(request, metaData, (Localized) node, portletInfo);
    } 

    public static String getTitle(
            ServletRequest request, 
            MetaData metaData, 
            Localized localized, 
            PortletInfo portletInfo) {
        final String METHOD_NAME = "getTitle(ServletRequest request, MetaData metaData, NavigationNode node, PortletInfo portletInfo)"; //$NON-NLS-1$
        if (LOGGER.isLogging(112)) {
            LOGGER.entry(112, METHOD_NAME); 
        }
        String altTitle = null;
        if (LOGGER.isLogging(112)) {
            // The locale is read here only to trace it.
            final Locale locale = request.getLocale();
            LOGGER.text(112, METHOD_NAME, "Request locale: {0}", new Object[] {locale}); //$NON-NLS-1$
        }
        // Alternate titles are looked up only when the flag is enabled and metadata exists;
        // otherwise the fallback chain runs directly.
        if (AggregatorConfig.getTagAltTitleEnable() && metaData != null) {
            final Locale locale = request.getLocale();
            String lang = locale.getLanguage();
            String country = locale.getCountry();
            String variant = locale.getVariant();
            MetaData altTitleGroup = metaData.getMetaData("ea.attr.default.altTitle"); //$NON-NLS-1$
            if (altTitleGroup != null) {
                // look for the title with the variant value appended
                MetaData variantTitleMetaData = altTitleGroup.getMetaData(lang+"_"+country+"_"+variant); //$NON-NLS-1$ //$NON-NLS-2$
                if (variantTitleMetaData != null) {
                    altTitle = variantTitleMetaData.getLiteral();
                }
                // look for the title with the country value appended
                else {
                    MetaData countryTitleMetaData = altTitleGroup.getMetaData(lang+"_"+country); //$NON-NLS-1$
                    if (countryTitleMetaData != null) {
                        altTitle = countryTitleMetaData.getLiteral();
                    }
                    // look for the title with just the language code
                    else {
                        MetaData langTitleMetaData = altTitleGroup.getMetaData(lang);
                        if (langTitleMetaData != null) {
                            altTitle = langTitleMetaData.getLiteral();
                        }
                        // look for the default value
                        else {
                            // The group's "default" entry is used only after every locale key has
                            // been tried.
                            MetaData defaultTitleMetaData = altTitleGroup.getMetaData("default"); //$NON-NLS-1$
                            if (defaultTitleMetaData != null) {
                                altTitle = defaultTitleMetaData.getLiteral();
                            }
                        }
                    }
                }
            }
        }
        // use the title from the passed object
        if (altTitle == null) {
        	// When both a Localized object and PortletInfo are given, the localized title wins.
        	if (localized != null) {
             altTitle = LocaleHelper.getTitle(localized, request);	
            } else if (portletInfo != null) {
	            altTitle = portletInfo.getTitle();
            } else {
            	// An empty title encodes to an empty string, so callers never receive null.
            	altTitle = ""; //$NON-NLS-1$
            }
        }
        if (LOGGER.isLogging(112)) {
            LOGGER.exit(112, METHOD_NAME, altTitle); 
        }
        // Every title is XML-encoded before it is returned, so callers must not encode it again.
        // Existing entities are kept, so "&amp;" stays as it is.
        return StringUtil.encodeForXML(altTitle);
    } 
    
}
