package com.ibm.mwp.nls;

import com.ibm.wps.util.MessageCode;

/**
 * Holds the message codes of the preload-notice user store. Each code is bound to the RESOURCE bundle and
 * to this class's loader.
 */
public final class PreloadNoticeMsgs {

	private static final String RESOURCE = "com.ibm.mwp.nls.PreloadNoticeMsgs";

	private PreloadNoticeMsgs() {
	}

	/**
	 * Codes run 0001 to 0003 in field order, and the third argument repeats the field name; keep
	 * both in step when adding or renaming.
	 */
	public static final MessageCode DATASOURCE_ERROR_1 = new MessageCode("CWMPN0001E", RESOURCE, "DATASOURCE_ERROR_1", PreloadNoticeMsgs.class.getClassLoader()); // NLS_SEVERE
	public static final MessageCode DATA_ERROR_1 = new MessageCode("CWMPN0002E", RESOURCE, "DATA_ERROR_1", PreloadNoticeMsgs.class.getClassLoader()); // NLS_SEVERE
	public static final MessageCode SQL_ERROR_1 = new MessageCode("CWMPN0003E", RESOURCE, "SQL_ERROR_1", PreloadNoticeMsgs.class.getClassLoader()); // NLS_SEVERE
}
