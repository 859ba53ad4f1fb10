package com.ibm.mwp.metadata.rule.mcs;

import com.ibm.mwp.metadata.MetaData;
import com.ibm.mwp.metadata.rule.RuleGeneratorSupport;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * These rules generate the default MCS conditional rules.
 * This class uses the device service call 'getPolicyValue'
 * to build the policy rules.
 * 
 */
public class DefaultMCSRuleGenerator extends RuleGeneratorSupport {

	public static final long serialVersionUID = 1;
    public static final String COPYRIGHT =
	"\n\n(C) Copyright Example Vendor 2004, 2005" + " All Rights Reserved.\n\n";

	/* (non-Javadoc)
	 * @see com.ibm.mwp.metadata.rule.RuleGeneratorSupport#generateBooleanRule(java.lang.String, boolean)
	 */
	public Serializable generateBooleanRule(String attrName, boolean bool) {
		// Example: attrName "sound" with bool true gives
		// boolean(device:getPolicyValue('sound'))=true().
		StringBuffer sb = new StringBuffer();
		sb.append("boolean("); //$NON-NLS-1$
		sb.append("device:getPolicyValue('"); //$NON-NLS-1$
		// attrName is inserted without escaping, so a quote in the name ends the quoted literal
		// early.
		sb.append(attrName);
		sb.append("'))"); //$NON-NLS-1$
		sb.append("="); //$NON-NLS-1$
		
		if (bool)
			sb.append("true()"); //$NON-NLS-1$
		else
			sb.append("false()"); //$NON-NLS-1$
		
		return sb.toString();
	}
	/* (non-Javadoc)
	 * @see com.ibm.mwp.metadata.rule.RuleGeneratorSupport#generateIntRule(java.lang.String, int)
	 */
	public Serializable generateIntRule(String attrName, int value) {
		StringBuffer sb = new StringBuffer();
		sb.append("device:getPolicyValue('"); //$NON-NLS-1$
		sb.append(attrName);
		// Example: attrName "width" with value 120 gives device:getPolicyValue('width')=120.
		sb.append("')=" + value); //$NON-NLS-1$
		
		return sb.toString();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.mwp.metadata.rule.RuleGeneratorSupport#generateStringRule(java.lang.String, java.lang.String)
	 */
	public Serializable generateStringRule(String attrName, String value) {
		StringBuffer sb = new StringBuffer();
		sb.append("device:getPolicyValue('"); //$NON-NLS-1$
		sb.append(attrName);
		sb.append("')="); //$NON-NLS-1$
		// value is wrapped in single quotes with no escaping; a null value becomes the text
		// 'null'.
		sb.append("'" + value + "'"); //$NON-NLS-1$ //$NON-NLS-2$
		
		return sb.toString();
	}
		
	/* (non-Javadoc)
	 * @see com.ibm.mwp.metadata.rule.RuleGeneratorSupport#generateEnumerationRule(java.lang.String, java.util.List)
	 */
	public Serializable generateEnumerationRule(
		String attrName,
		List enumeration) {
		StringBuffer sb = new StringBuffer();
		// A null or empty list gives an empty string, not null, unlike generateGroupRule.
		if ((enumeration != null) && (enumeration.size() > 0)) {
			sb.append("("); //$NON-NLS-1$
			// Each element must be a String, or the cast throws ClassCastException.
			for (Iterator it = enumeration.iterator(); it.hasNext();) {
				// Example: ["a","b"] gives (device:getPolicyValue('x')='a' or
				// device:getPolicyValue('x')='b').
				sb.append(generateStringRule(attrName, (String) it.next()));
				// if there is more add a separator
				if (it.hasNext()) {
					sb.append(" or "); //$NON-NLS-1$
				}
			}
			sb.append(")"); //$NON-NLS-1$
		}
		return sb.toString();
	}
	/* (non-Javadoc)
	 * @see com.ibm.mwp.metadata.rule.RuleGeneratorSupport#generateRangeRule(java.lang.String, java.lang.String, java.lang.String)
	 */
	public Serializable generateRangeRule(
		String attrName,
		String min,
		String max) {
		StringBuffer sb = new StringBuffer();
		// Either bound may be null and is then left out; with both null the result is the empty
		// string.
		if (min != null) {
			sb.append("number("); //$NON-NLS-1$
			sb.append("device:getPolicyValue('"); //$NON-NLS-1$
			sb.append(attrName);
			sb.append("'))>=" + min); //$NON-NLS-1$
		}
		if (max != null) {
			// if min is not null add a separator
			if (sb.length() > 0) {
				sb.append(" and "); //$NON-NLS-1$
			}
			sb.append("number("); //$NON-NLS-1$
			sb.append("device:getPolicyValue('"); //$NON-NLS-1$
			sb.append(attrName);
			sb.append("'))<=" + max); //$NON-NLS-1$
		}
		return sb.toString();
		
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.mwp.metadata.rule.RuleGeneratorSupport#generateGroupRule(java.lang.String, java.util.List)
	 */
	public Serializable generateGroupRule(String attrName, List children) {
		StringBuffer sb = new StringBuffer();
		// add an 'and' operator if there are multiple children
		for (Iterator it = children.iterator(); it.hasNext();) {
			// Children that produce null or empty rules are skipped, so they neither add a clause
			// nor a stray " and ".
			String temp = (String) generateRule((MetaData) it.next());
			if ((temp != null) && (temp.length() > 0)) {
				if (sb.length() > 0) {
					sb.append(" and "); //$NON-NLS-1$
				}
				sb.append(temp);
			}
		}
		// if no entries added then we return null
		if (sb.length() == 0)
			return null;
		else
			return sb.toString();
	}

	public String getRuleType() {
		return "mcs_conditional";
	}

}
