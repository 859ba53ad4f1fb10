package com.ibm.mwp.logging;

import com.ibm.mwp.util.Copyright;

/**
 * This class provides a simple singular LogManager for MWP usage. 
 */
public class LogManager
{

    /**
     * Copyright.
     */
    public final static String COPYRIGHT = "\n\n(C) Copyright Example Software Co. 2004, 2005 All Rights Reserved.\n\n";
    
    /** the WebSphere Portal Log Manager that the MWP abstraction layer binds to */
    private static com.ibm.wps.logging.LogManager wpLogManager = null;

    /** our wrapper */
    private static LogManager mwpLogManager = null;
    
    /**
     * Initialise the copyright statement.
     */
    static
    {
        // Runs once when the class loads, before any instance or logger is handed out.
        Copyright.init();
    }
    
    /**
     * Private constructor; use getLogManager() to obtain the instance.
     */
    private LogManager()
    {
    }
    
    /**
     * This provides the singular instance of MWP's LogManager which binds to WebSphere's LogManager.
     *  
     * @return {@link LogManager} The log manager.
     */
    public static synchronized LogManager getLogManager()
    {
        // The first call creates the wrapper and binds the portal manager; every later call
        // returns that same wrapper.
        if (mwpLogManager == null)
        {
            mwpLogManager = new LogManager();
            // This is set together with the wrapper, so getLogger always finds the portal manager
            // bound.
            wpLogManager = com.ibm.wps.logging.LogManager.getLogManager();
        }
        
        return mwpLogManager;
    }
    
    /**
     * Return a new logger.
     * 
     * @param aClass The class that this logger pertains to.
     * @return Logger A new logger.
     */
    public Logger getLogger(final Class aClass)
    {
        // Every call builds a new wrapper around whatever logger the portal manager returns for
        // the class.
        return new Logger(wpLogManager.getLogger(aClass));
    }

}
