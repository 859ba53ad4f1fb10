package com.ibm.mwp.util;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.PortletSession;

/**
 * HTML and JavaScript escaping helpers plus trace logging of portlet request state.
 */
public class WebUtil 
{
	static final String copyright =
	"\n\nLicensed Materials - Property of IBM \n" +
    "\n5724-L24 \n" +
    "\n(C) Copyright IBM Corp. 2004, 2005 All Rights Reserved. \n" +
    "\nUS Government Users Restricted Rights - Use, duplication, or \n" +
    "disclosure restricted by GSA ADP Schedule Contract with \n" +
    "IBM Corp.\n" +
    "\n";
	
	/**
	 * Create static logger, private.
	 */
	private static Logger logger = LogManager.getLogManager().getLogger(WebUtil.class);
	
    private static final ArrayList encodeQuotes;
    private static final ArrayList encodeJSQuotes;
    private static final ArrayList encodeAll;
    static
    {
    	// Encoding is an inner class, so an enclosing instance is needed to create the table
    	// entries.
    	WebUtil w = new WebUtil();
        encodeAll = new ArrayList();
    	// "&" must be replaced first; otherwise the ampersands in the entities added later would
    	// be escaped again.
    	encodeAll.add(w.new Encoding("&", "&amp;"));
    	encodeAll.add(w.new Encoding("<", "&lt;"));
    	encodeAll.add(w.new Encoding(">", "&gt;"));
    	encodeAll.add(w.new Encoding("\"", "&quot;"));
    	encodeAll.add(w.new Encoding("\'", "&#39;"));

        encodeQuotes = new ArrayList();
    	encodeQuotes.add(w.new Encoding("\"", "&quot;"));
    	encodeQuotes.add(w.new Encoding("\'", "&#39;"));
        
        encodeJSQuotes = new ArrayList();
        // Double quotes map to themselves, so only single quotes are changed by this table.
        encodeJSQuotes.add(w.new Encoding("\"", "\""));
        encodeJSQuotes.add(w.new Encoding("'", "&#92;&#39;"));
    }
    
    /**
     * Encodes only the double and single quotes of a string.
     * Since most of the translations will be embedded in JavaScript, we need
     * to ensure that all quotes are escaped.
     * @param str - string to be encoded
     * @return escaped string (or an empty string if input was null)
     */
    public static String encodeQuotes(String str)
    {
    	if (str == null)
    		return "";
    	for (Iterator it = encodeQuotes.iterator(); it.hasNext(); )
    	{
    		Encoding encoding = (Encoding)it.next();
    		str = StringUtil.replace(str, encoding.mUnencoded, encoding.mEncoded);
    	}
    	return str;
    }

    /**
     * Encodes the single quotes of a string for use in JavaScript.
     * @param str - string to be encoded
     * @return escaped string (or an empty string if input was null)
     */
    public static String encodeJSQuotes(String str)
    {
    	if (str == null)
    		return "";
    	for (Iterator it = encodeJSQuotes.iterator(); it.hasNext(); )
    	{
    		Encoding encoding = (Encoding)it.next();
    		str = StringUtil.replace(str, encoding.mUnencoded, encoding.mEncoded);
    	}
    	return str;
    }

	public static String decodeJSQuotes(String str)
	{
		if (str == null)
			return "";
		for (Iterator it = encodeJSQuotes.iterator(); it.hasNext(); )
		{
			Encoding encoding = (Encoding)it.next();
			str = StringUtil.replace(str, encoding.mEncoded, encoding.mUnencoded);
		}
		// After decoding, each single quote is replaced with backslash plus quote, so the output
		// is escaped for JavaScript rather than raw.
		return StringUtil.replace(str, "\'", "\\\'", true);
	}

	/**
	 * Escape problematic characters in a string before displaying to the user.
	 * @param str - string to be encoded
	 * @return escaped string (or an empty string if input was null)
	 */
	public static String encode(String str)
	{
		if (str == null)
    		return "";
    	for (Iterator it = encodeAll.iterator(); it.hasNext(); )
    	{
    		Encoding encoding = (Encoding)it.next();
    		str = StringUtil.replace(str, encoding.mUnencoded, encoding.mEncoded);
    	}
		return str;
	}

	/**
	 * Inverse of encode, replaces escaped character sequences.
	 * @param str - String to be decoded
	 * @return unescaped string (or an empty string if input was null)
	 */
	public static String decode(String str)
	{
		if (str == null)
			return "";
		if (logger.isLogging(111))
		    logger.text(111, "WebUtil.decode()", "str0=" + str);
		// Decoding runs in the reverse order of encoding, so "&amp;" is decoded last: "&amp;lt;"
		// becomes "&lt;", not "<".
		for (ListIterator it = encodeAll.listIterator(encodeAll.size()); it.hasPrevious(); )
		{
			Encoding encoding = (Encoding)it.previous();
			str = StringUtil.replace(str, encoding.mEncoded, encoding.mUnencoded);
		}
		if (logger.isLogging(111))
	        logger.text(111, "WebUtil.decode()", "str1=" + str);
		return str;
	}

	public static void logParms(PortletRequest request)
	{
		if (logger.isLogging(111))
		{
			/*
			 * log parameter map
			 */
			Map paramMap = request.getParameterMap();
			Set keySet = paramMap.keySet();

			Iterator i = keySet.iterator();

			StringBuffer sb = new StringBuffer();
			while ( i.hasNext() )
			{
				Object key = i.next();
				Object value = paramMap.get(key);
				sb.append("\n" + key + " = " + value);
			}
			logger.text(
					111,
					"logParms",
					" parameter map: " + sb);
				
			/*
			 * log session attributes
			 */
			PortletSession session = request.getPortletSession(false);
				
			Enumeration en = (session != null) ? session.getAttributeNames() : Collections.enumeration(Collections.EMPTY_LIST);
			while (en.hasMoreElements()) {
				String attrName = en.nextElement().toString();
				// Class.toString() gives "class java.lang.String", so this test never matches and
				// values are never logged, only names. A null attribute value would throw here.
				if (session.getAttribute(attrName).getClass().toString().equals("String")) {
					logger.text(
							111,
							"logParms",
							" session attribute:" + attrName + "="
							+ session.getAttribute(attrName) + "\n");
				} else {
					logger.text(
							111,
							"logParms",
							" session attribute:" + attrName + "\n");
				}
			}
				
			/*
			 * log request attributes
			 */
			for (Enumeration req_enum = request.getAttributeNames(); req_enum.hasMoreElements();) {
				String attrName = req_enum.nextElement().toString();
				// Request attributes are logged with the "session attribute" label; the same
				// class-name test means only names are logged.
				if (request.getAttribute(attrName).getClass().toString().equals("String")) {
					logger.text(
							111,
							"logParms",
							" session attribute:" + attrName + "="
							+ request.getAttribute(attrName) + "\n");
				} else {
					logger.text(
							111,
							"logParms",
							" session attribute:" + attrName + "\n");
				}
			}
			
			/*
			 * log queryString
			 */
			logger.text(
					111,
					"logParms(): ",
					"queryString: " + request.getQueryString());
			/*
			 * log requestURI
			 */
			logger.text(
					111,
					"logParms(): ",
					"requestURI: " + request.getRequestURI());
		}
	} // end logParms(PortletRequest request)
	
	/**
	 * A string paired with its encoded form.
	 *
	 */
	public class Encoding
	{
		String mUnencoded;
		String mEncoded;
		Encoding(String unencoded, String encoded)
		{
			mUnencoded = unencoded;
			mEncoded = encoded;
		}
	}
}
