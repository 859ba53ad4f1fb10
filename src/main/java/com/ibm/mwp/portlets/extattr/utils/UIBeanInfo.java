/*
 * Holds process-wide UI state for the extended-attribute JSPs and the helpers those pages call.
 * The public static flags decide which fields a page shows, and any setter call changes them for
 * every request in the JVM. The Volantis resource-name list is filled through
 * fillVolantisResourceNames, which VdbInfo calls after reading image names from the MCS
 * repository. printIconResourceOptions then turns that list into option tags. showIconResource
 * returns its title decoration through two thread-locals, so a page must call it before reading
 * them on the same thread.
 */
package com.ibm.mwp.portlets.extattr.utils;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.mwp.metadata.MetaData;
import com.ibm.mwp.metadata.descriptor.Descriptor;
import com.ibm.mwp.portlets.extattr.ContentAttributeBean;
import com.ibm.mwp.util.DescriptorUtil;
import com.ibm.mwp.util.aggregation.AggregatorConfig;
import com.ibm.mwp.widget.taglib.WidgetUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.jetspeed.portlet.PortletContext;
import org.apache.jetspeed.portlet.PortletRequest;

/**
 * Holds & controls UI information for JSPs.
 */

public class UIBeanInfo {
    
    private static Logger logger = LogManager.getLogManager().getLogger(UIBeanInfo.class);
    
    static final String copyright = "\n\n" +
    "Licensed Materials - Property of Acme " +
    "\n\n" +
    "5724-L24 " +
    "\n\n" +
    "(C) Copyright Acme Ltd. 2006, 2007 All Rights Reserved. " +
    "\n\n" +
    "US Government Users Restricted Rights - Use, duplication, or " +
    "\n" +
    "disclosure restricted by GSA ADP Schedule Contract with " +
    "\n" +
    "Acme Ltd.\n\n";

    /**
     * Set to true by VdbInfo after image names are read and filtered, and back to false when that
     * retrieval throws.
     */
    public static boolean isVolantisInstalled = false;
    /**
     * Read by printIconResourceOptions. It stays null until fillVolantisResourceNames or the
     * constructor assigns it, and the iterator call in printIconResourceOptions needs it to be
     * non-null.
     */
    public static List    volantisResourceNames;

    // ... when this is true show icon resource dropdown (?)
    public static boolean isIconResourceOnUI = true;
    /**
     * The Pda and Icon variants of the icon resource and icon URL flags are read and written
     * through the accessor pairs near the end of the class, not through the setIs... setters.
     */
    public static boolean isIconResourcePdaOnUI = true;
    public static boolean isIconResourceIconOnUI = true;
    
    // ... when this is true show icon url on UI (?)
    public static boolean isIconUrlOnUI = true;
    public static boolean isIconUrlPdaOnUI = true;
    public static boolean isIconUrlIconOnUI = true;
    
    // ... when this is true show alt_text title on UI (?)
    public static boolean isAltTitleOnUI = true;
    
    // ... when this is true show alt_text_key title on UI (?)
    public static boolean isAltTitleKeyOnUI = true;
    
    // ... when this is true show resource_bundle title on UI (?)
    public static boolean isResourceBundleOnUI = true;

    // ... when this is true show image capable title on UI (?)
    public static boolean isImageCapableOnUI = true;

    // ... when this is true show color capable title on UI (?)
    public static boolean isColorCapableOnUI = true;

    // ... when this is true show sound capable title on UI (?)
    public static boolean isSoundCapableOnUI = true;
    
    // ... when this is true show device class title on UI (?)
    public static boolean isDeviceClassOnUI = true;
    
    public static boolean isRenderModeOnUI = true;
    public static boolean isNavTitleOnUI   = true;
    
    // ... user defined 'custom' attributes are off by default
    public static boolean isCustomAttrOnUI = false;
    public static boolean isCustomRuleOnUI = false;
    
    /** 
     * Title prefix and suffix of the icon resource field, set by showIconResource() for the
     * calling thread.
     **/
    
    public static ThreadLocal iconResourceTitlePrefix = new ThreadLocal();
    /**
     * Holds either the markup list text built by showIconResource, such as " ( wml )", or an empty
     * string when the descriptor places no markup restriction.
     */
    public static ThreadLocal iconResourceTitleAppend = new ThreadLocal();
    
    /**
     * The class is used only through its static members. Any construction would replace the shared
     * resource-name list with an empty one.
     */
    private UIBeanInfo() {
        super();
        
        volantisResourceNames = new LinkedList();
    }

    /**
     * Like every setter here, this writes a static field, so the change applies to all users and
     * threads at once.
     */
    public static void setIsAltTitleKeyOnUI(boolean isAltTitleKeyOnUI) {
        UIBeanInfo.isAltTitleKeyOnUI = isAltTitleKeyOnUI;
    }
    
    public static void setIsAltTitleOnUI(boolean isAltTitleOnUI) {
        UIBeanInfo.isAltTitleOnUI = isAltTitleOnUI;
    }
    
    public static void setIsColorCapableOnUI(boolean isColorCapableOnUI) {
        UIBeanInfo.isColorCapableOnUI = isColorCapableOnUI;
    }

    public static void setIsIconResourceOnUI(boolean isIconResourceOnUI) {
        UIBeanInfo.isIconResourceOnUI = isIconResourceOnUI;
    }
    
    public static void setIsIconUrlOnUI(boolean isIconUrlOnUI) {
        UIBeanInfo.isIconUrlOnUI = isIconUrlOnUI;
    }
    
    public static void setIsImageCapableOnUI(boolean isImageCapableOnUI) {
        UIBeanInfo.isImageCapableOnUI = isImageCapableOnUI;
    }
    
    public static void setIsResourceBundleOnUI(boolean isResourceBundleOnUI) {
        UIBeanInfo.isResourceBundleOnUI = isResourceBundleOnUI;
    }
    
    public static void setIsSoundCapableOnUI(boolean isSoundCapableOnUI) {
        UIBeanInfo.isSoundCapableOnUI = isSoundCapableOnUI;
    }

    public static void setIsCustomAttrOnUI(boolean isCustomAttrOnUI) {
        UIBeanInfo.isCustomAttrOnUI = isCustomAttrOnUI;
    }
    
    public static void setIsCustomRuleOnUI(boolean isCustomRuleOnUI) {
        UIBeanInfo.isCustomRuleOnUI = isCustomRuleOnUI;
    }

    public static void setIsDeviceClassOnUI(boolean isDeviceClassOnUI) {
        UIBeanInfo.isDeviceClassOnUI = isDeviceClassOnUI;
    }
    
    /**
     * True as soon as the aggregator reports one or more virtual portals. A list size of 0 gives
     * false and a size of 1 gives true.
     */
    public static boolean isMultipleVirtualPortalsDefined()
    {
        if( AggregatorConfig.getVPListSize() >= 1 )
            return true;
        else
            return false;
    }

    /**
     * A null argument keeps the current list, or creates an empty one if none exists yet. A
     * non-null argument replaces the list with a new LinkedList copy, so later changes to the
     * caller's list are not seen here.
     */
    public static void fillVolantisResourceNames(List names)
    {
        if (volantisResourceNames == null)
        {
            volantisResourceNames = new LinkedList();
        }
        if (names != null)
        {
            volantisResourceNames = new LinkedList(names);
        }
    }    
    
    /**
     * Decides whether the icon resource field is shown for this node, and stores its title
     * decoration in the static fields iconResourceTitlePrefix and iconResourceTitleAppend. Those
     * fields hold a value per thread, so a JSP must read them straight after this call.
     */
    public static boolean showIconResource( ContentAttributeBean contentnode, String icon_resource_name )
    {
        boolean showIconResource = false;
        String titlePrefix  = "";
        StringBuffer titleAppend = new StringBuffer();
        // The attribute name is decoded with WidgetUtil before the metadata lookup, so callers
        // pass the name in its encoded form.
        Descriptor irdesc = contentnode.extAttrMetaData.getMetaData( WidgetUtil.decode(icon_resource_name) ).getDescriptor();
        
        if (irdesc.isRequired())
        {
            // A required attribute gets an asterisk and a non-breaking space in front of its
            // title.
            titlePrefix ="*&nbsp;";
        }
        
        if ( irdesc.isValidForNode( contentnode.nodeType ) )
        {
            // When the descriptor restricts markups, the field is shown only if at least one of
            // the node's supported markups is valid. For supported markups html and wml with only
            // wml valid, the result is true and the suffix is " ( wml )". With no valid markup,
            // the result is false and the suffix is " ( )". With no markup restriction, the field
            // is shown and the suffix stays empty.
            if ( irdesc.isValidForMarkupDefined() )
            {
                titleAppend.append(" ( ");
                for (Iterator iter = contentnode.supportedMarkups.iterator(); iter.hasNext();)
                {
                    String supportedmarkup = (String)iter.next();
        
                    if ( irdesc.isValidForMarkup( supportedmarkup ) )
                    {
                        showIconResource = true;
                        titleAppend.append(supportedmarkup).append(" ");
                    }
                }//for
                titleAppend.append(")");
            }
            else
            {
                // Whether markup supported or not...
                showIconResource = true;
            }
        }//if node valid
        else // ...the property under test is NOT valid for this type of node
        {
            showIconResource = false;
        }
        
        // Both thread-locals are overwritten on every call, including with empty strings, so a
        // value left over from an earlier node never carries into this one.
        iconResourceTitlePrefix.set(titlePrefix);
        iconResourceTitleAppend.set(titleAppend.toString());
        
        return showIconResource;
    }//showIconResource
    
    
    /**
     * Emits one option tag per stored resource name. An option is marked selected when its name
     * matches the attribute's current literal value, ignoring case. The placeholder entry gets an
     * empty value so that choosing it submits nothing. For a placeholder "Select..." the result is
     * <option value="" > Select... </option>.
     */
    public static String printIconResourceOptions(ContentAttributeBean contentNode, String attrName, PortletRequest request)
    {
        StringBuffer sb = new StringBuffer();
        
        Iterator itr = volantisResourceNames.iterator();
        
        // The localized placeholder text is looked up once, before the loop, and compared with
        // each entry.
        String valueNotDefined = getValueNotDefinedString(request);
        
        while (itr.hasNext())
        {
            String rst = (String)itr.next();
            String selected = "";
            // The current literal is fetched again on every pass. A null literal leaves every
            // option unselected.
            String rName = contentNode.extAttrMetaData.getMetaData(WidgetUtil.decode(attrName)).getLiteral();
            if (rName != null && rst!= null && rst.equalsIgnoreCase(rName))
            {
                selected = "selected";
            }
            
            // Don't send back invalid 'valueNotDefined'
            String rvalue = ((rst!=null) && 
                             (rst.equalsIgnoreCase(valueNotDefined)) ) ? 
            		         "" : 
            		         rst;
            
            sb.append( new StringBuffer().append("<option value=\"")
                                         .append(rvalue)
                                         .append("\" ")
                                         .append(selected)
                                         .append(" > ")
                                         .append(rst)
                                         .append(" </option>\n")
                                         .toString() );
            
        }
        return sb.toString();
    }
    
    // returns 0 for valid key/bundle
    
    public static int validateAltTitleKey( String key, String rbName )
    {
        // Returns ATV_INVALID_RB when the bundle cannot be loaded for any reason, including a null
        // bundle name. Returns ATV_INVALID_KEY when the key is missing or getString fails in any
        // other way.
        ResourceBundle rb = null;
        try{
            rb = ResourceBundle.getBundle(rbName);
        }
        catch (MissingResourceException mre){
            return ATV_INVALID_RB;
        }
        catch( Exception e){
            return ATV_INVALID_RB;
        }
        
        try {
            rb.getString(key);
            return ATV_SUCCESS;
        }
        catch(MissingResourceException mke) {
            return ATV_INVALID_KEY;
        }
        catch( Exception e){
            return ATV_INVALID_KEY;
        }
    }
    
    /**
     * Any exception from getText yields defaultMessage. A null returned without an exception is
     * passed straight back to the caller.
     */
    public static String getMessageFromBundle(PortletContext 	context,
                                                          String              bundle, 
                                                          String       resourceKey,
                                                          Locale                req_locale,
                                                          String       defaultMessage) {
            
            String errorMessage;
            
            try{
                errorMessage = context.getText(bundle, resourceKey, req_locale);
        
                // Exception not thrown and errorMessage has a value
            }
            catch(Exception e1)
            {
                errorMessage = defaultMessage;
            }

            return errorMessage;
    }
    
    public static String getValueNotDefinedString(PortletRequest request)
    {
    	// The servlet context of the portlet session is cast to PortletContext so that
    	// getMessageFromBundle can look up text through it.
    	PortletContext pcontext = ( PortletContext ) request.getPortletSession().getServletContext();

        // Get user locale...
        Locale locale = request.getLocale();
        
        // Looks up the placeholder text for the user's locale. If the lookup throws, the literal
        // fallback text is used instead.
        return getMessageFromBundle( pcontext,
                                     "nls.extattr",
                                     "properties.option.selectstring",
                                     locale,
                                     "Select... (fallback)" );
    } 
    
    
    public static String getFriendlyName(MetaData md, Locale locale)
    {
        Descriptor descriptor = md.getDescriptor();
        
        // Delegates to DescriptorUtil for the locale-specific display name of the metadata's
        // descriptor.
        return DescriptorUtil.getFriendlyName(descriptor, locale);
    }
    
    /**
     * Turns a file-style path into a dotted bundle name. A null or all-blank input gives null. For
     * example, "/nls/extattr" becomes "nls.extattr", and "\nls\ext" becomes "nls.ext". Only one
     * leading dot is removed, and surrounding spaces are kept, because trim() is used only for the
     * blank test.
     */
    public static String fixRBpath(String aPath)
    {
        if ( (aPath==null) || (aPath.trim().length() < 1) )
        {
            return null;
        }

        String rst;
        rst = aPath.replace('/', '.');
        rst = rst.replace('\\', '.');
        
        if ( rst.startsWith (".") ) rst = rst.substring(1);
        
        return rst;
    }
    
    /**
     * Result codes returned by validateAltTitleKey.
     */
    public static final int ATV_SUCCESS     = 0;
    public static final int ATV_INVALID_RB  = 1;
    public static final int ATV_INVALID_KEY = 2;
    
    /**
     * These accessors read and write the Pda and Icon variants of the icon resource and icon URL
     * flags, which are also public fields.
     */
    public static boolean isIconResourceIconOnUI() {
        return isIconResourceIconOnUI;
    }

    public static boolean isIconResourcePdaOnUI() {
        return isIconResourcePdaOnUI;
    }

    public static boolean isIconUrlIconOnUI() {
        return isIconUrlIconOnUI;
    }

    public static boolean isIconUrlPdaOnUI() {
        return isIconUrlPdaOnUI;
    }
    

    public static void setIconResourceIconOnUI(boolean b) {
        isIconResourceIconOnUI = b;
    }

    public static void setIconResourcePdaOnUI(boolean b) {
        isIconResourcePdaOnUI = b;
    }

    public static void setIconUrlIconOnUI(boolean b) {
        isIconUrlIconOnUI = b;
    }

    public static void setIconUrlPdaOnUI(boolean b) {
        isIconUrlPdaOnUI = b;
    }
    
    /**
     * Render-mode and navigation-title visibility, exposed in the same way as the other flags.
     */
    public static boolean isRenderModeOnUI()
    {
        return isRenderModeOnUI;
    }

    public static void setRenderModeOnUI(boolean b)
    {
        isRenderModeOnUI = b;
    }

    public static boolean isNavTitleOnUI() {
        return isNavTitleOnUI;
    }

    public static void setNavTitleOnUI(boolean b) {
        isNavTitleOnUI = b;
    }
}
