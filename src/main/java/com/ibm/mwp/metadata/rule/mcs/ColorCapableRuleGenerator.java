package com.ibm.mwp.metadata.rule.mcs;

import java.io.Serializable;

/**
 *This class overrides the generateBooleanRule of the DefaultMCSRuleGenerator,
 *and returns the rule for determining if a device is color capable.
 *
 */
public class ColorCapableRuleGenerator extends DefaultMCSRuleGenerator {
	
    /**
     * 
     * static final long serialVersionUID
     */	
	public static final long serialVersionUID = 1;
    public static final String COPYRIGHT =
	"\n\n(C) Copyright Example Vendor 2004, 2005" + " All Rights Reserved.\n\n";
	/**
	 * colorCapable class attribute
	 */
	public final static String COLOR_CAPABLE_CLASS_ATTR_NAME="colorCapable";
	/**
	 * colorCapable MCS rule for true (i.e. colorCapable = 'true')
	 */
	public final static String COLOR_CAPABLE_TRUE_RULE =
	    "number(device:getPolicyValue('pixeldepth')) > 1 and (device:getPolicyValue('rendermode')='rgb' or device:getPolicyValue('rendermode')='palette')";
	
	/**
	 * colorCapable MCS rule for false (i.e. colorCapable = 'false')
	 */
	public final static String COLOR_CAPABLE_FALSE_RULE =
	    "not(" + COLOR_CAPABLE_TRUE_RULE + ")";
	
	
    /**
	 * Since there is a rule needed for the colorCapability attribute, we generate the correct
	 * Boolean rule based on the attrName and the desired value for the rule.
	 * Otherwise, we call generateBooleanRule of the DefaultMCSRuleGenerator.
	 * 
	 * @param attrName the device policy attribute name
	 * @param bool the desired Boolean value
     * @return Serializable - representation of the Boolean Rule
	 */
	public Serializable generateBooleanRule(String attrName, boolean bool) {
	    // The match on the attribute name is case sensitive, and a null attrName throws here
	    // before the superclass is reached.
	    if (attrName.equals(COLOR_CAPABLE_CLASS_ATTR_NAME)) {
	        String rule;
	        if (bool) {
	           rule = COLOR_CAPABLE_TRUE_RULE;
	        }
	        else {
	           // The negation of the true rule, so every device matches exactly one of the two.
	           rule = COLOR_CAPABLE_FALSE_RULE;
	        }
	        return(rule);
	    }
	    else {
	        // Every other attribute falls back to the generic
	        // boolean(getPolicyValue)=true()/false() form.
	        return(super.generateBooleanRule(attrName, bool));
	    }
	}
	
}
