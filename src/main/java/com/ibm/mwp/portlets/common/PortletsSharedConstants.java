/*
 * Holds string constants shared across portlets: node type identifiers, the name used for XDIME
 * markup and the MIME type for JSR 168 XDIME content.
 */
package com.ibm.mwp.portlets.common;

/**
 * Constants to share across portlets
 */
public class PortletsSharedConstants
{
	static final String copyright =
		"\n\nLicensed Materials - Property of IBM \n\n5724-L24 \n\n" +
		"(C) Copyright IBM Corp. 2004, 2005 All Rights Reserved. \n\n" +
		"US Government Users Restricted Rights - Use, duplication, or \ndisclosure restricted by GSA ADP Schedule Contract with \nIBM Corp.\n\n";

	/**
	 * These public static final String fields are compile-time constants inlined into the classes
	 * that use them, so changing one means recompiling those classes.
	 */
	public static final String NODE_TYPE_PORTLET = "node.portlet";

	public static final String NODE_TYPE_NAVNODE = "node.navnode";

	public static final String XDIME_MARKUP_NAME = "xdime";

	public static final String JSR168_XDIME_MIME_TYPE = "x-application/vnd.xdime+xml";
}
