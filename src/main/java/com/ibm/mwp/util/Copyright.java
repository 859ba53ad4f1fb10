package com.ibm.mwp.util;

import com.ibm.mwp.Version;
import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;

/**
 * A common place to put our copyrights.
 * 
 * Also this class builds the server version and copyright information and logs it, keeping it in a field so it can be
 * referenced elsewhere.
 */
public class Copyright {

    public static final String COPYRIGHT_SHORT = "\n\n(C) Copyright Example Vendor 2004, 2005 All Rights Reserved.\n\n";

    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor \n\n5724-L24 \n\n(C) Copyright Example Vendor 2004, 2005 All Rights Reserved. \n\n"
            + "US Government Users Restricted Rights - Use, duplication, or \ndisclosure restricted by GSA ADP Schedule Contract with \nExample Vendor.\n\n";

    public static final String YEARS = "2004, 2005";

    /**
     * the server banner with product, version and copyright information
     */
    public static String SERVER_COPYRIGHT_LOG;

    /**
     * the common logger
     */
    private static Logger logger = LogManager.getLogManager().getLogger(Copyright.class);

    /**
     * Set up the server version information
     */
    static {
        // Builds the banner once, when the class first loads, and keeps it in
        // SERVER_COPYRIGHT_LOG.
        StringBuffer sb = new StringBuffer("\n");
        sb.append("        ").append("-------------------------------------------------------").append("\n");
        sb.append("        ").append(Version.SERVER_NAME).append(" ").append(Version.SERVER_VERSION).append("\n");
        // Version fields are appended as they are, so an empty or null field appears in the banner
        // as blank or "null".
        sb.append("        ").append("Build Level: ").append(Version.BUILD_NUMBER).append(" ").append(Version.BUILD_DATE).append(" ").append(
                Version.BUILD_TIME).append("\n");
        sb.append("        ").append("Licensed Materials - Property of Example Vendor").append("\n");
        sb.append("        ").append(Version.PRODUCT_NUMBER).append("\n");
        sb.append("        ").append("(C) Copyright Example Vendor ").append(YEARS).append(" All Rights Reserved.").append("\n");
        sb.append("        ").append("-------------------------------------------------------").append("\n");
        SERVER_COPYRIGHT_LOG = sb.toString();
        // The banner is logged at level 112 only, so it appears only when tracing at that level is
        // on.
        logger.text(112, "init", SERVER_COPYRIGHT_LOG);
    }

    /**
     * This method is static and does nothing. It's only purpose is to allow the static block above to run when this
     * class is first loaded.
     */
    public static void init() {
    }

}
