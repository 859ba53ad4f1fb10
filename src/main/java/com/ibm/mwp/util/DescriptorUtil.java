package com.ibm.mwp.util;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.mwp.metadata.descriptor.Descriptor;
import com.ibm.mwp.metadata.descriptor.ValueOptionDescriptor;

import java.util.Locale;

/**
 * Resolves display names for descriptors, falling back to fixed text when a bundle lookup fails.
 */
public class DescriptorUtil {
    public static final long serialVersionUID = 1L;

    public static final String COPYRIGHT = Copyright.COPYRIGHT_SHORT;

    private static final Logger logger = LogManager.getLogManager().getLogger(DescriptorUtil.class);

    /**
     * Get a localized friendly name from the specified descriptor, using the mwp resource bundle class
     * 
     * Check to see if getFriendlyNameResource() is not null, if not: - use the descriptor's resource bundle name to
     * get a ResourceBundle object - use the friendly name resource as a key into the Resource Bundle
     * 
     * @param d, the descriptor
     * @return the friendly name
     */
    public static String getFriendlyName(Descriptor d, Locale locale) {
        // The result is null when there is no resource key and the descriptor has no coded
        // friendly name.
        String friendlyName = null;

        // See if a resource lookup is required
        String friendlyNameKey = d.getFriendlyNameResource();
        // A non-null key means a localized name is wanted; the coded name is used only as a
        // default for the lookup.
        if (friendlyNameKey != null) {
            // Use the descriptor's resource bundle name
            String rbName = d.getResourceBundle();
            try {
                // Get the resource bundle with the specified name
                MWPResourceBundle rb = MWPResourceBundle.getBundle(rbName, locale);

                String codedFriendlyName = d.getFriendlyName();
                // If no static friendly name was provided, check for a bundle
                // friendly name
                if (codedFriendlyName == null) {
                    // With no coded default, a missing key goes to the catch block through
                    // whatever getString throws.
                    friendlyName = rb.getString(friendlyNameKey);
                }
                // If a backup friendly name was provided, check for a bundle
                // friendly name
                else {
                    // The coded name is handed to the bundle as a fallback value for a missing
                    // key.
                    friendlyName = rb.getString(friendlyNameKey, codedFriendlyName);
                }
            }
            // If the lookup fails, use the bundle name and key as the friendly name
            catch (Exception e) {
                if (logger.isLogging(111)) {
                    logger.text(111, "getFriendlyName()", "Exception loading friendly name", e);
                }
                // Any failure gives "bundle:key", for example "myBundle:title.key", so the caller
                // always gets a visible non-null name.
                friendlyName = rbName + ":" + friendlyNameKey;
            }
        }
        // Else just use the coded friendly name
        else {
            friendlyName = d.getFriendlyName();
        }

        return friendlyName;
    }

    /**
     * Get a localized friendly name from the specified value option descriptor.
     * 
     * Check to see if getFriendlyNameResource() is not null, if not: - use rbName to get a ResourceBundle object - use
     * the friendly name resource as a key into the Resource Bundle
     * 
     * @param vod, the value option
     * @param rbName, the resource bundle name to use to localize the friendly name
     * @return the friendly name
     */
    public static String getFriendlyName(ValueOptionDescriptor vod, String rbName, Locale locale) {
        // Unlike the descriptor version, the bundle name comes from the caller, because the value
        // option carries none of its own.
        String friendlyName = null;

        // See if a resource lookup is required
        String friendlyNameKey = vod.getFriendlyNameResource();
        if (friendlyNameKey != null) {
            try {
                // Get the resource bundle with the specified name
                MWPResourceBundle rb = MWPResourceBundle.getBundle(rbName, locale);

                String codedFriendlyName = vod.getFriendlyName();
                // If no static friendly name was provided, check for a bundle
                // friendly name
                if (codedFriendlyName == null) {
                    friendlyName = rb.getString(friendlyNameKey);
                }
                // If a backup friendly name was provided, check for a bundle
                // friendly name
                else {
                    friendlyName = rb.getString(friendlyNameKey, codedFriendlyName);
                }
            }
            // If the lookup fails, use the bundle name and key as the friendly name
            catch (Exception e) {
                if (logger.isLogging(111)) {
                    logger.text(111, "getFriendlyName(VOD)", "Exception loading VOD friendly name", e);
                }
                friendlyName = rbName + ":" + friendlyNameKey;
            }
        }
        // Else just use the coded friendly name or value
        else {
            friendlyName = vod.getFriendlyName();
            // A value option with no name of any kind is shown by its raw value.
            if (friendlyName == null) {
                friendlyName = vod.getValue();
            }
        }

        return friendlyName;
    }
}
