package com.ibm.mwp.metadata.rule.mcs;

import java.io.Serializable;

/**
 * This class overrides the generateStringRule of the DefaultMCSRuleGenerator,
 * and returns the rule for determining if a device belongs to a given class
 */
public class DeviceClassRuleGenerator extends DefaultMCSRuleGenerator {

  public static final long serialVersionUID = 1;
	public static final String COPYRIGHT =
	"\n\n(C) Copyright Example Vendor 2004, 2005" + " All Rights Reserved.\n\n";
	
	/**
	 * deviceClass class attribute
	 */
	public static final String DEVICE_CLASS_ATTR_NAME="deviceClass";
			
	/**
	 * Since there is a rule needed for the deviceClass attribute, we generate the correct
	 * String rule based on the attrName and the desired value for the rule.
	 * Otherwise, we call generateStringRule of the DefaultMCSRuleGenerator.
	 * 
	 * @param attrName the device policy attribute name
	 * @param value the desired String value
     * @return Serializable - representation of the String Rule
	 */
	public Serializable generateStringRule(String attrName, String value) {
	    // Only the exact name "deviceClass" is redirected; other names keep the default equality
	    // rule.
	    if (attrName.equals(DEVICE_CLASS_ATTR_NAME)) {
	        StringBuffer sb = new StringBuffer();
	        // The rule tests that the named device class is an ancestor of the requesting device,
	        // rather than comparing a policy value; value is not escaped.
	        sb.append("device:getAncestorRelationship('" + value + "')='ancestor'");
	        return(sb.toString());
	    }
	    else {
	        return(super.generateStringRule(attrName, value));
	    }
	}
		
}
