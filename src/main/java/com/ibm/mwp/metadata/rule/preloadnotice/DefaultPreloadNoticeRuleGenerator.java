package com.ibm.mwp.metadata.rule.preloadnotice;

import com.ibm.mwp.metadata.rule.IRuleResolver;
import com.ibm.mwp.metadata.rule.RuleResolverGeneratorSupport;

import java.io.Serializable;

/**
 * <p>
 * This rule generator can be used to create an <code>IRuleResolver</code>
 * for preload notice rules which resolves to a configured boolean value.
 * </p>
 */
public class DefaultPreloadNoticeRuleGenerator extends RuleResolverGeneratorSupport {
	
	public static final long serialVersionUID = 1L;
	public final static String COPYRIGHT = "\n\n" + "(C) Copyright Example Vendor 2004, 2005 All Rights Reserved.\n\n";
	
	/**
	 * Rule type identifier returned by getRuleType.
	 */
	public static final String ruleType = "preloadNotice";
	
	/**
     * <p>
     * An empty constructor.
     * </p>
     */   	
	public DefaultPreloadNoticeRuleGenerator() {
	}
		
	/**
	 * <p>This method identifies the rule type for this 
	 * generator.
	 *
	 * @return   The rule type.
	 */
	public String getRuleType() {
		return ruleType;
	}
	
	/**
	 * Returns a rule that provides a boolean value.
	 */
	public Serializable generateBooleanRule(String name, boolean bool) {
		// Only boolean rules are supported; the string, integer and range forms return null.
		return new BooleanRuleResolver(bool);
	}
	
	/**
	 * Not implemented.
	 */
	public Serializable generateStringRule(String name, String value) {
		return null;
	}
	/**
	 * Not implemented.
	 */
	public Serializable generateIntRule(String name, int value) {
		return null;
	}
	/**
	 * Not implemented.
	 */
	public Serializable generateRangeRule(String name, String start, String end) {
		return null;
	}
	
	
	/**
	 * An <code>IRuleResolver</code> which returns a specified boolean.
	 */
    public static class BooleanRuleResolver implements IRuleResolver {
		
		/**
         * The serial version unique id for meta data serialization.
         */
        public static final long serialVersionUID = 1L;

        /** the boolean to return. */
        private boolean bool = false;
		
        /**
         * The default constructor.
         * @param bool the boolean to return
         */
		public BooleanRuleResolver(boolean bool) {
			super();
			this.bool = bool;
		}
		
		/* (non-Javadoc)
		 * @see com.ibm.mwp.metadata.rule.IRuleResolver#resolve(java.lang.Object)
		 */
		public boolean resolve(Object parm) throws Exception {
			// Ignores the parameter and always returns the configured value.
			return this.bool;
		}
    }
}
