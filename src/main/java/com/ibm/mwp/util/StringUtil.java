package com.ibm.mwp.util;

import java.util.Map;

/**
 * A collection of strings utilities 
 */
public class StringUtil {

    
static final String copyright = "\n\nLicensed Materials - Property of Example Corp. \n\n5724-L24 \n\n(C) Copyright Example Corp. 2004, 2005 All Rights Reserved. \n\nUS Government Users Restricted Rights - Use, duplication, or \ndisclosure restricted by GSA ADP Schedule Contract with \nExample Corp.\n\n";

// StringUtil is a collection of some string utility functions
//
//   <code>encodeForXML()</code>
//	 Encodes a string for XML to include attributes and element data, assuring its characters are all in 
//	 legal XML characters.

  
    /**
     * Encodes string to be useable with XML character entities and attribute values. This method
     * encodes a fixed set of special characters with their decimal `&#xx;` values, except for accepted XML Character 
     * entities like `&lt;`, `&amp;`, `&nbsp;`, etc., and the existing entity values in the 
     * `entityMap`, if passed. Pre-encoded text is left alone.  For example, `Hello!` 
     * becomes `Hello&#33;`.
    */
    public static String encodeForXML(String orig) {
        return encodeForXML(orig, null, false);
    }

    /**
     * Encodes string to be useable with XML character entities and attribute values. 
     * This overloaded version of `encodeForXML()` allows the source strings existing entity definitions 
     * to be passed in and honored, and also a `preserveEntityOnly` flag that determines if any character
     * that has no named entity value should be encoded as a decimal character entity `&#xx;` value. If `true`,
     * then only the existing character entities will be left alone and others will be included "as is".
     */
    public static String encodeForXML(String orig, Map entityMap, boolean preserveEntityOnly) {
        // encodeForXML, unlike replaceIgnoreEncoded, returns null for a null input and never an
        // empty string.
        if (orig == null) {
            return null;
        } 
        final int length = orig.length();
        StringBuffer sb = new StringBuffer();
        for (int i = 0 ; i < length ; i++) {
            char c = orig.charAt(i);
            if (c == '&') {
                // test to see if this is one of the XML character escape values
                boolean isReserved = false;
                for (int r = 0 ; r < reservedString.length ; r++) {
                    String reserved = reservedString[r];
                    // Known entities are copied unchanged and the index jumps to their last
                    // character, so "&amp;" is never encoded a second time.
                    if (orig.startsWith(reserved, i)) {
                        isReserved = true;
                        i += (reserved.length()-1);
                        sb.append(reserved);
                        break;
                    }
                }
                // test if this is a string entity that was passed in our entityMap
                if (!isReserved && entityMap != null) {
                    int j = orig.indexOf(';', i);
                    // Only entities shorter than 20 characters up to the ';' are looked up in the
                    // map; a longer run is treated as a plain ampersand.
                    if (j >= 0 && (j-i) < 20) {
                        String entity = orig.substring(i, j+1);
                        String replace = (String) entityMap.get(entity);
                        if (replace != null) {
                            isReserved = true;
                            i = j;
                            sb.append(replace);
                        }
                    }
                }
                String readAhead = null;
                if (!isReserved) {
                    int j = i+1;
                    if (j < length) {
                        c = orig.charAt(j);
                        // "&#x" is read as a hex reference and "&#" as a decimal one. A malformed
                        // or unterminated reference comes back null and falls through to "&amp;".
                        if (c == '#') {
                            j++;
                            if (j < length) {
                                c = orig.charAt(j);
                                if (c == 'x' || c == 'X') {
                                    // read ahead to see if we have a hex digit value
                                    readAhead = readHexEncoding(orig, j);
                                }
                                else {
                                    // read ahead to see if we have a decimal digit value
                                    // now, read ahead until ';' and allow up to 10 digits
                                    readAhead = readDecimalEncoding(orig, i+1);
                                }
                            }
                        }
                    }
                    // A reference must be more than two characters long, so "&#;" gives "#;" and
                    // is rejected, while "&#33;" gives "#33;" and is kept.
                    if (readAhead != null && readAhead.length() > 2) {
                        // add the read ahead and move past it
                        sb.append("&"+readAhead);
                        // The read-ahead starts at the character after '&', so adding its length
                        // puts i on the ';'. For example "#33;" moves i forward by 4.
                        i += (readAhead.length());
                    }
                    else {
                        // a lonely ampersand, just use amp escape
                        sb.append("&amp;");
                    }
                }
            }
            else if (preserveEntityOnly) {
                sb.append(c);
            } 
            else {
                // not an entity, so just encode the character
                sb.append(encodeChar(c));
            }
        }
        return sb.toString();
    }

    private static String readHexEncoding(String orig, int j) {
        final int length = orig.length();
        StringBuffer readAhead = new StringBuffer();
        readAhead.append("#x");
        char c;
        // Up to 10 characters after "#x" are read, and the ';' counts among them. If no ';' turns
        // up within that limit, or no digit comes before it, the reference is invalid.
        for (int l = 1 ; l <= 10 ; l++) {
            j++;
            if (j >= length) {
                readAhead = null;
                break;
            }
            c = orig.charAt(j);
            readAhead.append(c);
            if (c == ';') {
                break;
            } 
            if (!Character.isDigit(c)) {
                // not a decimal digit, so check if its a hex char 0-9 a-f
                c = Character.toLowerCase(c);
                // Anything outside 0-9 and a-f, in either case, makes the whole reference invalid.
                if (!(c >= 'a' && c <= 'f')) {
                    readAhead = null;
                    break;
                }
            }
        }
        if (readAhead != null && readAhead.length() > 3 && readAhead.charAt(readAhead.length() - 1) == ';') {
            return readAhead.toString();
        } 
        else {
            return null;
        }
    }
    
    private static String readDecimalEncoding(String orig, int j) {
        final int length = orig.length();
        StringBuffer readAhead = new StringBuffer();
        readAhead.append('#');
        char c;
        // The scan starts after j, so with j pointing at '#' the first character read is the first
        // digit.
        for (int k = 1 ; k <= 10 ; k++) {
            j++;
            if (j >= length) {
                readAhead = null;
                break;
            }
            c = orig.charAt(j);
            readAhead.append(c);
            if (c == ';') {
                break;
            } 
            if (!Character.isDigit(c)) {
                readAhead = null;
                break;
            }
        }
        if (readAhead != null && readAhead.charAt(readAhead.length() - 1) == ';') {
            return readAhead.toString();
        } 
        else {
            return null;
        }
    }

    private static String encodeChar(char c) {
        // A linear scan over the parallel arrays; each index in encodingChars must line up with
        // the same index in encodedString.
        for (int i = 0 ; i < encodingChars.length ; i++) {
            if (encodingChars[i] == c) {
                return encodedString[i];
            }
        }
        return String.valueOf(c);
    }

public static String replaceIgnoreEncoded(String str, String toReplace, String replaceWith) {
	if (str == null) {
		return "";
	}

	final StringBuffer buf = new StringBuffer();

	int next = -1;
	int index = -1;
	boolean done = false;

	// The search resumes one past the end of the previous match; index is -1 before the first pass.
	while ((next = str.indexOf(toReplace, index + 1)) != -1) {
		done = false;
		// for encoded string ignore
		if (toReplace.equals("&")) {
			int semipos = str.indexOf(';', next);
			if (semipos != -1) {
				final String match = str.substring(next, semipos+1);
				if (match.equals("&amp;") ||
					match.equals("&lt;") ||
					match.equals("&gt;") ||
					match.equals("&quot;") ||
					match.equals("&#39;")) {
					next = semipos;
					buf.append(str.substring(index + 1, next + 1));
					done = true;
				}
			}
		}
        // replace
		if (!done) {
        	buf.append(str.substring(index + 1, next));
        	buf.append(replaceWith);
        	next += Math.max(toReplace.length() - 1, 0);
		}
		index = next;
    }

    buf.append(str.substring(index + 1, str.length()));

    return buf.toString();
}

    /**
     * Replace a substring in a String
     * @param source  the string in which to replace
     * @param oldvalue  old substring to replace
     * @param newvalue  new substring that will replace the old 
     * @param all  True means replace all occurrences; false means replace first occurrence only.
     * @return A new string with the substitution(s).
     */
    public static String replace(String source, 
                                   String oldvalue, 
                                   String newvalue, 
                                   boolean all) {
        if (source == null || oldvalue == null || oldvalue.length() == 0 || newvalue == null) {
        	throw new IllegalArgumentException("Null or zero-length String ");
        }    
        
        StringBuffer rst = new StringBuffer(source);
        // After a replacement the scan skips past newvalue, so a newvalue that contains oldvalue
        // cannot cause an endless loop.
        for (int i = 0; i + oldvalue.length() <= rst.length();) {
            if (rst.substring(i, i + oldvalue.length()).equals(oldvalue)) {
                rst.replace(i,i + oldvalue.length(), newvalue );
                if (!all) {
                	break;
                }	
                i += newvalue.length();    
            }    
            else
            {
                i ++;
            }            
        }    
        return rst.toString();
    }

// replace a snippet of text with a new snippet (as in old string/new string)
	public static String replace(String str, String oldStr, String newStr) {
		int srcStart = str.indexOf(oldStr);
		int keyLen = oldStr.length();
		int valLen = newStr.length();
		int hits = 0;
		final int diff = valLen - keyLen;
		
		if (srcStart == -1) {
		return str;
		}
		
		final StringBuffer buf = new StringBuffer(str);
		
		while (srcStart != -1) {
		// Match positions come from the unchanged original string, so each earlier replacement
		// shifts the target by diff. For example, with "a" replaced by "bb", diff is 1 and the
		// second hit moves right by one.
		int targStart = srcStart + (hits * diff);
		int targEnd = targStart + keyLen;
		buf.replace(targStart, targEnd, newStr);
		srcStart = str.indexOf(oldStr, srcStart + keyLen);
		hits++;
		}
		
		return buf.toString();
	}



// our character entity encoding values
private static final char[] encodingChars = { '!', '"', '$', '%', '\'', '+', '?', '\\', '<', '>' };
/**
 * This array must stay the same length and in the same order as encodingChars.
 */
private static final String[] encodedString = { "&#33;", "&#34;", "&#36;", "&#37;", "&#39;", "&#43;", "&#63;", "&#92;", "&lt;", "&gt;" };

// regular XML character escapes
private static final String[] reservedString = { "&amp;", "&lt;", "&gt;", "&nbsp;", "&apos;", "&quot;" };

} // class StringUtil
