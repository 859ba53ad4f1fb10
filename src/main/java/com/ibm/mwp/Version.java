package com.ibm.mwp;

import java.util.ResourceBundle;

/**
 * This class is used to access version information.
 * Version.SERVER_VERSION gives the version of the server.
 * 
 */
public class Version
{
    /** Version numbering */
    private static final long serialVersionUID = 1L;
    /** Copyright statement. */
    private static final String COPYRIGHT = "\n\n(C) Copyright Example Vendor 2004, 2005 All Rights Reserved.\n\n";

    
    /** The name of this server. */
    public final static String SERVER_NAME;

    /** The information on this server. */
    public final static String SERVER_INFO;

    /** The version of this server. */
    public final static String SERVER_VERSION;

    /** The major version of this server. */
    public final static int SERVER_VERSION_MAJOR;

    /** The minor version of this server. */
    public final static int SERVER_VERSION_MINOR;

    /** The milli version of this server. */
    public final static int SERVER_VERSION_MILLI;

    /** The micro version of this server. */
    public final static int SERVER_VERSION_MICRO;

    /** The build number of this server. */
    public final static String BUILD_NUMBER;

    /** The build date of this server. */
    public final static String BUILD_DATE;

    /** The build time of this server. */
    public final static String BUILD_TIME;

    /** The product number of this server. */
    public final static String PRODUCT_NUMBER;

    // =============================================================
    // D E F A U L T  V E R S I O N  V A L U E S  
    // =============================================================
    
    /** Default major server version. */
    private final static String SERVER_VERSION_MAJOR_DEFAULT = "5";
    
    /** Default minor server version. */
    private final static String SERVER_VERSION_MINOR_DEFAULT = "1";
    
    /** Default milli server version. */
    private final static String SERVER_VERSION_MILLI_DEFAULT = "0";
    
    /** Default micro server version. */
    private final static String SERVER_VERSION_MICRO_DEFAULT = "0";


    /**
     * Runs once when the class is first used. A missing bundle or key throws
     * MissingResourceException here, and a non-numeric part makes parseInt throw; either fails
     * class initialisation, and every later use of Version then fails too.
     */
    static
    {
        ResourceBundle bundle = ResourceBundle
                .getBundle("com.ibm.mwp.Version");

        // All four version parts must be present in the bundle; only a value starting with "@"
        // falls back to a default.
        String versionMajor = bundle.getString("server.version.major");
        String versionMinor = bundle.getString("server.version.minor");
        String versionMilli = bundle.getString("server.version.milli");
        String versionMicro = bundle.getString("server.version.micro");
        
        /* Check that version numbers are there. If they
         * aren't then use default values.
         */
        if (versionMajor.startsWith("@"))
        {
            versionMajor = SERVER_VERSION_MAJOR_DEFAULT;
        }
        if (versionMinor.startsWith("@"))
        {
            versionMinor = SERVER_VERSION_MINOR_DEFAULT;
        }
        if (versionMilli.startsWith("@"))
        {
            versionMilli = SERVER_VERSION_MILLI_DEFAULT;
        }
        if (versionMicro.startsWith("@"))
        {
            versionMicro = SERVER_VERSION_MICRO_DEFAULT;
        }
        
        SERVER_VERSION_MAJOR = Integer.parseInt(versionMajor);
        SERVER_VERSION_MINOR = Integer.parseInt(versionMinor);
        SERVER_VERSION_MILLI = Integer.parseInt(versionMilli);
        SERVER_VERSION_MICRO = Integer.parseInt(versionMicro);

        StringBuffer version = new StringBuffer();
        version.append(SERVER_VERSION_MAJOR);
        version.append('.');
        version.append(SERVER_VERSION_MINOR);
        if (SERVER_VERSION_MILLI > 0 || SERVER_VERSION_MICRO > 0)
        {
            version.append('.');
            version.append(SERVER_VERSION_MILLI);
        }
        if (SERVER_VERSION_MICRO > 0)
        {
            version.append('.');
            version.append(SERVER_VERSION_MICRO);
        }
        SERVER_VERSION = version.toString();

        SERVER_NAME = bundle.getString("server.name");

        // Built from SERVER_NAME and SERVER_VERSION, so both must be assigned before this line;
        // for example a name of "MWP" gives "MWP/5.1".
        SERVER_INFO = new StringBuffer().append(SERVER_NAME).append('/')
                .append(SERVER_VERSION).toString();

        BUILD_NUMBER = bundle.getString("build.number");
        BUILD_DATE = bundle.getString("build.date");
        BUILD_TIME = bundle.getString("build.time");
        PRODUCT_NUMBER = bundle.getString("product.number");

    }

    /**
     * Private, so only the static fields are used.
     */
    private Version()
    { /* cannot be instantiated */
    }
}
