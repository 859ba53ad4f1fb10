/*
 * Turns a tree of MetaData rule nodes into localized display text for a UI. getRulesSummary walks
 * child nodes, recursing into groups and nested conditions. It maps each attribute's friendly name
 * to text describing its boolean, literal, enumeration or range setting.
 * getNotDefinedBooleansSummary reports boolean attributes under a node that have no literal as
 * DEFAULT. Labels come from the "nls.widget" bundle through getString, and option values are shown
 * by their friendly names through getValueOptionFriendlyNames.
 */
package com.ibm.mwp.portlets.common;

import com.ibm.mwp.metadata.MetaData;
import com.ibm.mwp.metadata.descriptor.Descriptor;
import com.ibm.mwp.metadata.descriptor.ValueOptionDescriptor;
import com.ibm.mwp.util.DescriptorUtil;
import com.ibm.mwp.util.trackable.TrackableList;

import java.text.DateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * Utils for properties output.
 * 
 */
public class OutputUtil
{
	static final String copyright =
		"\n\nLicensed Materials - Property of IBM \n\n5724-L24 \n\n" +
		"(C) Copyright IBM Corp. 2004, 2005 All Rights Reserved. \n\n" +
		"US Government Users Restricted Rights - Use, duplication, or \ndisclosure restricted by GSA ADP Schedule Contract with \nIBM Corp.\n\n";

	public static final boolean DEV_DEBUG = false;

	/**
	 * Recursively loop through a tree of MetaData objects and compile a list of properties to return as
	 * friendly displayNames/values to be displayed n the UI.
	 * @param md
	 *            the MetaData object to start from
	 * @param locale
	 *            locale in which to return strings
	 * @return a Properties object containing the displayName/value data
	 */
	public static Properties getRulesSummary(MetaData md, java.util.Locale locale)
	{
		// Labels are looked up again on every recursive call, once per group or nested level.
		String MINIMUM = getString("nls.widget", "MINIMUM", locale);
		String MAXIMUM = getString("nls.widget", "MAXIMUM", locale);
		String BOOL_TRUE = getString("nls.widget", "YES", locale);
		String BOOL_FALSE = getString("nls.widget", "NO", locale);
		String BOOL_DEFAULT = getString("nls.widget", "DEFAULT", locale);

		// Keys are friendly names, so two attributes with the same display name anywhere in the
		// tree leave only the last value put, including values merged from recursion.
		Properties retProperties = new Properties();
		List cl = md.getChildren();
		if (cl != null && cl.size() > 0)
		{
			Iterator it = cl.iterator();
			while (it.hasNext())
			{
				MetaData child = (MetaData) it.next();
				Descriptor descriptor = child.getDescriptor();
				String attrDisplayName = DescriptorUtil.getFriendlyName(descriptor, locale);

				StringBuffer retkey = new StringBuffer();
				StringBuffer retvalue = new StringBuffer();
				
				// Groups contribute only through recursion and never get their own entry; the
				// nested-condition check below excludes them so they are not walked twice.
				if (descriptor.getType() == Descriptor.TYPE_GROUP)
					retProperties.putAll(getRulesSummary(child, locale));
				else if (attrDisplayName != null)
				{
					
					if (child.isLiteral())
					{
						if (descriptor.getType() == Descriptor.TYPE_BOOLEAN)
						{
							// A boolean with no literal shows the DEFAULT label rather than YES or
							// NO.
							String nlsbool = BOOL_DEFAULT;
							if (child.getLiteral() != null)
								nlsbool = (child.getBooleanLiteral() ? BOOL_TRUE : BOOL_FALSE);
							
							retkey.append(attrDisplayName);
							retvalue.append(nlsbool);
							
						} // not boolean - so it's just a literal value choice of a property list.
						else if (child.getLiteral() != null && child.getLiteral().trim().length()>0)
						{
							// Null or blank non-boolean literals add no entry, because the key
							// stays empty.
							retkey.append(attrDisplayName);
							retvalue.append(getValueOptionFriendlyNames(descriptor, child.getLiteral(), locale));
						}
					}
					else if (child.isEnumeration())
					{
						TrackableList enumlist = (TrackableList) child.getEnumeration();
						if (enumlist != null && enumlist.size() > 0)
						{
							retkey.append(attrDisplayName);
							// Sorting first makes the displayed order independent of the stored
							// order.
							enumlist.sort();
							Iterator enumIt = enumlist.iterator();
							while (enumIt.hasNext())
							{
								String enumvalue = (String) enumIt.next();
								String friendlyName = getValueOptionFriendlyNames(descriptor, enumvalue, locale);
								retvalue.append(friendlyName).append(", ");
							}
							// Each value is followed by ", ", so deleting the character two from
							// the end drops only the last comma. For example, values a and b give
							// "a, b " with a trailing space.
							retvalue.deleteCharAt(retvalue.length() - 2);
						}
					}
					else if (child.isRange())
					{
						//					handle ranges
						String min = child.getRangeMin();
						String max = child.getRangeMax();
						String minLabel = MINIMUM;
						String maxLabel = MAXIMUM;
						// A range node named dateRange, in any letter case, has its bounds parsed
						// as millisecond timestamps and shown as short localized dates, labelled
						// START and END instead of MINIMUM and MAXIMUM.
						if (child.getShortName().equalsIgnoreCase("dateRange"))
						{
							min = getFriendlyDate(min, locale);
							max = getFriendlyDate(max, locale);
							minLabel = getString("nls.widget", "START", locale);
							maxLabel = getString("nls.widget", "END", locale);
						}

						if ((min != null && min.length() > 0) || (max != null && max.length() > 0))
						{
							retkey.append(attrDisplayName);
						}
						
						if (min != null && min.length() > 0)
						{
							// Min 1 and max 5 give "<min label>=1, <max label>=5", while a single
							// bound gives only its own part, without the comma.
							retvalue.append(minLabel).append("=").append(min);
							if (max != null && max.length() > 0)
								retvalue.append(", ");
						}
	
						if (max != null && max.length() > 0)
							retvalue.append(maxLabel).append("=").append(max);
					}
				}
				
				// Only nodes that built a non-blank key are stored, so a range with both bounds
				// empty or an empty enumeration adds nothing.
				if (retkey.toString() != null && retkey.toString().trim().length()>0)
					retProperties.put(retkey.toString(), retvalue.toString());
				
				// Non-group nodes can carry nested conditions, whose entries are merged after the
				// node's own entry.
				if (descriptor.getType() != Descriptor.TYPE_GROUP && child.hasChildren())
				{
					// nested conditions
					retProperties.putAll(getRulesSummary(child, locale));
				}
				
			}
		}
		return retProperties;
	}

	// this handles boolean attribute values below the given node that have no literal set;
	// they are reported as DEFAULT.
	public static Properties getNotDefinedBooleansSummary(MetaData mdroot, MetaData md, java.util.Locale locale)
	{
		String BOOL_DEFAULT = getString("nls.widget", "DEFAULT", locale);
		Properties retProperties = new Properties();
		List attrNames = mdroot.getAllAttributeNames();
		Iterator it = attrNames.iterator();
		while (it.hasNext())
		{
			String attrName = (String) it.next();
			MetaData attrmd = mdroot.getMetaData(attrName);
			if (attrmd != null)
			{
				Descriptor descriptor = attrmd.getDescriptor();
				if (descriptor != null && descriptor.getType() == Descriptor.TYPE_BOOLEAN)
				{
					String attrDisplayName = DescriptorUtil.getFriendlyName(descriptor, locale);
					if (attrDisplayName != null)
					{
						// The test is a plain string prefix on md's full name, so md itself and
						// every attribute name beginning with that text qualify.
						if (attrName.startsWith(md.getFullName()) && attrmd.getLiteral() == null)
						{
							retProperties.put(attrDisplayName, BOOL_DEFAULT);
						}
					}
				}
			}
		}

		return retProperties;
		
	}

	private static String getFriendlyDate(String adate, java.util.Locale locale)
	{
		try
		{
			DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, locale);
			// The input is read as milliseconds since the epoch, and any parse or format failure,
			// including a null input, returns the input unchanged.
			Date d = new Date(Long.parseLong(adate));
			return df.format(d);
		}
		catch (Exception e)
		{
			return adate;
		}
	}

	public static String getValueOptionFriendlyNames(Descriptor descriptor, String key, java.util.Locale loc)
	{
		Map mapOptions = descriptor.getValueOptionDescriptors();
		if (mapOptions != null && mapOptions.values().size() > 0)
		{
			Collection options = mapOptions.values();
			Iterator it = options.iterator();
			while (it.hasNext())
			{
				ValueOptionDescriptor option = (ValueOptionDescriptor) it.next();
				// Option values match the key ignoring case, and the first match in the map's
				// iteration order wins; with no match or no options, the raw key is returned.
				if (option.getValue().equalsIgnoreCase(key))
				{
					return DescriptorUtil.getFriendlyName(option, descriptor.getResourceBundle(), loc);
				}
			}
		}
		return key;
	}

	public static String getString(String rbn, String key, java.util.Locale locale)
	{
		// getBundle runs outside the try, so a missing bundle still throws, and only a missing key
		// becomes the "??KEY??" marker.
		ResourceBundle rb = ResourceBundle.getBundle(rbn, locale);
		String retStr = null;
		try
		{
			retStr = rb.getString(key);
		}
		catch (Exception e)
		{
			retStr = "??" + key + "??";
		}
		return retStr;
	}

}
