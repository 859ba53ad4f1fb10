package com.ibm.mwp.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The MWPResourceBundle class is a wrapper class for
 * java.util.ResourceBundle.  It allows clients to request messages
 * from bundles (property files) using just one method.
 * This method handles exceptions internally, and returns in every case a 
 * message to the client.
 * <p>
 * This class is thread safe, and so can be used by multiple threads.
 *
 */
public class MWPResourceBundle {
	static final String copyright =
	"\n"+
	"\n"+
	"Licensed Materials - Property of Example Vendor \n" +
	"\n" +
	"5724-L24 \n" +
	"\n" +
	"(C) Copyright Example Vendor 2004, 2005 All Rights Reserved. \n" + 
	"\n" +
	"US Government Users Restricted Rights - Use, duplication, or \n" +
	"disclosure restricted by GSA ADP Schedule Contract with \n" +
	"Example Vendor\n"+
	"\n";

	public static final String QUESTION_MARKS = "??";

    private String name;
    private ResourceBundle bundle;
    
    /**
     * Constructor.
     * 
     * @param bundleIn a ResourceBundle which will be used to get messages
     * as needed.
     * @param nameIn a String which can be used to identify the bundle
     * when this object is used in tracing.
     */
    private MWPResourceBundle(ResourceBundle bundleIn, String nameIn) {
        bundle = bundleIn;
        name = nameIn;
    }
    
    /**
     * Creates and returns an MWPResourceBundle for the specified base name and locale,
     * as the equivalent ResourceBundle.getBundle(basename, locale) would.
     * 
     * @param name the basename of the resource.
     * @param locale the locale for which the resource is desired.
     * @return MWPResourceBundle a MWP ResourceBundle.
     */
    public static MWPResourceBundle getBundle(String name, Locale locale) {
        // ResourceBundle.getBundle throws MissingResourceException when no bundle is found, so
        // this factory is not covered by the error-text fallback of getString.
        ResourceBundle rb = ResourceBundle.getBundle(name, locale);
        // The trace name joins the base name and the locale with an underscore, for example "msgs"
        // and en_US give "msgs_en_US".
        return new MWPResourceBundle(rb, name+"_"+locale.toString());
    }

    /**
     * Creates and returns an MWPResourceBundle for the specified base name and locale,
     * as the equivalent ResourceBundle.getBundle(basename, locale, loader) would.
     * 
     * @param name the basename of the resource.
     * @param locale the locale for which the resource is desired.
     * @param loader the ClassLoader to use to locate the sources for the resource bundle.
     * @return MWPResourceBundle a MWP ResourceBundle.
     */
    public static MWPResourceBundle getBundle(String name, Locale locale, ClassLoader loader) {
        ResourceBundle rb = ResourceBundle.getBundle(name, locale, loader);
        return new MWPResourceBundle(rb, name+"_"+locale.toString());
    }    

    /**
     * The getString() method attempts to access a message from its
     * wrapped ResourceBundle accessed.  This wrapper class makes no attempt 
     * to decipher or verify the message key provided by the user;
     * Thas responsibility hast been taken up by the constructor's caller.  
     * 
     * @param msgKey a String message key specifying the desired message.  
     * @return a String with the message specified by the msgKey.
     * If no message is found, this method returns a string 
     * of the form "??msgKey??" to indicate an error, where msgKey has the
     * value of the message key which the caller used to
     * make the request.  If some other exception occurs, a string of the
     * form "Bundle ERROR: msgKey" is returned.
     * 
     */
public String getString(String msgKey) {

	    String msg ;
	    try {
	    	// A missing key is returned as "??key??", and any other failure, such as a value that
	    	// is not a String, is returned as "Bundle ERROR: key"; this method never throws.
	    	msg = bundle.getString(msgKey);
	    } catch (MissingResourceException e) {
	    	// Message not found
	    	msg = QUESTION_MARKS + msgKey + QUESTION_MARKS; 
	    } catch (Exception ex) {
	    	// Some other problem occurred
	    	msg = "Bundle ERROR: " + msgKey; 
	    }
	    return msg;
}

 /**
 * The getString() method attempts to access a message from its
 * wrapped ResourceBundle accessed.  This wrapper class makes no attempt 
 * to decipher or verify the message key provided by the user;
 * Thas responsibility hast been taken up by the constructor's caller.  
 * 
 * @param msgKey a String message key specifying the desired message.  
 * @param defString a default String which will be returned if the 
 * message specified by msgKey cannot be found in the bundle.
 * @return a String with the message specified by the msgKey.
 */
public String getString(String msgKey, String defString) {

  String msg ;
  try {
  	// Every failure, including a missing key, yields defString, which may itself be null.
  	msg = bundle.getString(msgKey);
  } catch (Exception ex) {
  	// Problem accessing the message
  	msg = defString;
  }
  return msg;
     
}

    /**
    * substituteStrings is a static helper function not tied to the use
    * of a properties file.  It can be called by any client to
    * substitute strings in for parameters of format {x} in any message.
    * <p>
    * If an invalid problem occurs when parsing the message, this method
    * will throw an Exception.
    * 
    * @param origMsg a String with message, possibly containing parameters
    * of the form "{0}", "{1}", etc.
    * @param parms an array of String variables which will replace
    * any parameters in the message with their corresponding values.
    * @return the formatted message, or origMsg unchanged if parms is null.
     */
    public static String substituteStrings(String origMsg, String[] parms) {
        if (parms!=null) {
            // MessageFormat rules apply, so single quotes in origMsg escape text: "it''s {0}"
            // keeps one quote, and a malformed pattern throws IllegalArgumentException.
            MessageFormat msgfmt = new MessageFormat(origMsg);
            origMsg = msgfmt.format(parms);
        }
        return origMsg;
        
    }

/**
 * Retrieve the ResourceBundle object used by this MWPResourceBundle to retrieve messages.
 * <p>
 * The recommended best practice is to code to the MWPResourceBundle,
 * and only retrieve the ResourceBundle as a transitional or fallback
 * measure.
 * 
 * @return the ResourceBundle wrapped by this MWPResourceBundle object.
 */
public ResourceBundle getResourceBundle() {
    return this.bundle;
}
}
