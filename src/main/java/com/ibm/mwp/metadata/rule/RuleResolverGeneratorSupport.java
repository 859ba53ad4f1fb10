/*
 * Builds composite rule resolvers for the enumeration and group cases of
 * RuleGeneratorSupport.generateRule. An enumeration becomes an OrRuleResolver holding one string
 * rule per non-null value, and a group becomes an AndRuleResolver holding the rules generated for
 * each direct child. Both methods cast generated rules to IRuleResolver, so subclass generators
 * must return resolvers. A composite with no entries is returned as null, so the caller adds no
 * rule object.
 */
package com.ibm.mwp.metadata.rule;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.mwp.metadata.MetaData;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * Rule generator support that builds rule resolvers.
 */
public abstract class RuleResolverGeneratorSupport extends RuleGeneratorSupport {
	public static final long serialVersionUID = 1L;

	public final static String COPYRIGHT = "\n\n(C) Copyright Sample Software Group 2004, 2005 All Rights Reserved.\n\n";	

	public final static String CLASS_NAME = "RuleResolverGeneratorSupport";

	private final static Logger logger = 
		LogManager.getLogManager().getLogger(RuleResolverGeneratorSupport.class);
	
	/**
	 * create an or rule resolver for all
	 * values in the list.
	 * 
	 */
	public Serializable generateEnumerationRule(
			String attrName,
			List enumeration) {
		final String METHOD = "generateEnumerationRule(String attrName, List enumeration)";

		if (logger.isLogging(112)) {
			logger.entry(112, METHOD);
		}
		OrRuleResolver orRuleResolver = new OrRuleResolver();

		if (null != enumeration) {
			for (Iterator it2 = enumeration.iterator(); it2.hasNext();) {
				String value = (String) it2.next();
				if (null != value) {
					// The value has already been renamed by generateRule, so it is passed to
					// generateStringRule unchanged.
					IRuleResolver ruleResolver = (IRuleResolver) generateStringRule(attrName, value);
					if (null != ruleResolver) {
						orRuleResolver.addRuleResolver(ruleResolver);
					}
				}
			}
		}

		// An empty OrRuleResolver would always resolve to false. For example, the enumeration
		// [null] adds no resolver, so null is returned instead.
		if (0 == orRuleResolver.size()) {
			orRuleResolver = null;
		}

		if (logger.isLogging(112)) {
			logger.exit(112, METHOD);
		}
		return orRuleResolver;
	}

	/**
	 * generate an and rule resolver
	 * for all direct children
	 * of the group
	 * 
	 */
	public Serializable generateGroupRule(String attrName, List children) {
		final String METHOD = "generateGroupRule(String attrName, List children)";

		if (logger.isLogging(112)) {
			logger.entry(112, METHOD);
		}

		AndRuleResolver andRuleResolver = new AndRuleResolver();

		if (null != children) {
			for (Iterator it2 = children.iterator(); it2.hasNext();) {
				MetaData child = (MetaData) it2.next();
				// super.generateRule applies the shared dispatch. A child that already holds a
				// rule object of this type has it removed and returned, and a nested group
				// recurses through this method.
				IRuleResolver ruleResolver = (IRuleResolver) super.generateRule(child);
				if (null != ruleResolver) {
					andRuleResolver.addRuleResolver(ruleResolver);
				}
			}
		}

		// An empty AndRuleResolver would resolve to true, so a group whose children produce no
		// rules yields null.
		if (0 == andRuleResolver.size()) {
			andRuleResolver = null;
		}


		if (logger.isLogging(112)) {
			logger.exit(112, METHOD);
		}
		return andRuleResolver;
	}
}
