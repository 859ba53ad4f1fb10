/*
 * Plain record that Widget fills for each rendered field and WidgetFoundation reads at its end tag
 * to pick the required, numeric and URL fields that get validation script.
 */
package com.ibm.mwp.widget.taglib;

/**
 * Bean holding form field info
 */

public class FormField {
  static final String copyright = 
    "\n\nLicensed Materials - Property of Example Corp. \n\n5724-L24 \n\n(C) Copyright Example Corp. 2004, 2005 All Rights Reserved. \n\nUS Government Users Restricted Rights - Use, duplication, or \ndisclosure restricted by GSA ADP Schedule Contract with \nExample Corp.\n\n";
	
	String mName;
	String mFriendlyName;
	int mType;
	boolean mRequired = false;
	int mMin;
	int mMax;
	boolean isUrl = false;
  
  public final static int INTEGER= 3;
  public final static int RANGE= 5;	
	
}
