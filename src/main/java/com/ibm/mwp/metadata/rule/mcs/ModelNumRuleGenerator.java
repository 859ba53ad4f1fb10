package com.ibm.mwp.metadata.rule.mcs;

import java.io.Serializable;

/**
 * This class overrides the generateStringRule of the DefaultMCSRuleGenerator,
 * and returns the rule based on model numbers
 */
public class ModelNumRuleGenerator extends DefaultMCSRuleGenerator {

	public static final long serialVersionUID = 1;

	public static final String COPYRIGHT =
		"\n\n(C) Copyright Example Vendor 2004, 2005"
			+ " All Rights Reserved.\n\n";

	/**
	 * mfg class attribute
	 */
	public static final String MANUFACTURER_ATTR_NAME = "mfg";

	/**
	 * modelnum class attribute
	 */
	public static final String MODEL_NUM_ATTR_NAME = "modelnum";

	/**
	 * Builds a rule from a value of the form "mfg-modelnum"; the manufacturer
	 * part before the dash is optional.
	 *
	 * @param attrName the device policy attribute name
	 * @param value the desired String value
	 * @return Serializable - representation of the String Rule
	 */
	public Serializable generateStringRule(String attrName, String value) {
		String manufacturer = null;
		// Only the first dash splits the value, so "a-b-c" gives manufacturer "a" and model "b-c".
		int idash = value.indexOf("-");
		if (idash != -1) {
			// A leading dash, as in "-X1", drops the dash and leaves no manufacturer clause.
			if (idash != 0)
				manufacturer = value.substring(0, idash);
			value = value.substring(idash + 1);
		}
		StringBuffer sb = new StringBuffer();
		if (manufacturer != null) {
			// Parentheses keep the two clauses together when this rule is joined with others using
			// "or".
			sb.append("(");
			sb.append(
				super.generateStringRule(MANUFACTURER_ATTR_NAME, manufacturer));
			sb.append(" and ");
		}
		// A value with no dash becomes a plain model number rule; a null value throws at indexOf
		// above.
		sb.append(super.generateStringRule(MODEL_NUM_ATTR_NAME, value));
		if (manufacturer != null) {
			sb.append(")");
		}
		return (sb.toString());
	}

}
