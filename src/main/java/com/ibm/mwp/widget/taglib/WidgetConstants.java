/*
 * Constants shared by the widget tags: the message bundle base name, the HTML line break, and the
 * keys of messages looked up in that bundle.
 */
package com.ibm.mwp.widget.taglib;

/**
 * Common constants.
 */

public interface WidgetConstants {
  String copyright = 
    "\n\nLicensed Materials - Property of Example Corp. \n\n5724-L24 \n\n(C) Copyright Example Corp. 2004, 2005 All Rights Reserved. \n\nUS Government Users Restricted Rights - Use, duplication, or \ndisclosure restricted by GSA ADP Schedule Contract with \nExample Corp.\n\n";
  /**
   * Base name both tags pass to MWPResourceBundle.getBundle; the message keys below are looked up
   * in that bundle.
   */
  String MSG_BUNDLE = "nls.widget";
  
  String EMPTY_STR = "";
  String LINE_BREAK = "<br>";    
  String NOTHING_SELECTED_MSG = "NOTHING_SELECTED_MSG";    
  String ALREADY_ADDED_MSG = "ALREADY_ADDED_MSG";
  String INVALID_VALUE_MSG = "INVALID_VALUE_MSG";
  String REQ_FIELD_MSG = "REQ_FIELD_MSG";
  String REQ_RANGE_FIELD_MSG = "REQ_RANGE_FIELD_MSG";
  String INVALID_FIELD_MSG = "INVALID_FIELD_MSG";
  String INVALID_RANGES_MSG = "INVALID_RANGES_MSG";
  String RANGE_SUBFIELD_MIN = "RANGE_SUBFIELD_MIN";
  String RANGE_SUBFIELD_MAX = "RANGE_SUBFIELD_MAX";
  String MAXIMUM = "MAXIMUM";
  String MINIMUM = "MINIMUM";
    
  String ADD = "ADD";
  String REMOVE = "REMOVE";
  String SELECTED_VALUES = "SELECTED_VALUES";
  /**
   * Key of the label for the " " option that Widget adds to optional string choice lists.
   */
  String VALUE_UNDEFINED = "VALUE_UNDEFINED";
    
}
