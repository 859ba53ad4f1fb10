package com.ibm.mwp.util.aggregation;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;

/**
 * Provides a single logger shared by all of the aggregator classes.
 */
public class AggregatorLogger {
	
    private static final long serialVersionUID = 1L;
	private static final String COPYRIGHT = 
	    "\n\n" +
	    "(C) Copyright IBM Corp. 2004, 2005" +
	    " All Rights Reserved.\n\n";

	/**
	 * The name of this class.
	 */
	public static final String CLASS_NAME = AggregatorLogger.class.getName();

	/* The logger. */
	private static final Logger logger = LogManager.getLogManager().getLogger(AggregatorLogger.class);

    /**
     * Holds no instance state. The logger is static and shared.
     */
    public AggregatorLogger() {
        
    }

    /**
     * Returns the shared logger.
     * 
     * @return The log.
     */
    public static Logger getLogger() {
        // Every caller gets the same Logger, created once when this class is first loaded.
        return logger;
    }
}
