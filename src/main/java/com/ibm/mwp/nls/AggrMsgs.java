package com.ibm.mwp.nls;

import com.ibm.wps.util.MessageCode;

/**
 * Holds the message codes of the aggregation and the preload-notice redirects. Each code is bound to the RESOURCE bundle and
 * to this class's loader.
 */
public final class AggrMsgs {

	private static final String RESOURCE = "com.ibm.mwp.nls.AggrMsgs";

	/**
	 * Never instantiated; the class only holds the static message codes.
	 */
	private AggrMsgs() {
	}

	public static final MessageCode DO_NOT_PROMPT_ERROR_3 = new MessageCode("CWMPA0001E", RESOURCE, "DO_NOT_PROMPT_ERROR_3", AggrMsgs.class.getClassLoader()); // NLS_SEVERE
}
