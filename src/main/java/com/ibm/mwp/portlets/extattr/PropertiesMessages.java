/*
 * Declares the message codes that the properties portlet reports. Each code is a MessageCode built
 * from a message identifier, the shared RESOURCE bundle name, a key equal to the constant's own
 * name, and this class's class loader.
 */
package com.ibm.mwp.portlets.extattr;

import com.ibm.wps.util.MessageCode;

public final class PropertiesMessages {
	
	private static final String COPYRIGHT = 
		"Licensed Materials - Property of Contoso, 5724-E76, 5724-E77, and 5655-M44, " +
		"(C) Copyright Contoso 2001, 2006 - All Rights reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with Contoso.";

	/**
	 * Bundle base name shared by every code below; it equals this class's fully qualified name and
	 * is looked up through the class loader that each code receives.
	 */
	private static final String RESOURCE = "com.ibm.mwp.portlets.extattr.PropertiesMessages";
	
	/**
	 * The private constructor keeps the class from being instantiated, so it serves only as a
	 * holder for these constants.
	 */
	private PropertiesMessages() {							
	}
		public static final MessageCode CLEAR_CACHE_SUCCESS = new MessageCode("CWMPP0201I", RESOURCE, "CLEAR_CACHE_SUCCESS", PropertiesMessages.class.getClassLoader()); // NLS_INFO
	public static final MessageCode CLEAR_CACHE_FAILED = new MessageCode("CWMPP0202E", RESOURCE, "CLEAR_CACHE_FAILED", PropertiesMessages.class.getClassLoader()); // NLS_SEVERE
	public static final MessageCode UI_RELOAD_SUCCESS = new MessageCode("CWMPP0203I", RESOURCE, "UI_RELOAD_SUCCESS", PropertiesMessages.class.getClassLoader()); // NLS_INFO
	public static final MessageCode UI_RELOAD_FAILED = new MessageCode("CWMPP0204E", RESOURCE, "UI_RELOAD_FAILED", PropertiesMessages.class.getClassLoader()); // NLS_SEVERE
	public static final MessageCode ALL_REQUIRED_FIELDS_CHECK_FAILED_1 = new MessageCode("CWMPP0205E", RESOURCE, "ALL_REQUIRED_FIELDS_CHECK_FAILED_1", PropertiesMessages.class.getClassLoader()); // NLS_SEVERE
	public static final MessageCode ATTR_DESC_FILE_NOT_FOUND = new MessageCode("CWMPP0206E", RESOURCE, "ATTR_DESC_FILE_NOT_FOUND", PropertiesMessages.class.getClassLoader()); // NLS_SEVERE
	public static final MessageCode EDIT_EXT_ATTR_SUCCESS = new MessageCode("CWMPP0207I", RESOURCE, "EDIT_EXT_ATTR_SUCCESS", PropertiesMessages.class.getClassLoader()); // NLS_INFO
	/**
	 * BasicContentAttributes.retrieveContext wraps this code in a WpsException for each context
	 * check that fails.
	 */
	public static final MessageCode NO_CONTEXT = new MessageCode("CWMPP0211E", RESOURCE, "NO_CONTEXT", PropertiesMessages.class.getClassLoader()); // NLS_SEVERE
	public static final MessageCode CURRENT_NODE_NULL = new MessageCode("CWMPP0212E", RESOURCE, "CURRENT_NODE_NULL", PropertiesMessages.class.getClassLoader()); // NLS_SEVERE
	public static final MessageCode EDIT_SUCCESS_1 = new MessageCode("CWMPP0213I", RESOURCE, "EDIT_SUCCESS_1", PropertiesMessages.class.getClassLoader()); // NLS_INFO
	public static final MessageCode CANT_EDIT_1 = new MessageCode("CWMPP0214E", RESOURCE, "CANT_EDIT_1", PropertiesMessages.class.getClassLoader()); // NLS_SEVERE
}
