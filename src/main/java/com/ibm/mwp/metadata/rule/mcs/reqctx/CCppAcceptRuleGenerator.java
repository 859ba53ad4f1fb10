package com.ibm.mwp.metadata.rule.mcs.reqctx;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.mwp.metadata.rule.IRuleResolver;
import com.ibm.mwp.metadata.rule.RuleResolverGeneratorSupport;
import com.ibm.mwp.util.MWPDeviceImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 *Generates the CCPP Accept rule for use with the 
 *HTTP Accept field from the CCPP profile.
 *This generator overrides the generateStringRule
 *that creates a rule resolver, and returns null
 *from the boolean, int and range generator methods.
 *
 */

public class CCppAcceptRuleGenerator extends RuleResolverGeneratorSupport {
  
  public static final long serialVersionUID = 1;
  public static final String COPYRIGHT =
		"\n\n(C) Copyright Example Vendor 2004, 2005"
			+ " All Rights Reserved.\n\n";
  

	
  public static final String CLASS_NAME = "CCppAcceptRuleGenerator";
  private static final Logger logger = LogManager.getLogManager().getLogger(CCppAcceptRuleGenerator.class);


	/* (non-Javadoc)
     * @see com.ibm.mwp.metadata.rule.RuleResolverGeneratorSupport#generateBooleanRule(java.lang.String, boolean)
     */
  public Serializable generateBooleanRule(String attrName, boolean bool) {
      // Only string rules apply to the Accept list; the other kinds produce no rule.
      return null;
  }
  /* (non-Javadoc)
   * @see com.ibm.mwp.metadata.rule.RuleResolverGeneratorSupport#generateIntRule(java.lang.String, int)
   */
  public Serializable generateIntRule(String attrName, int value) {
      return null;
  }
  /* (non-Javadoc)
   * @see com.ibm.mwp.metadata.rule.RuleResolverGeneratorSupport#generateRangeRule(java.lang.String, java.lang.String, java.lang.String)
   */
  public Serializable generateRangeRule(String attrName, String min, String max) {
      return null;
  }

  /* (non-Javadoc)
     * @see com.ibm.mwp.metadata.rule.RuleResolverGeneratorSupport#generateStringRule(java.lang.String, java.lang.String)
     */
  public Serializable generateStringRule(String attrName, String value) {
      Serializable ret = null;
        // A null value produces no resolver, so no rule is attached for this attribute.
        if (value != null) {
          ret = new CCppAcceptRuleResolver(attrName, value);
        }
      return ret; 
  }

  public String getRuleType() {
      return "mcs_reqctx";
  }
  
	/**
     * inner class used to resolve the CCPP Accepted Type rule
	 * @see com.ibm.mwp.metadata.rule.IRuleResolver#resolve(Object)
	 */
  public static class CCppAcceptRuleResolver implements IRuleResolver {
    
    /**
     * 
     * static final long serialVersionUID
     */	
    public static final long serialVersionUID = 1;
    private String[] values = null;
    private String attrName = null;

    public CCppAcceptRuleResolver(String attrName, String value) {
	    this.attrName = attrName;
        // The expected types are split once here, so each resolve only splits the device value.
        values = createStringArray(value);
	}

	/**
	 * this method resolves the rule passed in for the CCPP accepted values.
	 * 
	 * @param parm the MWPDeviceImpl to be used to determine if the client state
	 * matches the CCPP accepted value
	 * @return boolean representing whether or not all accepted values were found
	 * 
	 * @see com.ibm.mwp.metadata.rule.IRuleResolver#resolve(java.lang.Object)
	 */
	public boolean resolve(Object parm) throws Exception {
	    final String METHOD = "resolve(Object parm)";
	    if (logger.isLogging(112)) {
	        logger.entry(112, METHOD);
	    }
	    MWPDeviceImpl device = (MWPDeviceImpl)parm;
	    boolean foundAllValues = true;
 	    
	    // With no policy value the list below is null and the method returns true, so a device
	    // without the attribute matches.
	    String policyValues = device.getPolicyValue(attrName);
	    if (logger.isLogging(112)) {
	        logger.text(112, METHOD, attrName + ": " + policyValues);
	    }
	    
	    //we need to return an array of policy values so that we can compare it with our
	    //accepted values. If all of the required accepted values are not found, we need to return false
	    String[] policyValueList = createStringArray(policyValues);
	    if(policyValueList != null) {
            int i=0;
	        // The loop stops at the first expected type that is missing; all must be present for
	        // true.
	        while (foundAllValues && i<values.length) {
                // Matching is whole-token and case insensitive, e.g. expected "text/html" matches
                // device "TEXT/HTML, image/gif".
                foundAllValues = containsValue(values[i], policyValueList);
                i++;
	        }
	    } // end if policy value exists
	    
	    if (logger.isLogging(112)) {
	        logger.exit(112, METHOD, foundAllValues);
	    }
	    return (foundAllValues);
	}
	
    /**
     * breaks up a comma delimited or space delimited list of strings
     * in to a String array
     * @param list comma or space delimited string
     * @return String[] broken up list in to array of strings
     */
    private static String[] createStringArray(String list) {
        
        if (list==null) {
            return(null);
        }
        
        StringTokenizer st = null;
        // A comma anywhere makes commas the only separator, so "a b,c" yields the tokens "a b" and
        // "c".
        if (list.indexOf(",")!= -1) {
            st = new StringTokenizer(list, ",");
        }
        else {
            st = new StringTokenizer(list , " "); //assume spaces used if not comma
        }
        
        ArrayList valueList = new ArrayList();
        while(st.hasMoreTokens()) {
            String token = st.nextToken().trim();
            // Blank tokens such as those from ",," are dropped after trimming, so an all-blank
            // list gives an empty array.
            if (token.length() > 0) {
                valueList.add(token);
            }
        }
        
        String[] array = new String[valueList.size()];
        valueList.toArray(array);
        return(array);
    }
    
    /**
     * checks to see if the String value is contained in the array of list Strings
     * 
     * @param value String to compare against the array
     * @param list array of strings to check if the value is in the array
     * @return boolean true if an item in the array matches value, otherwise false
     */
    private static boolean containsValue(String value, String[] list) {
        boolean found = false;
        for (int i =0;i<list.length;i++) {
            // found is reassigned on each pass, so the break is what preserves a match.
            found = value.equalsIgnoreCase(list[i]);
            if (found) {
                break;
            }
        }
        
        return (found);
    }
  }
}
