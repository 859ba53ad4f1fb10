package com.ibm.mwp.logging;

import com.ibm.wps.util.MessageCode;

/**
 * This provides a Logger for logging. 
 */
public class Logger implements com.ibm.wps.logging.Logger
{
    /** the portal logger for this class */
    private com.ibm.wps.logging.Logger wpsLogger = null;


    /**
     * Creates a new MWP logger that delegates to the supplied portal logger.
     * 
     * @param logger the portal logger to delegate to.
     */
    public Logger(com.ibm.wps.logging.Logger logger)
    {
        // All calls are forwarded to this logger, so it must not be null, or every method throws
        // NullPointerException.
        wpsLogger = logger;
    }


    /**
     * @see com.ibm.wps.logging.Logger#isLogging(int)
     */
    public boolean isLogging(int logLevel)
    {
        // Callers test this before building log text, so the level passed here must match the
        // level used for the call that follows.
        return wpsLogger.isLogging(logLevel);
    }

    /**
     * @see com.ibm.wps.logging.Logger#message(int, java.lang.String, com.ibm.wps.util.MessageCode)
     */
    public void message(int logLevel, String loggingMethod, MessageCode msgCode)
    {
        // Message calls pass level, method name and message code through unchanged; this class
        // adds no formatting or filtering of its own.
        wpsLogger.message(logLevel, loggingMethod, msgCode);
    }

    /**
     * @see com.ibm.wps.logging.Logger#message(int, java.lang.String, com.ibm.wps.util.MessageCode, java.lang.Object[])
     */
    public void message(int logLevel, String loggingMethod, MessageCode msgCode, Object []parms)
    {
        wpsLogger.message(logLevel, loggingMethod, msgCode, parms);
    }

    /**
     * @see com.ibm.wps.logging.Logger#message(int, java.lang.String, com.ibm.wps.util.MessageCode, java.lang.Throwable)
     */
    public void message(int logLevel, String loggingMethod, MessageCode msgCode, Throwable t)
    {
        wpsLogger.message(logLevel, loggingMethod, msgCode, t);
    }
    
    /** 
     * @see com.ibm.wps.logging.Logger#message(int, String, com.ibm.wps.util.MessageCode, java.lang.Object[], java.lang.Throwable)
     */
    public void message(int logLevel, String loggingMethod, MessageCode msgCode, Object []parms, Throwable t)
    {
        wpsLogger.message(logLevel, loggingMethod, msgCode, parms, t);
    }

    /**
     * @see com.ibm.wps.logging.Logger#text(int, java.lang.String, java.lang.String)
     */
    public void text(int logLevel, String loggingMethod, String text)
    {
        // Text calls forward the free-form text as given; it is not localised here.
        wpsLogger.text(logLevel, loggingMethod, text);
    }

    /**
     * @see com.ibm.wps.logging.Logger#text(int, java.lang.String, java.lang.String, java.lang.Object[])
     */
    public void text(int logLevel, String loggingMethod, String text, Object[] parms)
    {
        wpsLogger.text(logLevel, loggingMethod, text, parms);
    }

    /**
     * @see com.ibm.wps.logging.Logger#text(int, java.lang.String, java.lang.String, java.lang.Throwable)
     */
    public void text(int logLevel, String loggingMethod, String text, Throwable t)
    {
        wpsLogger.text(logLevel, loggingMethod, text, t);
    }
    
    /**
     * @see com.ibm.wps.logging.Logger#text(int, java.lang.String, java.lang.String, java.lang.Object[], java.lang.Throwable)
     */
    public void text(int logLevel, String loggingMethod, String text, Object[] parms, Throwable t)
    {
        wpsLogger.text(logLevel, loggingMethod, text, parms, t);
    }

    /**
     * @see com.ibm.wps.logging.Logger#entry(int, java.lang.String)
     */
    public void entry(int logLevel, String loggingMethod)
    {
        // Entry and exit calls pass the caller's METHOD string through, so the pairs in the trace
        // match only if callers use the same string for both.
        wpsLogger.entry(logLevel, loggingMethod);
    }

    /**
     * @see com.ibm.wps.logging.Logger#entry(int, java.lang.String, java.lang.Object)
     */
    public void entry(int logLevel, String loggingMethod, Object parm1)
    {
        wpsLogger.entry(logLevel, loggingMethod, parm1);
    }
    
    /**
     * @see com.ibm.wps.logging.Logger#entry(int, java.lang.String, java.lang.Object, java.lang.Object)
     */
    public void entry(int logLevel, String loggingMethod, Object parm1, Object parm2)
    {
        wpsLogger.entry(logLevel, loggingMethod, parm1, parm2);
    }

    /**
     * @see com.ibm.wps.logging.Logger#entry(int, java.lang.String, java.lang.Object[])
     */
    public void entry(int logLevel, String loggingMethod, Object[] parms)
    {
        wpsLogger.entry(logLevel, loggingMethod, parms);
    }

    /**
     * @see com.ibm.wps.logging.Logger#exit(int, java.lang.String)
     */
    public void exit(int logLevel, String loggingMethod)
    {
        wpsLogger.exit(logLevel, loggingMethod);
    }

    /**
     * @see com.ibm.wps.logging.Logger#exit(int, java.lang.String, byte)
     */
    public void exit(int logLevel, String loggingMethod, byte retValue)
    {
        // Each primitive overload forwards to the matching portal overload, so return values are
        // logged without boxing.
        wpsLogger.exit(logLevel, loggingMethod, retValue);
    }

    /**
     * @see com.ibm.wps.logging.Logger#exit(int, java.lang.String, short)
     */
    public void exit(int logLevel, String loggingMethod, short retValue)
    {
        wpsLogger.exit(logLevel, loggingMethod, retValue);
    }

    /**
     * @see com.ibm.wps.logging.Logger#exit(int, java.lang.String, int)
     */
    public void exit(int logLevel, String loggingMethod, int retValue)
    {
        wpsLogger.exit(logLevel, loggingMethod, retValue);
    }

    /**
     * @see com.ibm.wps.logging.Logger#exit(int, java.lang.String, long)
     */
    public void exit(int logLevel, String loggingMethod, long retValue)
    {
        wpsLogger.exit(logLevel, loggingMethod, retValue);
    }

    /**
     * @see com.ibm.wps.logging.Logger#exit(int, java.lang.String, float)
     */
    public void exit(int logLevel, String loggingMethod, float retValue)
    {
        wpsLogger.exit(logLevel, loggingMethod, retValue);
    }

    /**
     * @see com.ibm.wps.logging.Logger#exit(int, java.lang.String, double)
     */
    public void exit(int logLevel, String loggingMethod, double retValue)
    {
        wpsLogger.exit(logLevel, loggingMethod, retValue);
    }

    /**
     * @see com.ibm.wps.logging.Logger#exit(int, java.lang.String, char)
     */
    public void exit(int logLevel, String loggingMethod, char retValue)
    {
        wpsLogger.exit(logLevel, loggingMethod, retValue);
    }

    /**
     * @see com.ibm.wps.logging.Logger#exit(int, java.lang.String, boolean)
     */
    public void exit(int logLevel, String loggingMethod, boolean retValue)
    {
        wpsLogger.exit(logLevel, loggingMethod, retValue);
    }

    /**
     * @see com.ibm.wps.logging.Logger#exit(int, java.lang.String, java.lang.Object)
     */
    public void exit(int logLevel, String loggingMethod, Object retValue)
    {
        // Object return values are passed by reference; how they are printed is left to the portal
        // logger.
        wpsLogger.exit(logLevel, loggingMethod, retValue);
    }

    /**
     * @see com.ibm.wps.logging.Logger#stackTrace(int, java.lang.String, java.lang.String)
     */
    public void stackTrace(int logLevel, String loggingMethod, String text)
    {
        // Forwards the text unchanged to the portal stack trace call.
        wpsLogger.stackTrace(logLevel, loggingMethod, text);
    }

}
