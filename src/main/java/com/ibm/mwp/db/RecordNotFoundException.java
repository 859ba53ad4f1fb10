package com.ibm.mwp.db;

/**
 * Signals that a record in the MWP database has not been found.
 *
 */
public class RecordNotFoundException extends Exception {

	/** Version numbering */
	private static final long serialVersionUID = 1L;

	/** Copyright statement. */
	private static final String COPYRIGHT = "\n\n(C) Copyright Example Vendor 2004, 2005 All Rights Reserved.\n\n";

	/**
	 * Constructor
	 * @param message exception message
	 */
	public RecordNotFoundException(final String message) {
		// The message is passed unchanged to Exception.
		super(message);
	}
}
