/*
 * Builds HTML fragments and client-side JavaScript as strings for attribute-editing forms: labeled
 * yes/no radio pairs, text and integer fields, min/max range fields, drop-downs, and an
 * enumeration editor with add and remove buttons. The generators share helpers such as
 * generateLabel, generateInputElement and the generateSelect overloads, and they all read three
 * static layout flags. Each label writes an empty span_<name> element, which the script from
 * generateFieldValidation later fills with a required marker. That script registers required,
 * numeric, range and URL fields and defines namespaced validation functions that report all
 * failures in one alert. Several methods take the current PortletResponse from thread attributes,
 * so they must run on a thread serving a portlet request.
 */
package com.ibm.mwp.widget.taglib;

import com.ibm.mwp.util.MWPResourceBundle;
import com.ibm.mwp.util.StringUtil;
import com.ibm.mwp.util.WebUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.jetspeed.portlet.PortletResponse;
import org.apache.jetspeed.portletcontainer.util.ThreadAttributesManager;

/**
 * Every field and method is static, so the layout flags below are shared by all callers in the JVM
 * rather than held per instance.
 */
public class WidgetUtil implements WidgetConstants {

	static final String copyright = "\n\nLicensed Materials - Property of Example Corp \n\n5724-L24 \n\n(C) Copyright Example Corp. 2004, 2005 All Rights Reserved. \n\nUS Government Users Restricted Rights - Use, duplication, or \ndisclosure restricted by GSA ADP Schedule Contract with \nExample Corp.\n\n";
	
	// Flag for placing attribute name and value on same line or not.
	// If set to TRUE then friendly name
	// will be displayed like this "Name:____________"
	private static boolean NAME_ON_SAME_LINE = false;
	
	// Flag for putting a line break after a generated widget
	private static boolean TRAILING_BREAK = false;
	
	// Flag for putting a line break before a generated widget
	private static boolean LEADING_BREAK = false;
	
	
	// constants for JavaScript methods
	private static final String NEW_LINE = "\n";
	
	// data definitions
	private static final String SPACER = "&nbsp;&nbsp;&nbsp;&nbsp;";
	/**
	 * Attribute text added to the one option whose key equals selValue in the map-based
	 * generateSelect.
	 */
	private static final String SELECTED = "selected";
	/**
	 * Written by the generated addReqSymbol script into a field's span_<name> element, followed by
	 * a non-breaking space.
	 */
	private static final String REQUIRED_CHAR = "*";
	/**
	 * These file names are appended to the portlet-encoded /images/ URL in generateEnumeration to
	 * build the remove and add button icons.
	 */
	private static final String DELETE_IMG = "delete.gif";
	private static final String ADD_IMG = "add.gif";
	
	/**
	 * Width used by plain text inputs and by the map-based and selected-list selects;
	 * generateInteger does not use it and sizes its field from maxLen instead.
	 */
	public static final String STYLE_DEFAULT_WIDTH = "width: 400px;";
	/**
	 * Width of the fieldset that generateOpenStyleBox opens around an enumeration editor.
	 */
	public static final String STYLE_DEFAULT_GROUPBOX_WIDTH = "width: 580px;";
	
	/**
	 * encodeAsStr puts this between values without escaping them; for example [a, b, c] becomes
	 * a|b|c.
	 */
	public static final String STR_ENCODING_SEP_CHAR = "|";

	/**
	 * This will first generate a friendly name with the value followed by two
	 * radio buttons with a true/false value and the friendly name output
	 * from the properties file.
	 */
	public static String generateBoolean(String attrName, String attrID, String friendlyName, boolean initialValue, Locale locale)
	{
		StringBuffer sb = new StringBuffer();

		// LEADING_BREAK and TRAILING_BREAK both start false and nothing here changes them, so by
		// default no <br> surrounds the fragment.
		if (WidgetUtil.LEADING_BREAK)
			sb.append("<br>");
		
		// The label's for attribute uses attrName, but both radios take attrID as their id, so the
		// label only points at an input when the two strings are equal.
		generateLabel(sb, friendlyName, attrName);

		// NAME_ON_SAME_LINE starts false, so the label normally sits on its own line above the
		// inputs; when true, four non-breaking spaces separate them.
		if (WidgetUtil.NAME_ON_SAME_LINE) 
			sb.append(SPACER);
		else
			sb.append("<br>");
		
		// output a true/false radio button selector
		sb.append("<input type=\"radio\" value=\"true\" name=\"" + attrName + "\"" + " id=\"" + attrID + "\"");

		// Both radios share attrName, so the browser keeps only one of them checked, and
		// initialValue decides which one gets the checked attribute.
		if (initialValue) {
			sb.append(" checked >");
		} else {
			sb.append(" >");
		}
		
		// The YES and NO texts are looked up in the nls.widget bundle for the caller's locale; no
		// fallback text is supplied for either key.
		MWPResourceBundle rb = MWPResourceBundle.getBundle("nls.widget", locale);
		String trueStr = rb.getString("YES");
		String falseStr = rb.getString("NO");
		
		sb.append(trueStr);
		sb.append("</input>");

		sb.append(SPACER);

		// false value
		sb.append("<input type=\"radio\" value=\"false\" name=\"" + attrName + "\"" + " id=\"" + attrID + "\"");
		if (! initialValue) {
			sb.append(" checked >");
		} else {
			sb.append(" >");
		}

		sb.append(falseStr);
		sb.append("</input>");
		
		if (WidgetUtil.TRAILING_BREAK)
			sb.append("<br>");
		
		return sb.toString();
	}
	
	
	/**
	 * This will first generate a friendly name with the value followed by
	 * a drop down representing an optional boolean type attribute.
	 */
	public static String generateOptionalBoolean(String attrName, String attrID, String friendlyName, 
												 List /*String*/ initialValue, Locale locale)
	{
		StringBuffer sb = new StringBuffer();

		if (WidgetUtil.LEADING_BREAK)
			sb.append("<br>");
		
		// Unlike the other generators, this one always puts a <br> after the label and never
		// checks NAME_ON_SAME_LINE or TRAILING_BREAK.
		generateLabel(sb, friendlyName, attrName);		
		sb.append("<br>");
		
		// construct the values and labels list for our drop-down

		List valuesList = new LinkedList();
		// The values 0, 1 and 2 pair by position with the three labels built below from bundle
		// keys info.bool.option0, option1 and option2.
		valuesList.add("0");
		valuesList.add("1");
		valuesList.add("2");

		// initialValue is used as the selected list, so each of "0", "1" or "2" it contains is
		// marked selected; with an empty list nothing is marked, and the browser shows the first
		// option of the size-1 drop-down.
		List labelsList = new LinkedList();
		
		// loadString takes the label only from the bundle, so the fallback text given here never
		// appears; substituteString then puts friendlyName into {0}, for example "{0} must be
		// required" with "Title" gives "Title must be required".
		labelsList.add(substituteString(
						loadString("nls.widget",
								   "info.bool.option0",
								   locale,
								   "{0} must not be required (fallback)"
								   ),
				   		friendlyName
				   )
				);
		
		labelsList.add(substituteString(
						loadString("nls.widget",
								   "info.bool.option1",
								   locale,
								   "{0} must be required (fallback)"
								   ),
				   		friendlyName
				   )
				);
		
		labelsList.add(substituteString(
							loadString("nls.widget", 
								   "info.bool.option2", 
								   locale, 
								   "{0} is not relevant (fallback)"
								   ),
						friendlyName
				    )
				);
			
		
		// we generate the drop-down menu with the initial value
		// selected
		sb.append(generateSelect(attrName, attrID, 1, labelsList, valuesList, initialValue));
		
		return sb.toString();
	}
	/**
	 * Builds a labeled single-line text field with the default CSS width whose maxlength attribute
	 * is maxLen; the initial value passes through WebUtil.encodeQuotes before it goes into the
	 * value attribute.
	 */
	public static String generateString(String attrName, String attrID, String friendlyName, String initialValue, int maxLen)
	{
		
		StringBuffer sb = new StringBuffer();
		
		if (WidgetUtil.LEADING_BREAK)
			sb.append("<br>");
		
		generateLabel(sb, friendlyName, attrName);

		if (WidgetUtil.NAME_ON_SAME_LINE) 
			sb.append(SPACER);
		else
			sb.append("<br>");
	

		// attrName and attrID are inserted inside double-quoted attributes as they are, so they
		// must not contain a double quote.
		sb.append("<input type=\"text\"" +
				 " value=\"" + WebUtil.encodeQuotes(initialValue) + "\"" + 
				 " name=\""  + attrName + "\"" +
				 " id=\"" + attrID + "\"" + 
				 " style=\"" + STYLE_DEFAULT_WIDTH + "\" " +
				 " maxlength=\"" + maxLen + "\"" + ">");
		
		if (WidgetUtil.TRAILING_BREAK)
			sb.append("<br>");
			
		return sb.toString();
	}

	
	/**
	 * Same layout as the fixed-width generateString, but generateInputElement writes the field: a
	 * non-empty options map gives a label-sorted drop-down with initialValue preselected,
	 * otherwise a text input.
	 */
	public static String generateString(String attrName, String attrID, String friendlyName, String initialValue,
										Map options)
	{
		StringBuffer sb = new StringBuffer();
		
		if (WidgetUtil.LEADING_BREAK)
			sb.append("<br>");
		
		generateLabel(sb, friendlyName, attrName);

		if (WidgetUtil.NAME_ON_SAME_LINE) 
			sb.append(SPACER);
		else
			sb.append("<br>");

		// rows is 1 and maxLen is -1, so the text-field branch writes maxlength="-1"; the
		// drop-down branch uses neither value.
		generateInputElement(sb, attrName, attrID, initialValue, 1, options, -1 );
		
		if (WidgetUtil.TRAILING_BREAK)
			sb.append("<br>");
			
		return sb.toString();
	}
	
	
	/**
	 * The bounds affect only the label text from generateIntegerLabel; no range is enforced here,
	 * because range checks happen in the script that generateFieldValidation writes.
	 */
	public static String generateInteger(String attrName, String attrID, String friendlyName, 
										 String initialValue, int maxLen, int min, int max, 
										 boolean showMinMax, 
										 MWPResourceBundle rb)
	{	
		StringBuffer sb = new StringBuffer();		
		if (WidgetUtil.LEADING_BREAK)
			sb.append("<br>");		
		// Generate friendly name display and value, then to the next line
		// and then display an text field for the value entry.
		// change the length of the field based on values passed in
		String label = generateIntegerLabel(friendlyName, min, max, showMinMax, rb);
		// The label text may already contain the min/max hint, and it is still wired to attrName
		// through the span and for attribute.
		generateLabel(sb, label, attrName);
		if (WidgetUtil.NAME_ON_SAME_LINE) 
			sb.append(SPACER);
		else
			sb.append("<br>");
		// multiply the max length by 10 to get the pixel width of the field
		int determinedWidth = maxLen * 10;
		// The width is ten pixels per allowed character; for example maxLen 5 gives style width:
		// 50px and maxlength="5".
		sb.append("<input type=\"text\"" +
				 " value=\"" + WebUtil.encodeQuotes(initialValue) + "\"" +
				 " name=\"" + attrName + "\"" +
				 " id=\"" + attrID + "\"" +
				 " style=\"" + "width: " + determinedWidth + "px;" + "\" " +
				 " maxlength=\"" + maxLen + "\"" + ">");
		if (WidgetUtil.TRAILING_BREAK)
			sb.append("<br>");
		return sb.toString();
	}
	
	/**
	 * Integer.MIN_VALUE and Integer.MAX_VALUE mean no bound: with both bounds set it uses
	 * INTEGER_MIN_MAX_LABEL, with only min INTEGER_MIN_ONLY_LABEL, with only max
	 * INTEGER_MAX_ONLY_LABEL, and with neither bound set or with showMinMax false it returns the
	 * label unchanged.
	 */
	public static final String generateIntegerLabel(String label, int min, int max, boolean showMinMax, MWPResourceBundle rb)
	{
		if (showMinMax == true)
		{
			if ((min != Integer.MIN_VALUE) && (max != Integer.MAX_VALUE)) 
			{	
				// The parameters are filled by position into the bundle pattern; for example label
				// "Port", min 1 and max 65535 give parms {"Port", "1", "65535"}.
				String [] parms = { label, String.valueOf(min), String.valueOf(max) };
				label = MWPResourceBundle.substituteStrings(rb.getString("INTEGER_MIN_MAX_LABEL"), parms);
			}
			else if (min != Integer.MIN_VALUE) 
			{
				String [] parms = { label, String.valueOf(min) };
				label = MWPResourceBundle.substituteStrings(rb.getString("INTEGER_MIN_ONLY_LABEL"), parms);
			}
			else if (max != Integer.MAX_VALUE) 
			{
				String [] parms = { label, String.valueOf(max) };
				label = MWPResourceBundle.substituteStrings(rb.getString("INTEGER_MAX_ONLY_LABEL"), parms);
			}
		}
		return label;
	}
		
	/**
	 * Note the parameter order: max comes before min for both the current values and the bounds;
	 * the two text fields get their names and ids from attrName, not attrID.
	 */
	public static final String generateRange(String attrName, String attrID,
			String friendlyName, String currMaxValue, String currMinValue,
			int max, int min, boolean showMinMax, int maxLen, MWPResourceBundle rb)
	{	
		StringBuffer sb = new StringBuffer();		
		if (WidgetUtil.LEADING_BREAK)
			sb.append("<br>");		
		// Generate friendly name display and value, then to the next line
		// and then display the min and max text fields for the value entry.
		String label = generateIntegerLabel(friendlyName, min, max, showMinMax, rb);
		generateLabel(sb, label, attrName);
		if (WidgetUtil.NAME_ON_SAME_LINE)
			sb.append(SPACER);
		else
			sb.append("<br>");
		// These suffixes must match the name+'_min' and name+'_max' that the generated
		// addReqRangeField and addRangeField script builds to find the two inputs.
		String maxFieldName = attrName + "_max";
		String minFieldName = attrName + "_min";
		// Each lookup passes an English default next to the key.
		String maxLabel = rb.getString("MAXIMUM", "Maximum");
		String minLabel = rb.getString("MINIMUM", "Minimum");
		// A null current value becomes an empty field, so encodeQuotes never receives null here.
		if (currMaxValue == null)
			currMaxValue = "";
		if (currMinValue == null)
			currMinValue = "";
		// The min field is written before the max field, each with its own label and span, and a
		// spacer separates them.
		generateLabel(sb, minLabel, minFieldName);		
		// Unlike generateInteger, these inputs get no width style, only maxlength.
		sb.append("<input type=\"text\"" + 
				" value=\"" + WebUtil.encodeQuotes(currMinValue) + "\"" + 
				" name=\"" + minFieldName + "\"" + 
				" id=\"" + minFieldName + "\"" + 
				" maxlength=\"" + maxLen + "\"" +
				" >");
		sb.append(SPACER);
		generateLabel(sb, maxLabel, maxFieldName);		
		sb.append("<input type=\"text\"" + 
				 " value=\"" + WebUtil.encodeQuotes(currMaxValue) + "\"" + 
				 " name=\"" + maxFieldName + "\"" + 
				 " id=\"" + maxFieldName + "\"" + 
				 " maxlength=\"" + maxLen + "\"" +
				 " >");
		if (WidgetUtil.TRAILING_BREAK)
			sb.append("<br>");
		return sb.toString();
	}
	// Generate a Label for the associated attribute, preceded by a span
	// that can hold the required symbol
	public static void generateLabel(StringBuffer sb, String label, String attrName) {
		// addReqSymbol and removeReqSymbol in the validation script find this span by id, so a
		// field must be registered under the same name given here as attrName.
		sb.append("<span id=\"span_" + attrName + "\"></span>");
		// label is appended without encoding, so any markup in it is rendered as HTML.
		sb.append("<label for=\"" + attrName +"\">" + label + "</label>");
		sb.append(NEW_LINE);
	}
	/**
	 * Inside a fieldset it writes a chooser named attrName_choice with an Add button, a four-row
	 * list box attrName_selected showing the current values, a Remove button, and a hidden field
	 * named attrName that holds the values joined by '|'. form must be the HTML form's name,
	 * because the button scripts address fields as document.<form>.<field>.
	 */
	public static String generateEnumeration(String form, String attrName, String attrID, String friendlyName, String initialValue, Map options, List currentValues, int maxLen, MWPResourceBundle mRB)
	{ 
		StringBuffer sb = new StringBuffer();

		if (WidgetUtil.LEADING_BREAK )
			sb.append("<br>");
		
		generateOpenStyleBox(sb, friendlyName);
		// The label points at attrID_choice, which is the id given to the chooser below.
		generateLabel(sb, friendlyName, attrID+"_choice");
		
		if (WidgetUtil.NAME_ON_SAME_LINE) 
			sb.append(SPACER);
		else
			sb.append("<br>");
		
		// The chooser starts with an empty value, so no option is preselected unless the map has a
		// key equal to ""; maxLen applies only when no options are given and a text field is
		// written.
		generateInputElement(sb, attrName+"_choice", attrID+"_choice", "", 1, options, maxLen);
		sb.append("&nbsp;&nbsp;");

		// generate the button image
		PortletResponse pResponse = (PortletResponse)ThreadAttributesManager.getAttribute(
                "org.apache.jetspeed.portletcontainer.portlet.response");
        // If no response is stored in the thread attributes, pResponse is null and this call
        // throws NullPointerException; encodeURI turns /images/ into the portlet's resource URL.
        String baseURL = pResponse.encodeURI("/images/");
		String imageURL = baseURL + ADD_IMG;
		// The javascript: link passes DOM references to the chooser and to the selected list box,
		// both built from form and attrName.
		generateImgButton(sb, imageURL, 
				mRB.getString("ADD"), 
				"addSelected(document." + form + "." + attrName + "_choice, document." + form + "." + attrName + "_selected)");
		
		// generate selected values list box for enumeration
		
		sb.append("<br>");
		sb.append("<br>");

		// The SELECTED_VALUES text gets friendlyName substituted for {0}.
		String enumLabel = substituteString(mRB.getString("SELECTED_VALUES"), friendlyName);
		generateLabel(sb, enumLabel, attrID+"_selected");		
		
		if (WidgetUtil.NAME_ON_SAME_LINE) 
			sb.append(SPACER);
		else
			sb.append("<br>");
		
		sb.append("\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n");
		// start of first row in the table
		sb.append("  <tr valign=\"top\"><td nowrap>\n");
		sb.append("    <td nowrap>\n");
		
	    // The list box takes currentValues as option values and selectedLabels as option texts,
	    // paired by position, so both lists must have the same length.
	    List selectedLabels;

	    // we need labels for the values selected
		if ((options != null) && (options.size() != 0)) {
			// With options, each current value is shown by its map label, or as itself when the
			// map has no entry; for example options {de=German} and values [de, xx] give labels
			// [German, xx]. Without options, the values are their own labels.
			selectedLabels = new ArrayList();
			Iterator it = currentValues.iterator();
			while (it.hasNext()) {
				String curr = (String)it.next();
				String displayValue = (String)options.get(curr);
				if (displayValue != null) {
					selectedLabels.add(displayValue);
				} else {
					selectedLabels.add(curr);
				}
			}
		} else { 
			// nothing to do
			selectedLabels = currentValues; 
		}
		// output the list box to the HTML
		generateSelect(sb, attrName+"_selected", 
				attrID+"_selected", 
				4, 
				selectedLabels, currentValues);
		
		
		sb.append("\n    </td>\n");
		
		sb.append("    <td nowrap>\n");
		sb.append("\n      &nbsp;&nbsp;");
		// generate the button images 
		imageURL = baseURL + DELETE_IMG;
		// The Remove link receives only the selected list box; the hidden field written next
		// carries the values under attrName itself, for example [a, b] gives a|b.
		generateImgButton(sb, imageURL, 
				mRB.getString("REMOVE"), 
				"removeSelected(document." + form + "." + attrName + "_selected)");

		// generate a hidden field that contains the list of current values
		generateHiddenField(sb, attrName, encodeAsStr(currentValues));
		
		// The hidden field is named attrName, which is why the validation script moves focus to
		// attrName_choice when a required hidden field fails.
		sb.append("    </td>\n");
		
		// end of the first row
		sb.append("  </tr>\n");
		
		// end the table
		sb.append("</table>\n");
		
		// This closes the cell, table and fieldset opened by generateOpenStyleBox, so the two
		// calls must stay paired.
		generateCloseStyleBox(sb);
		
		return sb.toString();
	}
	
	// generate closing style box tags
	private static void generateCloseStyleBox(StringBuffer sb)
	{
		sb.append("</td>");
		sb.append("</tr>");
		// Adds a blank spacer row to match the one generateOpenStyleBox puts at the top.
		sb.append("<tr><td>&nbsp;</td></tr>");
		sb.append("</table>");
		sb.append("</FIELDSET>");
		
	}
	// generate opening style box tags
	private static void generateOpenStyleBox(StringBuffer sb, String legend)
	{
		// The legend text is appended without encoding.
		sb.append("<FIELDSET style='" + STYLE_DEFAULT_GROUPBOX_WIDTH + "'>");
		sb.append("<legend>");
		sb.append(legend);
		sb.append("</legend>");
		
		sb.append("<table width='100%' border='0' cellpadding='1' cellspacing='0' >");
		sb.append("<tr><td>&nbsp;</td></tr>");
		sb.append("<tr>");
		// The <td> is left open, so whatever is written before generateCloseStyleBox lands in that
		// single cell.
		sb.append("<td>");
	}
	
	/**
	 * Joins the values in iteration order; an empty list gives "", and each element must be a
	 * String or the cast throws ClassCastException.
	 */
	public static final String encodeAsStr(List /*String*/ values)
	{
		StringBuffer buf = new StringBuffer();  
		Iterator it = values.iterator();
		while (it.hasNext()) {
			String val = (String)it.next();
			// A separator is added only once the buffer is non-empty, so leading empty strings
			// drop out: ["", "b"] gives "b", while ["a", ""] gives "a|".
			if (buf.length() > 0) {
				buf.append(STR_ENCODING_SEP_CHAR);
			}
			buf.append(val);
		}
		return buf.toString();
	}
	
	
	/**
	 * A non-null, non-empty options map gives a size-1 drop-down sorted by label with value
	 * preselected; otherwise it writes a text input with the default width and maxlength maxLen.
	 */
	public static void generateInputElement(StringBuffer sb, String name, String id,  
											String value, int rows, Map options, int maxLen) 
	{	
		// if options list was specified
		if ((options != null) && (options.size() > 0)) {
			
			generateSelect(sb, name, id, value, 
						   1, options);
		} else {
			// generate text field value
			sb.append("<input type=\"text\"" + 
					 " value=\"" + WebUtil.encodeQuotes(value) + "\"" + 
					 " name=\"" + name + "\"" + 
					 " id=\"" + id + "\"" + 
					 " style=\"" + STYLE_DEFAULT_WIDTH + "\"" +
					 " maxlength=\"" + maxLen + "\"" +
					 " >");
		}
	}
	
	/**
	 * Writes a select with no option marked selected; the loop runs over values, so labels needs
	 * at least as many entries or itLab.next() throws NoSuchElementException.
	 */
	public static void generateSelect(StringBuffer sb, String name, String id, int rows, List /*String*/ labels, List /*String*/ values)
	{	
		sb.append("<select name=\"" + name + "\"" + 
						   " id=\"" + id + "\"" + 
						   " size=\"" + rows + "\"" +
						   " style=\"" + "width: " + "400" + "px;" + "\" " + 
						   ">");
		
		Iterator itVal = values.iterator();
		Iterator itLab = labels.iterator();
		while (itVal.hasNext()) {
			String value = (String)itVal.next();
			String label = (String)itLab.next();
			sb.append("<option value=\"" + WebUtil.encodeQuotes(value) + "\" >" + WebUtil.encodeQuotes(label) + "</option>");
		}
			
		sb.append("</select>");
	}
	
	/**
	 * Writes a drop-down from a key-to-label map, lists options by label, and marks the option
	 * whose key equals selValue.
	 */
	public static void generateSelect(StringBuffer sb, String name, String id, String selValue, int rows, Map options) {
		sb.append("<select name=\"" + name + "\"" +
				   " id=\"" + id + "\"" + 
				   " size=\"" + rows + "\"" +
				   " style=\"" + STYLE_DEFAULT_WIDTH + "\"" +
				   " >");
		
		// create a reverse lookup map
		Map reverseOptions = new HashMap();
		
		// start a list which is going to be sorted
		List sortList = new LinkedList();
		
		// we build a reverse lookup here to work on sorting labels
		// and get a list of sorted options with values sorted by labels
		Iterator it = options.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry)it.next();			
			
			// The reverse map goes from label to key; when two keys share a label the later entry
			// replaces the earlier one, so every copy of that label in the sorted list emits the
			// same key.
			reverseOptions.put(entry.getValue(), entry.getKey());
		}
		
		sortList.addAll(options.values());
		
		if (!sortList.isEmpty()) {
			// Natural ordering applies, so labels must be mutually comparable Strings with no
			// nulls, and the order is case-sensitive: "Zeta" sorts before "alpha".
			Collections.sort(sortList);
			Iterator it1 = sortList.iterator();
		
			while (it1.hasNext()) {
				String value = (String)it1.next();			
				String key = (String)reverseOptions.get(value);
				
				// equals is called on the map key, so a null selValue simply matches nothing; for
				// example {en=English, de=German} with selValue "de" lists English, then German
				// marked selected.
				String selected = ((key.equals(selValue)) ? SELECTED : "");
				
				sb.append("<option value=\"" + WebUtil.encodeQuotes(key) + "\" " + selected + ">" + WebUtil.encodeQuotes(value) + "</option>");
			}
		}
				
		sb.append("</select>");

	}
	// generate a select from a list of labels and values, marking the selected values
	public static String generateSelect(String name, String id, int rows, List /*String*/ labels, List /*String*/ values, List /*String*/selectedValues)
	{	
		StringBuffer sb = new StringBuffer();
			
		sb.append("<select name=\"" + name + "\"" + 
						   " id=\"" + id + "\"" + 
						   " size=\"" + rows + "\"" +
						   " style=\"" + STYLE_DEFAULT_WIDTH + "\"" +
						   " >");
		
		Iterator itVal = values.iterator();
		Iterator itLab = labels.iterator();
		while (itVal.hasNext()) {
			String value = (String)itVal.next();
			String label = (String)itLab.next();
			
			// Every value found in selectedValues gets the selected attribute, so several options
			// can be marked; a null selectedValues throws NullPointerException.
			if (selectedValues.contains(value)) {
				sb.append("<option value=\"" + WebUtil.encodeQuotes(value) + "\" selected >" + WebUtil.encodeQuotes(label) + "</option>");
			} else {
				sb.append("<option value=\"" + WebUtil.encodeQuotes(value) + "\" >" + WebUtil.encodeQuotes(label) + "</option>");
			}
			
		}
			
		sb.append("</select>");
		
		return sb.toString();
	}
	
	/**
	 * Generate a button with a icon to surround it 
	 */
	public static void generateImgButton(StringBuffer sb, String imgURL, String label, String function)
	{
		// function goes after javascript: inside a double-quoted href, so it must not contain
		// double quotes; the calls built in this class use only names, dots, commas and
		// parentheses.
		sb.append("<a href=\"javascript:" + function + "\" style=\"text-decoration:none;\" >");
		// label fills alt, title and the visible text, each time without encoding.
		sb.append("<img  align=\"absmiddle\" alt=\"" + label + "\" title=\"" + label + "\" src=\"" + imgURL + "\" border=\"0\">"
				+ "<span class=\"wpsDialogIconText\">&nbsp;" + label + "</span>");
		sb.append("</a>");
	}
	
	/**
	 * Generate a hidden field that holds the list of values
	 */
	public static void generateHiddenField(StringBuffer sb, String attrName, String value)
	{
		// The same attrName serves as both name and id, so script can reach the field as
		// document.<form>.<attrName>.
		sb.append("<input type=\"hidden\"" + 
				 	" value=\"" + WebUtil.encodeQuotes(value) + "\"" + 
				 	" name=\"" + attrName + "\"" + 
				 	" id=\"" + attrName + "\">");
		
		sb.append(NEW_LINE);
		
	}
	
	/**
	 * Writes a script block that sets global variables nothingSelectedMsg, alreadyAddedMsg and
	 * invalidValueMsg to bundle texts inside single quotes. The statements end without semicolons
	 * and rely on the line breaks between them.
	 */
	public final static void generateEnumJavaScript(StringBuffer sb, String attrName, MWPResourceBundle rb)
	{
					sb.append(NEW_LINE);
		
					sb.append("<script language='javascript'>");
		
					sb.append(NEW_LINE);
		
					sb.append("var nothingSelectedMsg='" + rb.getString("NOTHING_SELECTED_MSG") + "'");
		
					sb.append(NEW_LINE);
		
					sb.append("var alreadyAddedMsg='" + rb.getString("ALREADY_ADDED_MSG") + "'");
		
					sb.append(NEW_LINE);
		
					sb.append("var invalidValueMsg='" + rb.getString("INVALID_VALUE_MSG") + "'");
		
					sb.append(NEW_LINE);
		
					sb.append("</script>");
	}
	
	// returns the JavaScript to firstly add all the required fields
	// and also adds the form name in for validation
	public final static void generateFieldValidation(StringBuffer sb, List reqFields, List numericFields, List URLFields, String formName, MWPResourceBundle rb)
	{
		// generate start of script block
		sb.append(NEW_LINE);
		// The registration calls and function definitions all go into this one script block, so
		// the calls can run before the function declarations that follow, because JavaScript
		// hoists declarations within a script.
		sb.append("<script language='javascript'>").append(NEW_LINE);
		
		// generate the top section of the validation routine
		// which consists of variables and global functions
		sb.append("   var reqFieldsMsg = '" + rb.getString("REQ_FIELD_MSG") + "\\n';").append(NEW_LINE);
		// Each message ends with the two characters backslash and n, which JavaScript reads as a
		// newline at runtime.
		sb.append("   var reqRangesMsg = '" + rb.getString("REQ_RANGE_FIELD_MSG") + "\\n';").append(NEW_LINE);
		sb.append("   var invalidFieldsMsg = '" + rb.getString("INVALID_FIELD_MSG") + "\\n';").append(NEW_LINE);
		sb.append("   var invalidRangesMsg = '" + rb.getString("INVALID_RANGES_MSG") + "\\n';").append(NEW_LINE);
		// firstFailedReq is shared by all the validate functions: the first failure sets it, later
		// ones leave it alone, and doValidateFields focuses that field and then clears it.
		sb.append("   var firstFailedReq = '';").append(NEW_LINE);
		// Each registry holds small arrays: reqFields [name, label]; reqGroups and rangeFields
		// [name, name_min, name_max, label]; numericFields [name, label, min, max]; URLFields
		// [name, label].
		sb.append("   var reqFields = new Array();").append(NEW_LINE);
		sb.append("   var reqGroups = new Array();").append(NEW_LINE);
		sb.append("   var rangeFields = new Array();").append(NEW_LINE);
		sb.append("   var numericFields = new Array();").append(NEW_LINE);
		sb.append("   var URLFields = new Array();").append(NEW_LINE);
		sb.append(NEW_LINE);
		
		// generate the functions that are embedded in the head of the page
		// which depends on their being a form on the page
	    PortletResponse pResponse = (PortletResponse)ThreadAttributesManager.getAttribute(
                "org.apache.jetspeed.portletcontainer.portlet.response");

		// encodeNamespace prefixes each function name with the portlet namespace so that several
		// portlets on one page keep separate functions; addReqSymbol, removeReqSymbol, isNumeric,
		// isInRange and trim are called by their plain names.
		final String m_addReqField = pResponse.encodeNamespace("addReqField");
		final String m_removeReqField = pResponse.encodeNamespace("removeReqField");
		final String m_removeReqFieldFromList = pResponse.encodeNamespace("removeReqFieldFromList");
		final String m_addReqRangeField = pResponse.encodeNamespace("addReqRangeField");
		final String m_addNumericField = pResponse.encodeNamespace("addNumericField");
		final String m_addURLField = pResponse.encodeNamespace("addURLField");
		final String m_addRangeField = pResponse.encodeNamespace("addRangeField");
		final String m_doValidateFields = pResponse.encodeNamespace("doValidateFields");
		final String m_doValidateRanges = pResponse.encodeNamespace("doValidateRanges");
		final String m_doValidateRequiredRange = pResponse.encodeNamespace("doValidateRequiredRange");
		final String m_doValidateNumeric = pResponse.encodeNamespace("doValidateNumeric");
		final String m_doValidateURL = pResponse.encodeNamespace("doValidateURL");
		final String m_isEmpty = pResponse.encodeNamespace("isEmpty");
		final String m_isInvalidURL = pResponse.encodeNamespace("isInvalidURL");
		
		// generate an add request field call to the true function
		// and RequestRequiredRanges
		if (reqFields != null) {
			// Each element must be a FormField; a required range goes to reqGroups and every other
			// type goes to reqFields.
			Iterator it = reqFields.iterator();
			while (it.hasNext()) {
				FormField f = (FormField)it.next();
				// type 5 is a range field
				if (f.mType == FormField.RANGE) {
					// The field name passes through encode before it becomes the script-side name,
					// so the matching form element must use the same encoded name.
					sb.append(m_addReqRangeField + "('" + encode(f.mName) + "', '" + f.mFriendlyName + "');");
				} else {
					sb.append(m_addReqField + "('" + encode(f.mName) + "', '" + f.mFriendlyName + "');");
				}
				sb.append(NEW_LINE);
			}
		}
		
		// generate an add numeric field call to the true function
		// numerics and ranges
		if (numericFields != null) {
			Iterator it = numericFields.iterator();
			while (it.hasNext()) {
				FormField f = (FormField)it.next();
				// type 5 is a range field, type 3 a numeric field
				if (f.mType == FormField.RANGE) {
					// A range registers three entries: numeric checks on name_min and name_max
					// with the subfield labels and the shared mMin/mMax bounds, plus a rangeFields
					// entry for the min-not-above-max check. For example name "port.range" is
					// encoded to "port_range" and gives port_range_min and port_range_max.
					String maxName = substituteString(rb.getString("RANGE_SUBFIELD_MAX"), f.mFriendlyName);
					String minName = substituteString(rb.getString("RANGE_SUBFIELD_MIN"), f.mFriendlyName);
					sb.append(m_addNumericField + "('" + encode(f.mName) + "_min', '" + 
							minName + "', " + f.mMin + ", " + f.mMax + ");").append(NEW_LINE);
					sb.append(m_addNumericField + "('" + encode(f.mName) + "_max', '" + 
							maxName + "', " + f.mMin + ", " + f.mMax + ");").append(NEW_LINE);
					sb.append(m_addRangeField + "('" + encode(f.mName) + "', '" + f.mFriendlyName + "');").append(NEW_LINE);
				} else if (f.mType == FormField.INTEGER) {
					// Types other than RANGE and INTEGER found in numericFields emit only a
					// newline.
					sb.append(m_addNumericField + "('" + encode(f.mName) + "', '" + 
							WebUtil.decodeJSQuotes(f.mFriendlyName) + "', " + f.mMin + ", " + f.mMax + ");"); 
				}
				sb.append(NEW_LINE);
			}
		}

		// generate an add URL field call to the true function
		if (URLFields != null) {
			// All URL registrations go on one line, and a single newline follows after the loop.
			Iterator it = URLFields.iterator();
			while (it.hasNext()) {
				FormField f = (FormField)it.next();
				sb.append(m_addURLField + "('" + encode(f.mName) + "', '"  + WebUtil.decodeJSQuotes(f.mFriendlyName) + "' );"); 
			}
			sb.append(NEW_LINE);
		}
		
		// generate the client side method
		sb.append("function " + m_addReqField + "(name, friendlyName) {").append(NEW_LINE);
		sb.append("   var len = reqFields.length;").append(NEW_LINE);
		sb.append("   reqFields[len] = new Array(2);").append(NEW_LINE);
		sb.append("   reqFields[len][0] = name;").append(NEW_LINE);
		sb.append("   reqFields[len][1] = friendlyName;").append(NEW_LINE);
		sb.append("   addReqSymbol('span_' + name);").append(NEW_LINE);
		sb.append("}").append(NEW_LINE);
		
		// generate the method to remove a required field
		sb.append("function " + m_removeReqField + "(name) {").append(NEW_LINE);
		// A name is removed from both registries because it may have been registered as a plain
		// required field or as a required range.
		sb.append("   " + m_removeReqFieldFromList + "(name, reqFields);").append(NEW_LINE);
		sb.append("   " + m_removeReqFieldFromList + "(name, reqGroups);").append(NEW_LINE);
		sb.append("}").append(NEW_LINE);
		
		// generate the method to remove a name from the list
		sb.append("function " + m_removeReqFieldFromList + "(name, list) {").append(NEW_LINE);
		sb.append("   var len = list.length;").append(NEW_LINE);
		sb.append("   var i;").append(NEW_LINE);
		sb.append("\t  var deleted = false;").append(NEW_LINE);
		// The first loop finds the index, the second shifts the later entries down by one:
		// removing 'b' from [a, b, c] stops at i=1, copies c to index 1, and then the length
		// becomes 2. If the name is absent, i reaches len and nothing changes.
		sb.append("\t  for (i=0; i < len; i++) {").append(NEW_LINE);
		sb.append("\t\t if (list[i][0] == name) {").append(NEW_LINE);
		sb.append("\t\t\tdeleted = true;").append(NEW_LINE);
		sb.append("\t\t\tbreak;").append(NEW_LINE);
		sb.append("\t\t }").append(NEW_LINE);
		sb.append("\t  }").append(NEW_LINE);
		sb.append("\t  for ( ; i < len; i++) {").append(NEW_LINE);
		sb.append("\t\t if (i+1 < len) {").append(NEW_LINE);
		sb.append("\t\t\tlist[i] = list[i+1];").append(NEW_LINE);
		sb.append("\t\t }").append(NEW_LINE);
		sb.append("\t  }").append(NEW_LINE);
		sb.append("\t  if (deleted) {").append(NEW_LINE);
		// The array is shortened and the marker cleared only when the name was found.
		sb.append("\t\t list.length = len-1;").append(NEW_LINE);
		sb.append("\t\t removeReqSymbol('span_' + name);").append(NEW_LINE);
		sb.append("\t  }").append(NEW_LINE);
		sb.append("}").append(NEW_LINE);
		
		// generate the method to add the required symbol to the named <div>
		sb.append("function addReqSymbol(name) {").append(NEW_LINE);
		// The missing semicolon is handled by automatic semicolon insertion; a missing span makes
		// div null and the innerHTML assignment throws.
		sb.append("   var div = document.getElementById(name)").append(NEW_LINE);
		sb.append("   div.innerHTML = '" + REQUIRED_CHAR + "&nbsp;';").append(NEW_LINE);
		sb.append("}").append(NEW_LINE);
		
		// generate the method to remove the required symbol from the named <div>
		sb.append("function removeReqSymbol(name) {").append(NEW_LINE);
		sb.append("   var div = document.getElementById(name)").append(NEW_LINE);
		sb.append("   div.innerHTML = '';").append(NEW_LINE);
		sb.append("}").append(NEW_LINE);
		// generate the method that will add a required group
		// require groups must have name _min and _max
		sb.append("function " + m_addReqRangeField + "(name, friendlyName) {").append(NEW_LINE);
		sb.append("   var len = reqGroups.length;").append(NEW_LINE);
		sb.append("   reqGroups[len] = new Array(4);").append(NEW_LINE);
		sb.append("   reqGroups[len][0] = name;").append(NEW_LINE);
		sb.append("   reqGroups[len][1] = name+'_min';").append(NEW_LINE);
		sb.append("   reqGroups[len][2] = name+'_max';").append(NEW_LINE);
		sb.append("   reqGroups[len][3] = friendlyName;").append(NEW_LINE);
		sb.append("   addReqSymbol('span_' + name);").append(NEW_LINE);
		sb.append("}").append(NEW_LINE);
		
		// add a method to add a range field that needs to be validated 
		// require groups must have name _min and _max
		sb.append("function " + m_addRangeField + "(name, friendlyName) {").append(NEW_LINE);
		sb.append("   var len = rangeFields.length;").append(NEW_LINE);
		sb.append("   rangeFields[len] = new Array(4);").append(NEW_LINE);
		sb.append("   rangeFields[len][0] = name;").append(NEW_LINE);
		sb.append("   rangeFields[len][1] = name+'_min';").append(NEW_LINE);
		sb.append("   rangeFields[len][2] = name+'_max';").append(NEW_LINE);
		sb.append("   rangeFields[len][3] = friendlyName;").append(NEW_LINE);
		sb.append("}").append(NEW_LINE);
		
		// generate the method that will add a numeric field with 
		// its range that must be within
		sb.append("function " + m_addNumericField + "(name, friendlyName, min, max) {").append(NEW_LINE);
		sb.append("   var len = numericFields.length;").append(NEW_LINE);
		sb.append("   numericFields[len] = new Array(4);").append(NEW_LINE);
		sb.append("   numericFields[len][0] = name;").append(NEW_LINE);
		sb.append("   numericFields[len][1] = friendlyName;").append(NEW_LINE);
		sb.append("   numericFields[len][2] = min;").append(NEW_LINE);
		sb.append("   numericFields[len][3] = max;").append(NEW_LINE);
		sb.append("}").append(NEW_LINE);
		
		// generate the method that will add URL fields
		sb.append("function " + m_addURLField + "(name, friendlyName) {").append(NEW_LINE);
		sb.append("   var len = URLFields.length;").append(NEW_LINE);
		sb.append("   URLFields[len] = new Array(2);").append(NEW_LINE);
		sb.append("   URLFields[len][0] = name;").append(NEW_LINE);
		sb.append("   URLFields[len][1] = friendlyName;").append(NEW_LINE);
		sb.append("}").append(NEW_LINE);
		
		// generate the top level method call that will force validation of
		// all fields
		sb.append("function " + m_doValidateFields + "() {").append(NEW_LINE);
		sb.append("   var msg = '';").append(NEW_LINE);
		sb.append("   var msgFlds = '';").append(NEW_LINE);
		sb.append("   var msgRanges = '';").append(NEW_LINE);
		sb.append("   var msgInvalid = '';").append(NEW_LINE);
		sb.append("   var msgURL = '';").append(NEW_LINE);
		// The loop counter i is declared without var, so it is a global shared by all validation
		// loops; they run one after another and never nested, so they do not overwrite each other
		// mid-loop.
		sb.append("   for (i=0; i < reqFields.length; i++) {").append(NEW_LINE);
		// eval resolves document.<formName>.<name>; formName must be the form's name attribute.
		sb.append("      var fld = eval('document." + formName + ".' + reqFields[i][0]);").append(NEW_LINE);
		sb.append("      //alert('fld name: ' + reqFields[i][0]);").append(NEW_LINE);

		sb.append("      //check for radio buttons").append(NEW_LINE);
		// An element with a length and no type is treated as a group of same-named radio buttons,
		// which passes when any checked button has a non-empty value; a select has length but also
		// a type, so it goes to the isEmpty branch.
		sb.append("      if ((fld != null) && fld.length && !fld.type && document.images) {").append(NEW_LINE);
		sb.append("        var selected = false;").append(NEW_LINE);
		sb.append("        for (var x = 0; x < fld.length; x++) {").append(NEW_LINE);
		sb.append("          if (fld[x].checked && fld[x].value != '') {").append(NEW_LINE);
		sb.append("             selected = true;").append(NEW_LINE);
		sb.append("          }").append(NEW_LINE);
		sb.append("        } ").append(NEW_LINE);
		sb.append("        if (!selected) {").append(NEW_LINE);
		sb.append("           msgFlds += '\\n - ' + reqFields[i][1];").append(NEW_LINE);
		sb.append("           if (firstFailedReq.length < 1) {").append(NEW_LINE);
		sb.append("           \tfirstFailedReq = reqFields[i][0];").append(NEW_LINE);
		sb.append("           }").append(NEW_LINE);
		sb.append("        }").append(NEW_LINE);

		sb.append("      // check for all other fields").append(NEW_LINE);
		sb.append("      } else if (" + m_isEmpty + "(fld)) {").append(NEW_LINE);
		sb.append("         msgFlds += '\\n - ' + reqFields[i][1];").append(NEW_LINE);
		sb.append("           if (firstFailedReq.length < 1) {").append(NEW_LINE);
		sb.append("           \tfirstFailedReq = reqFields[i][0];").append(NEW_LINE);
		sb.append("           }").append(NEW_LINE);
		sb.append("      }").append(NEW_LINE);
		sb.append("   }").append(NEW_LINE);
		// All three sub-validators always run, so every failure shows in one alert, and each one
		// sets firstFailedReq only if nothing failed before it.
		sb.append("   msgRanges = " + m_doValidateRequiredRange + "();").append(NEW_LINE);
		sb.append("   msgInvalid = " + m_doValidateNumeric + "();").append(NEW_LINE);
		sb.append("   msgURL = " + m_doValidateURL + "();").append(NEW_LINE);
		sb.append("   if (msgFlds.length > 0) {").append(NEW_LINE);
		sb.append("      msg += reqFieldsMsg + msgFlds;").append(NEW_LINE);
		sb.append("   }").append(NEW_LINE);
		sb.append("   if (msgRanges.length > 0) {").append(NEW_LINE);
		sb.append("      if (msg.length > 0) msg += '\\n\\n';").append(NEW_LINE);
		sb.append("      msg += reqRangesMsg + msgRanges;").append(NEW_LINE);
		sb.append("   }").append(NEW_LINE);
		sb.append("   if (msgInvalid.length > 0) {").append(NEW_LINE);
		sb.append("      if (msg.length > 0) msg += '\\n\\n';").append(NEW_LINE);
		sb.append("      msg += msgInvalid;").append(NEW_LINE);
		sb.append("   }").append(NEW_LINE);
		sb.append("   if (msgURL.length > 0) {").append(NEW_LINE);
		// URL failures share the invalid-fields heading, which is added here only when msgInvalid
		// is empty.
		sb.append("      if (msgInvalid.length == 0) {").append(NEW_LINE);
		sb.append("      if (msg.length > 0) msg += '\\n\\n';").append(NEW_LINE);
		sb.append("      msg += invalidFieldsMsg; }").append(NEW_LINE);
		sb.append("      msg += msgURL;").append(NEW_LINE);
		sb.append("   }").append(NEW_LINE);
		sb.append("   if (msg.length > 0) {").append(NEW_LINE);
		sb.append("      alert(msg);").append(NEW_LINE);
		sb.append("      if (firstFailedReq.length > 0) {").append(NEW_LINE);
		// A hidden required field is the value holder of an enumeration editor, so focus goes to
		// its visible <name>_choice control instead.
		sb.append("          if (eval('document." + formName + ".' + firstFailedReq).type == 'hidden'){").append(NEW_LINE);
		sb.append("            eval('document." + formName + ".' + firstFailedReq + '_choice').focus();").append(NEW_LINE);
		sb.append("          } else {");
		sb.append("          eval('document." + formName + ".' + firstFailedReq).focus();").append(NEW_LINE);
		sb.append("          }");
		// Clearing it lets the next submission choose a fresh first failure.
		sb.append("          firstFailedReq='';").append(NEW_LINE);
		sb.append("      }").append(NEW_LINE);
		sb.append("      return false;").append(NEW_LINE);
		sb.append("   }").append(NEW_LINE);
		sb.append("   return true;").append(NEW_LINE);
		sb.append("}").append(NEW_LINE);
		
		// generate the reqGroup required range validation code
		sb.append("function " + m_doValidateRequiredRange + "() {").append(NEW_LINE);
		sb.append("   var msgRanges = '';").append(NEW_LINE);
		sb.append("   for (i=0; i < reqGroups.length; i++) {").append(NEW_LINE);
		sb.append("      var fld1 = eval('document." + formName + ".' + reqGroups[i][1]);").append(NEW_LINE);
		sb.append("      var fld2 = eval('document." + formName + ".' + reqGroups[i][2]);").append(NEW_LINE);
		sb.append("      //alert('fld1: ' + fld1.name + ', fld2: ' + fld2.name);").append(NEW_LINE);
		// The group is reported only when both halves are empty, and focus then goes to the _min
		// field.
		sb.append("      if (" + m_isEmpty + "(fld1) && " + m_isEmpty + "(fld2)) {").append(NEW_LINE);
		sb.append("         msgRanges += '\\n - ' + reqGroups[i][3];").append(NEW_LINE);
		sb.append("           if (firstFailedReq.length < 1) {").append(NEW_LINE);
		sb.append("           \tfirstFailedReq = reqGroups[i][1];").append(NEW_LINE);
		sb.append("           }").append(NEW_LINE);
		sb.append("      }").append(NEW_LINE);
		sb.append("   }").append(NEW_LINE);
		sb.append("   return msgRanges;").append(NEW_LINE);
		sb.append("}").append(NEW_LINE);
		
		// generate the numeric field validation routine
		sb.append("function " + m_doValidateNumeric + "() {").append(NEW_LINE);
		sb.append("   var msg = '';").append(NEW_LINE);
		sb.append("   var invalidFlds = '';").append(NEW_LINE);
		sb.append("   for (i=0; i < numericFields.length; i++) {").append(NEW_LINE);
		sb.append("      var fld = eval('document." + formName + ".' + numericFields[i][0]);").append(NEW_LINE);
		// Disabled fields are skipped; the range is checked only after isNumeric passes, so a
		// non-number adds one entry, not two.
		sb.append("      if (!fld.disabled) {").append(NEW_LINE);
		sb.append("         if (!isNumeric(fld)) {").append(NEW_LINE);
		sb.append("            invalidFlds += '\\n - ' + numericFields[i][1];").append(NEW_LINE);
		sb.append("            if (firstFailedReq.length < 1) {").append(NEW_LINE);
		sb.append("           \t\tfirstFailedReq = numericFields[i][0];").append(NEW_LINE);
		sb.append("            }").append(NEW_LINE);
		sb.append("         } else if (!isInRange(fld, numericFields[i][2], numericFields[i][3])) {").append(NEW_LINE);
		sb.append("            invalidFlds += '\\n - ' + numericFields[i][1];").append(NEW_LINE);
		sb.append("            if (firstFailedReq.length < 1) {").append(NEW_LINE);
		sb.append("           \t\tfirstFailedReq = numericFields[i][0];").append(NEW_LINE);
		sb.append("            }").append(NEW_LINE);
		sb.append("         }").append(NEW_LINE);
		sb.append("      }").append(NEW_LINE);
		sb.append("   }").append(NEW_LINE);
		sb.append("   if (invalidFlds.length > 0) {").append(NEW_LINE);
		sb.append("      msg += invalidFieldsMsg + invalidFlds;").append(NEW_LINE);
		sb.append("   }").append(NEW_LINE);
		// Min-above-max errors from doValidateRanges are appended to the numeric message, under
		// their own heading.
		sb.append("   invalidFlds = " + m_doValidateRanges + "();").append(NEW_LINE);
		sb.append("   if (invalidFlds.length > 0) {").append(NEW_LINE);
		sb.append("      if (msg.length > 0) msg += '\\n\\n';").append(NEW_LINE);
		sb.append("      msg += invalidFlds;").append(NEW_LINE);
		sb.append("   }").append(NEW_LINE);
		sb.append("   return msg;").append(NEW_LINE);
		sb.append("}").append(NEW_LINE);
		
		// generate the URL validation routine
		sb.append("function " + m_doValidateURL + "() {").append(NEW_LINE);
		sb.append("   var msg = '';").append(NEW_LINE);
		sb.append("   var invalidFlds = '';").append(NEW_LINE);
		sb.append("   for (i=0; i < URLFields.length; i++) {").append(NEW_LINE);
		sb.append("      var fld = eval('document." + formName + ".' + URLFields[i][0]);").append(NEW_LINE);
		sb.append("      if (!fld.disabled) {").append(NEW_LINE);
		// Disabled URL fields are skipped, and isInvalidURL treats an empty field as valid.
		sb.append("\t if (" + m_isInvalidURL + "(fld)) {").append(NEW_LINE);
		sb.append("            invalidFlds += '\\n - ' + URLFields[i][1];").append(NEW_LINE);
		sb.append("            if (firstFailedReq.length < 1) {").append(NEW_LINE);
		sb.append("           \t\tfirstFailedReq = URLFields[i][0];").append(NEW_LINE);
		sb.append("            }").append(NEW_LINE);
		sb.append("         } ").append(NEW_LINE);
		sb.append("      }").append(NEW_LINE);
		sb.append("   }").append(NEW_LINE);
		sb.append("   if (invalidFlds.length > 0) {").append(NEW_LINE);
		sb.append("        msg +=invalidFlds;").append(NEW_LINE);
		sb.append("   }").append(NEW_LINE);
		sb.append("   return msg;").append(NEW_LINE);
		sb.append("}").append(NEW_LINE);
		
		// generate the routine that is called to validate a range -- for ranges
		sb.append("function " + m_doValidateRanges + "() {").append(NEW_LINE);
		sb.append("   msg = '';").append(NEW_LINE);
		sb.append("   var invalidFlds = '';").append(NEW_LINE);
		sb.append("   for (i=0; i < rangeFields.length; i++) {").append(NEW_LINE);
		sb.append("\t     var minFld = eval('document." + formName + ".' + rangeFields[i][1]);").append(NEW_LINE);
		sb.append("\t     var maxFld = eval('document." + formName + ".' + rangeFields[i][2]);").append(NEW_LINE);
		// The comparison runs only when both bounds are filled and numeric; parseInt with radix 10
		// makes min "10" and max "9" fail because 10 > 9, which a string comparison would not
		// catch.
		sb.append("\t     if (!" + m_isEmpty + "(minFld) && !" + m_isEmpty + "(maxFld)) {").append(NEW_LINE);
		sb.append("         if (isNumeric(minFld) && isNumeric(maxFld)) {").append(NEW_LINE);
		sb.append("            var min = parseInt(minFld.value,10);").append(NEW_LINE);
		sb.append("            var max = parseInt(maxFld.value,10);").append(NEW_LINE);
		sb.append("            if (min > max) {").append(NEW_LINE);
		sb.append("\t              invalidFlds += '\\n - ' + rangeFields[i][3];").append(NEW_LINE);
		sb.append("               if (firstFailedReq.length < 1) {").append(NEW_LINE);
		sb.append("           \t\t\tfirstFailedReq = rangeFields[i][1];").append(NEW_LINE);
		sb.append("            \t  }").append(NEW_LINE);
		sb.append("            }").append(NEW_LINE);
		sb.append("         }").append(NEW_LINE);
		sb.append("      }").append(NEW_LINE);
		sb.append("   }").append(NEW_LINE);
		sb.append("   if (invalidFlds.length > 0) {").append(NEW_LINE);
		sb.append("      msg += invalidRangesMsg + invalidFlds;").append(NEW_LINE);
		sb.append("   }").append(NEW_LINE);
		sb.append("   return msg;").append(NEW_LINE);
		sb.append("}").append(NEW_LINE);
		
		// append the common javascript definitions 
		sb.append("// checks for an empty fld value").append(NEW_LINE);
		sb.append("function " + m_isEmpty + "(fld) {").append(NEW_LINE);
		sb.append("   //alert('fld=' + fld);").append(NEW_LINE);
		// Null fields and whitespace-only values both count as empty.
		sb.append("   return ((fld == null) || (fld.value == null) || (trim(fld.value).length == 0));").append(NEW_LINE);
		sb.append("}").append(NEW_LINE);
		
		// append URL field checking routine
		sb.append("// checks for an invalid URL").append(NEW_LINE);
		sb.append("function " + m_isInvalidURL + "(fld) {").append(NEW_LINE);
		sb.append("   var expr = /^([\\w]+):\\/\\/([\\w]+)/;").append(NEW_LINE);
		sb.append("   if ((" + m_isEmpty + "(fld))||(expr.test(fld.value))) {").append(NEW_LINE);
		sb.append("   return false; }").append(NEW_LINE);
		sb.append("   else {").append(NEW_LINE);
		sb.append("   return true; }").append(NEW_LINE);
		sb.append("}").append(NEW_LINE);
		
		sb.append(NEW_LINE);
		
		// append end of the script block
		sb.append("</script>");
		
	}
	
	public final static void generateJSInclude(StringBuffer sb)
	{
		PortletResponse pResponse = (PortletResponse)ThreadAttributesManager.getAttribute(
                "org.apache.jetspeed.portletcontainer.portlet.response");

		// The relative path widget.js becomes a portlet resource URL; like the other methods, this
		// one needs the response in the thread attributes.
		String widget_js = pResponse.encodeURI("widget.js");
		sb.append("<script language='javascript' src='" + widget_js + "'></script>" );
	}
	/**
	 * encode maps dotted names to underscore form: "a.b_c" becomes "a_b__c", and decode turns that
	 * back into "a.b_c".
	 */
	public final static String encode(String name) {
		// Underscores are doubled before dots are replaced; in the other order, the underscores
		// made from dots would be doubled as well.
		String rst = StringUtil.replace( name, "_", "__", true );
		return rst.replace('.', '_');
	}

	public final static String decode(String name) {
		// decode reverses the steps: "a_b__c" becomes "a.b..c", then ".." becomes "_", giving
		// "a.b_c".
		String rst = name.replace( '_', '.' );
		return StringUtil.replace( rst, "..", "_", true );
	}
	/**
	 * Returns defStr when rb is null or when the lookup throws; in the second case it prints the
	 * stack trace and still returns the default.
	 */
	public static final String loadString( MWPResourceBundle rb, String key, String defStr )
	{
		String retStr = defStr;
		if( rb != null )
		{
			try
			{
				retStr = rb.getString( key, defStr );
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
		}
		return retStr;
	}

	public static String loadString(String bundle, String key, Locale locale, String defaultStr) 
	{
		// defaultStr is never used here. The value comes only from the bundle lookup for the given
		// key and locale.
		// Look up the default resource bundles for the specified locale
		MWPResourceBundle rb=MWPResourceBundle.getBundle(bundle,locale);
		
		// There is no catch here, so any exception from getBundle or getString reaches the caller,
		// unlike the overload above.
		return rb.getString(key);
	}
	
	/**
	 * Fills {0} in origMsg with parm by way of MessageFormat; when parm is null, origMsg is
	 * returned untouched. Example: "Don't {0}" with "save" becomes "Don''t {0}" and then "Don't
	 * save".
	 */
	public static String substituteString(String origMsg, String parm) {
		
		if (parm != null) {
			// check our formatter is going to choke
			if (origMsg != null) {
				// MessageFormat treats a single quote as the start of quoted text, which would
				// hide "{0}" and drop the quote from the output. Doubling the quotes keeps them as
				// literal characters, also a quote in the very first position.
				if (origMsg.indexOf("'") >= 0 ){
					origMsg = StringUtil.replace(origMsg, "'", "''", true);
				}
			}
		
			// The null check above guards only the quote step; a null origMsg with a non-null parm
			// still reaches new MessageFormat.
			String [] parms = { parm };
			MessageFormat msgfmt = new MessageFormat(origMsg);
			
			origMsg = msgfmt.format(parms);
		
		}
	
		return origMsg;
	}
	
	/**
	 * Same substitution as substituteString without doubling quotes, so origMsg must already
	 * follow MessageFormat quoting rules; a null parm returns origMsg as it is.
	 */
	static public String substituteString2(String origMsg, String parm) {
		
		if (parm != null) { 			
			String [] parms = { parm };
			
			MessageFormat msgfmt = new MessageFormat(origMsg);
			origMsg = msgfmt.format(parms);
		}
	
		return origMsg;
	}
	
}
