package com.ibm.mwp.engine.ccpp;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.ccpp.Attribute;
import javax.ccpp.Component;
import javax.ccpp.Profile;
import javax.ccpp.ProfileDescription;

/**
 * Wraps a CCPP profile and supplies its own BrowserUA component with a
 * CcppAccept-Charset attribute holding the given character encoding.
 * The other attributes of the wrapped BrowserUA component are copied into it,
 * so the wrapped profile implementation stays untouched. The methods
 * getAttribute, getAttributes, getComponent and getComponents are overwriten.
 */
public class ProfileWrapper implements Profile
{
    private static final String COPYRIGHT =
        "\n\n(C) Copyright Example Vendor Inc. 2004, 2005 All Rights Reserved.\n\n";

    private static final Logger logger = LogManager.getLogManager().getLogger(ProfileWrapper.class);
    

    /** reference of the wrapped CCPP profile */
    private Profile wrappedProfile = null;

    /** it own BrowserUA component */
    ComponentImpl component = null;

    /** own CCPPAccept-Charset attribute */
    SetAttributeImpl attribute = null;

    String charEncoding = null;
    
    /**
     * c'tor 
     * 
     * @param wrappedProfile the cccp profile to wrap
     * @param charEncoding the character encoding to use in CCPP Accept-Charset
     */
    public ProfileWrapper(Profile wrappedProfile, String charEncoding)
    {
        final String METHOD = "ProfileWrapper(Profile wrappedProfile, String charEncoding)";
        boolean isTracing = logger.isLogging(112);
        if (isTracing)
        {
            logger.entry(112, METHOD, new Object[] {wrappedProfile, charEncoding});
        }
        
        
        // Later reads of attributes and components that are not overridden fall through to this
        // profile.
        this.wrappedProfile = wrappedProfile;
        this.charEncoding = charEncoding;

        // create the BrowserUA component 
        component = new ComponentImpl(ProfileFactoryImpl.COMPONENT_BROWSER_UA);
        
        // ... and its CcppAccept-Charset attribute 
        Set set = new HashSet(1);
        // The charset set always holds exactly one element, the encoding given here, even when it
        // is null.
        set.add(charEncoding);
        attribute = new SetAttributeImpl(ProfileFactoryImpl.ATTRIBUTE_CHARSET, set);
        // The charset attribute points at our own component rather than the wrapped one, so its
        // owner is the replacement BrowserUA component.
        attribute.setComponent(component);
        
        component.setAttribute(ProfileFactoryImpl.ATTRIBUTE_CHARSET, attribute);
        
        // get all from the wrapped profile as well
        Component wrappedComp = wrappedProfile.getComponent(ProfileFactoryImpl.COMPONENT_BROWSER_UA);
        // The wrapped profile must have a BrowserUA component, otherwise this call throws a
        // NullPointerException.
        Iterator attrs = wrappedComp.getAttributes().iterator();
        if (isTracing) logger.text(112, METHOD, "Gonna add attributes from the wrapped BrowserUA component to ours. . .");
        while (attrs.hasNext())
        {
            Attribute attr = (Attribute) attrs.next();
            // A wrapped CcppAccept-Charset is not copied, so ours stays in the component.
            if (ProfileFactoryImpl.ATTRIBUTE_CHARSET.equals(attr.getName())) continue;
            component.setAttribute(attr.getName(), attr);
            if (isTracing) logger.text(112, METHOD, "Added attribute " + attr.getName() + ", value:\n" + attr.getValue());
        }
    }

    /*
     * (non-Javadoc)
     * @see javax.ccpp.Profile#getAttribute(java.lang.String)
     */
    public Attribute getAttribute(String name)
    {
        final String METHOD = "getAttribute(String name)";
        boolean isTracing = logger.isLogging(112);
        
        Attribute attribute = null;
        
        if (ProfileFactoryImpl.ATTRIBUTE_CHARSET.equals(name))
        {
            // The charset name is answered from this wrapper only and never reaches the wrapped
            // profile.
            attribute = this.attribute;
            if (isTracing) logger.text(112, METHOD, "Returning our CcppAccept-Charset attribute, value " + attribute.getValue());
        }
        else
        {
            attribute = this.wrappedProfile.getAttribute(name);
            if (isTracing) logger.text(112, METHOD, "Returning wrapped " + name + " attribute, value " + (attribute != null ? attribute.getValue() : null));
        }
        
        return attribute;
    }

    /*
     * (non-Javadoc)
     * @see javax.ccpp.Profile#getAttributes()
     */
    public Set getAttributes()
    {
        Set attrs = this.wrappedProfile.getAttributes();
        // The set returned by the wrapped profile is modified in place, so it must be a mutable
        // set; any wrapped charset attribute stays in it next to ours.
        attrs.add(this.attribute);
        return attrs;
    }

    /*
     * (non-Javadoc)
     * @see javax.ccpp.Profile#getComponent(java.lang.String)
     */
    public Component getComponent(String name)
    {
        final String METHOD = "getComponent(String name)";
        boolean isTracing = logger.isLogging(112);
        
        Component component = null;
        
        if (ProfileFactoryImpl.COMPONENT_BROWSER_UA.equals(name))
        {
            // BrowserUA always resolves to our copied component; all other names go to the wrapped
            // profile.
            component = this.component;
            if (isTracing) logger.text(112, METHOD, "Returning our BrowserUA component");
        }
        else
        {
            component = this.wrappedProfile.getComponent(name);
            if (isTracing) logger.text(112, METHOD, "Returning from wrapped profile, " + name + " component");
        }
        
        return component;        
    }

    /*
     * (non-Javadoc)
     * @see javax.ccpp.Profile#getComponents()
     */
    public Set getComponents()
    {
        final String METHOD = "getComponents()";
        boolean isTracing = logger.isLogging(112);
        
        // This set is changed in place below, so the wrapped profile must return a modifiable set.
        Set components = this.wrappedProfile.getComponents();
        
        Component badGuy = null;
        Iterator iterator = components.iterator();
        while (iterator.hasNext()) {
            badGuy = (Component) iterator.next();
            if (isTracing) logger.text(112, METHOD, "Should component " + badGuy.getName() + " be removed?!?!?");
            if (ProfileFactoryImpl.COMPONENT_BROWSER_UA.equals(badGuy.getName())) {
                // Stopping right after the remove keeps the iterator from being used after the set
                // changed, which would throw ConcurrentModificationException.
                components.remove(badGuy);
                if (isTracing) logger.text(112, METHOD, "Removing " + badGuy.getName() + "!!");
                break;
            }
        }
        
        // Our component is added even when no BrowserUA was found, so the result always holds
        // exactly one of our BrowserUA components.
        components.add(this.component);
        
        return components;
    }

    /*
     * (non-Javadoc)
     * @see javax.ccpp.Profile#getDescription()
     */
    public ProfileDescription getDescription()
    {
        if (logger.isLogging(110))
        {
            logger.entry(110, "getDescription()");
        }
     
        // No profile description is supplied; only the entry trace is written before the
        // exception.
        throw new UnsupportedOperationException();
    }
    
    
}
