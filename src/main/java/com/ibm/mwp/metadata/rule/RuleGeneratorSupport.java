package com.ibm.mwp.metadata.rule;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.mwp.metadata.MetaData;
import com.ibm.mwp.metadata.descriptor.Descriptor;
import com.ibm.mwp.metadata.descriptor.RuleInfoDescriptor;
import com.ibm.mwp.metadata.descriptor.ValueOptionDescriptor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Abstract rule generation support for metadata.
 * 
 * Handles rename value mappings and delegates the creation of the
 * type specific rule objects to the subclasses.
 */
public abstract class RuleGeneratorSupport implements IRuleGenerator {
	public static final long serialVersionUID = 1L;

	public final static String COPYRIGHT = "\n\n(C) Copyright Sample Software Group 2004, 2005 All Rights Reserved.\n\n";	

	public final static String CLASS_NAME = "RuleGeneratorSupport";

	private final static Logger logger = 
			  LogManager.getLogManager().getLogger(RuleGeneratorSupport.class);

	/**
	 * returns the name of the syntax that the rule generator
	 * represents. The ruleType corresponding to the rule
	 * resolver.
	 *  
	 * @return rule type
	 */
	public abstract String getRuleType();
	
	/**
	 * Generate rule object if not present in metadata.
	 * An already present rule object is removed from the metadata and returned.
	 * 
	 * @see com.ibm.mwp.metadata.rule.IRuleGenerator#generateRule(com.ibm.mwp.metadata.MetaData)
	 */
	public Serializable generateRule(MetaData metaData) {

		final String METHOD = "generateRule(MetaData metaData)";

		if (logger.isLogging(112)) {
			logger.entry(112, METHOD);
		}
		Serializable conditionRule = null;

		// A rule already stored by the depth-first pass is consumed and removed, so each child
		// rule is attached to its parent's group rule at most once and not left on the child.
		conditionRule = metaData.getRuleObject(getRuleType());
		if (null != conditionRule) {
			metaData.removeRuleObject (getRuleType());
		}
		else {
			Descriptor descriptor = metaData.getDescriptor();
	
			// obtains any rule info entry for the given rule generator type
			RuleInfoDescriptor info = descriptor.getRuleInfo(getRuleType());
			if (null != info) {
				// generate new rules
				String attrName = metaData.getShortName();
				// A mapped name from the rule info overrides the short name as the attribute name
				// in the rule.
				String ruleName = info.getMappedName();
				if (null != ruleName) {
					attrName = ruleName;
				}
				Map valueOptionDescriptors = descriptor.getValueOptionDescriptors();
				// Type codes not listed here leave conditionRule null, so no rule is produced for
				// them.
				switch (descriptor.getType()) {
					case Descriptor.TYPE_BOOLEAN:
						conditionRule = generateBooleanRule (attrName, metaData.getBooleanLiteral());
						break;
					case Descriptor.TYPE_ENUMERATION:
						conditionRule = generateEnumerationRule (attrName, renameValues(metaData.getEnumeration(), valueOptionDescriptors));
						break;
					case Descriptor.TYPE_GROUP:
						// passing in the list of direct children, subclass dependent processing
						conditionRule = generateGroupRule(attrName, metaData.getChildren());
						break;
					case Descriptor.TYPE_INT:
						conditionRule = generateIntRule (attrName, metaData.getIntegerLiteral());
						break;
					case Descriptor.TYPE_RANGE:
						// Both range bounds are renamed separately with the same value option map.
						conditionRule = generateRangeRule (attrName, renameValue(metaData.getRangeMin(), valueOptionDescriptors), renameValue (metaData.getRangeMax(), valueOptionDescriptors));
						break;
					case Descriptor.TYPE_STRING:
						conditionRule = generateStringRule (attrName, renameValue(metaData.getLiteral(), valueOptionDescriptors));
						break;		
				}
			}
		}
		if (logger.isLogging(112)) {
			logger.exit(112, METHOD);
		}
		return conditionRule;
	}

	/**
	 *  Obtain the rule specific names of the values for this generator's rule type
	 */
	public List renameValues(List values, Map valueOptionDescriptors) {
		// Convenience overload that uses this generator's rule type for the value mapping.
		return renameValues (getRuleType(), values, valueOptionDescriptors);
	}

	/**
	 *  Obtain the rule specific name of the value for this generator's rule type
	 */
	public String renameValue(String value, Map valueOptionDescriptors) {
		return renameValue (getRuleType(), value, valueOptionDescriptors);
	}
	
	/**
	 *  Obtain the rule specific names of the values
	 */
	public static List renameValues(String ruleType, List values, Map valueOptionDescriptors) {
		final String METHOD = "renameValues(String ruleType, List values, Map valueOptionDescriptors)";

		if (logger.isLogging(112)) {
			logger.entry(112, METHOD, ruleType, values);
		}

		List returnValues = null;
		
		// A null list stays null rather than becoming empty; order and duplicates are kept.
		if (null != values) {
			// build new list of values where we provide a mapped, rule specific, name
			returnValues = new ArrayList();
			for (Iterator it2 = values.iterator(); it2.hasNext();) {
				String value = (String) it2.next();
				returnValues.add(renameValue(ruleType, value, valueOptionDescriptors));
			}
		}
		if (logger.isLogging(112)) {
			logger.exit(112, METHOD, returnValues);
		}

		return returnValues;
	}


	/**
	 *  Obtain the rule specific name of the value; the value itself when no mapping exists
	 */
	public static String renameValue(String ruleType, String value, Map valueOptionDescriptors) {
		final String METHOD = "renameValue(String ruleType, String value, Map valueOptionDescriptors)";

		if (logger.isLogging(112)) {
			logger.entry(112, METHOD, ruleType, value);
		}

		// A null value, a missing map, an unknown value or no rule info of this type all return
		// the value unchanged.
		if (null != value && null != valueOptionDescriptors) {
			// based on attribute descriptor, obtain the value option descriptor for the value
			ValueOptionDescriptor valueOptionDescriptor = (ValueOptionDescriptor) valueOptionDescriptors.get (value); 
	
			if (null != valueOptionDescriptor) {
				Map allRuleInfo = valueOptionDescriptor.getAllRuleInfo();
				if (null != allRuleInfo) {
					// rule of same type for map
					RuleInfoDescriptor info = (RuleInfoDescriptor) allRuleInfo.get(ruleType); 
					if (null != info) {
						// The mapped name replaces the value even when it is null.
						value = info.getMappedName();
					}
				}					
			}
		}
		if (logger.isLogging(112)) {
			logger.exit(112, METHOD, value);
		}

		return value;
	}

	public abstract Serializable generateBooleanRule(String attrName, boolean value);
	
	public abstract Serializable generateIntRule(String attrName, int value);

	public abstract Serializable generateStringRule(String attrName, String value);

	/**
	 * generate Serializable
	 * (for or resolver)
	 * 
	 * @param attrName
	 * @param enumeration
	 * @return Serializable
	 */
	public abstract Serializable generateEnumerationRule(String attrName, List enumeration);

	public abstract Serializable generateRangeRule(String attrName, String min, String max);
	
	/**
	 * Generates the rule for a group from its
	 * direct children.
	 * 
	 * @param attrName
	 * @param children
	 * @return Serializable
	 */
	public abstract Serializable generateGroupRule(String attrName, List children);
}
