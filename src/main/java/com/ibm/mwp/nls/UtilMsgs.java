/*
 * Declares nineteen MessageCode constants, all built once when the class is initialized. Each
 * pairs a message ID with a key in the bundle named by RESOURCE and with this class's loader, and
 * callers reach them only as static fields.
 */
package com.ibm.mwp.nls;

import com.ibm.wps.util.MessageCode;

/**
 * Holds the message codes of the utilities, the datastore access and the commands. Each code is bound to the RESOURCE bundle and
 * to this class's loader.
 */
public final class UtilMsgs {

	/**
	 * Bundle base name passed to every MessageCode below, so changing it moves all nineteen codes
	 * to another bundle at once.
	 */
	private static final String RESOURCE = "com.ibm.mwp.nls.UtilMsgs";

	/**
	 * Private, and the class is final, so it is never instantiated or extended and is used only
	 * for its constants.
	 */
	private UtilMsgs() {
	}

	/**
	 * The IDs run from CWMPU0001 to CWMPU0019 in declaration order and the fields are sorted
	 * alphabetically. Each key string repeats its field name exactly, numeric suffix included.
	 */
	public static final MessageCode CANNOT_FIND_CURRENT_SELECTION_0 = new MessageCode("CWMPU0001E", RESOURCE, "CANNOT_FIND_CURRENT_SELECTION_0", UtilMsgs.class.getClassLoader()); // NLS_SEVERE
	public static final MessageCode CANNOT_INSTANTIATE_RULE_GENERATOR_1 = new MessageCode("CWMPU0002E", RESOURCE, "CANNOT_INSTANTIATE_RULE_GENERATOR_1", UtilMsgs.class.getClassLoader()); // NLS_SEVERE
	public static final MessageCode CLEANUP_ERROR_0 = new MessageCode("CWMPU0003E", RESOURCE, "CLEANUP_ERROR_0", UtilMsgs.class.getClassLoader()); // NLS_SEVERE
	public static final MessageCode DATABASE_ACCESS_ERROR_0 = new MessageCode("CWMPU0004E", RESOURCE, "DATABASE_ACCESS_ERROR_0", UtilMsgs.class.getClassLoader()); // NLS_SEVERE
	public static final MessageCode DATABASE_ACCESS_ERROR_1 = new MessageCode("CWMPU0005E", RESOURCE, "DATABASE_ACCESS_ERROR_1", UtilMsgs.class.getClassLoader()); // NLS_SEVERE
	public static final MessageCode DESCRIPTOR_FILE_NOT_FOUND_1 = new MessageCode("CWMPU0006E", RESOURCE, "DESCRIPTOR_FILE_NOT_FOUND_1", UtilMsgs.class.getClassLoader()); // NLS_SEVERE
	public static final MessageCode ERROR_COMPLETE_COMMAND = new MessageCode("CWMPU0007E", RESOURCE, "ERROR_COMPLETE_COMMAND", UtilMsgs.class.getClassLoader()); // NLS_SEVERE
	public static final MessageCode ERROR_RUNLEVEL_1 = new MessageCode("CWMPU0008E", RESOURCE, "ERROR_RUNLEVEL_1", UtilMsgs.class.getClassLoader()); // NLS_SEVERE
	public static final MessageCode ERROR_UNEXPECTED_EXCEPTION = new MessageCode("CWMPU0009E", RESOURCE, "ERROR_UNEXPECTED_EXCEPTION", UtilMsgs.class.getClassLoader()); // NLS_SEVERE
	public static final MessageCode FILE_ACCESS_ERROR_1 = new MessageCode("CWMPU0010E", RESOURCE, "FILE_ACCESS_ERROR_1", UtilMsgs.class.getClassLoader()); // NLS_SEVERE
	public static final MessageCode IMPORTING_PORTLET_POLICIES_ERRORS_2 = new MessageCode("CWMPU0011E", RESOURCE, "IMPORTING_PORTLET_POLICIES_ERRORS_2", UtilMsgs.class.getClassLoader()); // NLS_SEVERE
	public static final MessageCode IMPORTING_PORTLET_POLICIES_RESULTS_2 = new MessageCode("CWMPU0012I", RESOURCE, "IMPORTING_PORTLET_POLICIES_RESULTS_2", UtilMsgs.class.getClassLoader()); // NLS_INFO
	public static final MessageCode INTERNAL_ERROR_0 = new MessageCode("CWMPU0013E", RESOURCE, "INTERNAL_ERROR_0", UtilMsgs.class.getClassLoader()); // NLS_SEVERE
	public static final MessageCode NAVCACHE_CACHE_DIS = new MessageCode("CWMPU0014I", RESOURCE, "NAVCACHE_CACHE_DIS", UtilMsgs.class.getClassLoader()); // NLS_INFO
	public static final MessageCode NAVCACHE_CACHE_ENB_4 = new MessageCode("CWMPU0015I", RESOURCE, "NAVCACHE_CACHE_ENB_4", UtilMsgs.class.getClassLoader()); // NLS_INFO
	public static final MessageCode NAVCACHE_ZERO_SIZE = new MessageCode("CWMPU0016W", RESOURCE, "NAVCACHE_ZERO_SIZE", UtilMsgs.class.getClassLoader()); // NLS_WARNING
	public static final MessageCode OBJECT_NOT_FOUND_0 = new MessageCode("CWMPU0017E", RESOURCE, "OBJECT_NOT_FOUND_0", UtilMsgs.class.getClassLoader()); // NLS_SEVERE
	public static final MessageCode PROPERTIES_FILE_NOT_FOUND_1 = new MessageCode("CWMPU0018E", RESOURCE, "PROPERTIES_FILE_NOT_FOUND_1", UtilMsgs.class.getClassLoader()); // NLS_SEVERE
	public static final MessageCode UTILLIST_3 = new MessageCode("CWMPU0019E", RESOURCE, "UTILLIST_3", UtilMsgs.class.getClassLoader()); // NLS_SEVERE
}
