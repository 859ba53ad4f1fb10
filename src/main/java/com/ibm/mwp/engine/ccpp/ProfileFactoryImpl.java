package com.ibm.mwp.engine.ccpp;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;

import javax.ccpp.Attribute;
import javax.ccpp.Profile;
import javax.servlet.http.HttpServletRequest;

/**
 * Override implementation for com.ibm.wps.engine.ccpp.ProfileFactoryImpl
 */

public class ProfileFactoryImpl
    extends com.ibm.wps.engine.ccpp.ProfileFactoryImpl
{
    private static final String  COPYRIGHT =
        "\n\n(C) Copyright Example Vendor Inc. 2004, 2005 All Rights Reserved.\n\n";

    private static final Logger logger = LogManager.getLogManager().getLogger(ProfileFactoryImpl.class);
    
    /** CCPP component for Browser UA */
    public static final String COMPONENT_BROWSER_UA = "BrowserUA";
    /** Profile attribute with the markup name */
    public static final String ATTRIBUTE_MARKUP_NAME = "MarkupName";
    /**
     * Name of the set attribute that ProfileWrapper adds to the BrowserUA component to carry the
     * request character encoding.
     */
    public static final String ATTRIBUTE_CHARSET = "CcppAccept-Charset";

    public Profile newProfile(HttpServletRequest request, int mode)
    {
        // The base profile is built first only so its markup name can be read; it is dropped when
        // the markup is xdime.
        Profile profile = super.newProfile(request, mode);
        String markupName = readStringAttribute(ATTRIBUTE_MARKUP_NAME, profile);
        
        // Only xdime markup gets the wrapper; every other markup receives the base profile
        // unchanged. A null markup name is also left unwrapped.
        if ("xdime".equals(markupName))
        {
            //  wrapp the system provided CCPP profile to add CcppAccept-Charset
            profile =
                new ProfileWrapper(super.newProfile(request, mode), request.getCharacterEncoding());
        }
            
        return profile;
    }
    

    /**
     * Returns the string value of the given named attribute.
     * 
     * @param attributeName The name of the attribute in the given client capabilities profile
     *          whose value should be returned
     * @param clientProfile The client capabilities profile whose attribute should be returned
     * @return The value of the attribute name or null if the attribute is not found
     * @see Attribute
     */
    public static String readStringAttribute(String attributeName, Profile clientProfile)
    {
        if (clientProfile != null)
        {
            Attribute attribute = clientProfile.getAttribute(attributeName);
            if (attribute != null)
            {
                // The attribute is turned into a string with toString, not by reading a typed
                // value.
                return attribute.toString();
            }
        }
        // Null covers both a null profile and a profile without the named attribute.
        return null;
    }

}
