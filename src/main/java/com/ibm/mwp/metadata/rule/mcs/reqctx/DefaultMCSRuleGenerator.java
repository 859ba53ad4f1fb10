package com.ibm.mwp.metadata.rule.mcs.reqctx;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.mwp.metadata.rule.IRuleResolver;
import com.ibm.mwp.metadata.rule.RuleResolverGeneratorSupport;
import com.ibm.mwp.util.MWPDeviceImpl;

import java.io.Serializable;

/**
 * This is the default rule generator for the MCS Request Context rules
 *  generating IRuleResolvers to identify a request.
 */
public class DefaultMCSRuleGenerator extends RuleResolverGeneratorSupport {
	
  public static final long serialVersionUID = 1;
  public static final String COPYRIGHT =
	"\n\n(C) Copyright Example Vendor 2004, 2005" + " All Rights Reserved.\n\n";
	
  public static final String CLASS_NAME = "DefaultMCSRuleGenerator";
  private static final Logger logger = LogManager.getLogManager().getLogger(DefaultMCSRuleGenerator.class);
	
	/* (non-Javadoc)
	 * @see com.ibm.mwp.metadata.rule.RuleResolverGeneratorSupport#generateBooleanRule(java.lang.String, boolean)
	 */
	public Serializable generateBooleanRule(String attrName, boolean bool) {
		return new DefaultBooleanMCSRuleResolver(attrName, bool);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.mwp.metadata.rule.RuleResolverGeneratorSupport#generateIntRule(java.lang.String, int)
	 */
	public Serializable generateIntRule(String attrName, int value) {
		return new DefaultIntegerMCSRuleResolver(attrName, value);
	}

	/* (non-Javadoc)
	 * @see com.ibm.mwp.metadata.rule.RuleResolverGeneratorSupport#generateStringRule(java.lang.String, java.lang.String)
	 */
	public Serializable generateStringRule(String attrName, String value) {
		// A null value makes the string resolver never match, since equalsIgnoreCase(null) is
		// false.
		return new DefaultStringMCSRuleResolver(attrName, value);
	}

	/* (non-Javadoc)
	 * @see com.ibm.mwp.metadata.rule.RuleResolverGeneratorSupport#generateRangeRule(java.lang.String, java.lang.String, java.lang.String)
	 */
	public Serializable generateRangeRule(String attrName, String min, String max) {
		return new DefaultRangeMCSRuleResolver(attrName, min, max);
	}

	public String getRuleType() {
		return "mcs_reqctx";
	}
	
	/**
	 * this rule resolver for string based conditional 
	 * request context rules in MCS.
	 * 
	 * It resolve's the rule using the getPolicyValue of
	 * the MWPDeviceImpl
	 *
	 */
	public static class DefaultStringMCSRuleResolver implements IRuleResolver {
		
		
			private String attrName = null;
			private String value = null;
			/**
			 * constructor
			 * @param attrName
			 * @param value
			 */
			private DefaultStringMCSRuleResolver(String attrName, String value) {
				this.attrName = attrName;
				this.value = value;
			}

			/**
			 * Returns true if the return from 
			 * ((MWPDeviceImpl)parm).getPolicyValue
			 * that has the same attrName that was used 
			 * to build this rule resolver 
			 * equalsIgnoreCase the string value used in the 
			 * creation of this rule resolver.
			 * 
			 * @see com.ibm.mwp.metadata.rule.IRuleResolver#resolve(java.lang.Object)
			 */
			public boolean resolve(Object parm) throws Exception {
				final String METHOD = "DefaultStringMCSRuleResolver.resolve(Object parm)";
				if (logger.isLogging(112)) {
					logger.entry(112, METHOD);
				}
				boolean ret = false;
				MWPDeviceImpl device = (MWPDeviceImpl)parm;
				if (logger.isLogging(112)) {
					logger.text(112, METHOD, "device.getPolicyValue(" + attrName + ").equalsIgnoreCase(" + value +")");
				}
				String policyValue = device.getPolicyValue(attrName);
				if (policyValue != null) {
					// Missing policy values leave ret false rather than matching.
					ret = policyValue.equalsIgnoreCase(value);
				}
				if (logger.isLogging(112)) {
					logger.exit(112, METHOD, ret);
				}
				return ret;
			}

	}
	
	/**
	 * this rule resolver for Integer based conditional 
	 * request context rules in MCS.
	 * 
	 * It resolve's the rule using the getPolicyValue of
	 * the MWPDeviceImpl
	 *
	 */
	public static class DefaultIntegerMCSRuleResolver implements IRuleResolver {
		
		
	private String attrName = null;
	private int value = -1;
	/**
	 * constructor
	 * @param attrName
	 * @param value
	 */
	private DefaultIntegerMCSRuleResolver(String attrName, int value) {
		this.attrName = attrName;
		this.value = value;
	}

	/**
	 * Returns true if the return from 
	 * ((MWPDeviceImpl)parm).getPolicyValue
	 * that has the same attrName that was used 
	 * to build this rule resolver 
	 * parses to the int value used in the 
	 * creation of this rule resolver.
	 * 
	 * @see com.ibm.mwp.metadata.rule.IRuleResolver#resolve(java.lang.Object)
	 */
	public boolean resolve(Object parm) throws Exception {
		final String METHOD = "DefaultIntegerMCSRuleResolver.resolve(Object parm)";
		if (logger.isLogging(112)) {
			logger.entry(112, METHOD);
		}
		boolean ret = false;
		MWPDeviceImpl device = (MWPDeviceImpl)parm;
		if (logger.isLogging(112)) {
			logger.text(112, METHOD, "Integer.parseInt(device.getPolicyValue(" + attrName + ")) == "+ value);
		}

		String policyValue = device.getPolicyValue(attrName);
		if (policyValue != null) {
			// A non-numeric policy value throws NumberFormatException to the caller instead of
			// returning false.
			ret = (Integer.parseInt(policyValue) == value);
		}
	
		if (logger.isLogging(112)) {
			logger.exit(112, METHOD, ret);
		}
		return ret;
	}

}	

/**
 * this rule resolver for boolean based conditional 
 * request context rules in MCS.
 * 
 * It resolve's the rule using the getPolicyValue of
 * the MWPDeviceImpl
 *
 */
public static class DefaultBooleanMCSRuleResolver implements IRuleResolver {
	
	
private String attrName = null;
private boolean value = false;
/**
 * constructor
 * @param attrName
 * @param value
 */
private DefaultBooleanMCSRuleResolver(String attrName, boolean value) {
	this.attrName = attrName;
	this.value = value;
}

/**
 * Returns true if whether the return from 
 * ((MWPDeviceImpl)parm).getPolicyValue
 * that has the same attrName that was used 
 * to build this rule resolver 
 * equalsIgnoreCase "true" matches the boolean value used in the 
 * creation of this rule resolver.
 * 
 * @see com.ibm.mwp.metadata.rule.IRuleResolver#resolve(java.lang.Object)
 */
public boolean resolve(Object parm) throws Exception {
	final String METHOD = "DefaultBooleanMCSRuleResolver.resolve(Object parm)";
	if (logger.isLogging(112)) {
		logger.entry(112, METHOD);
	}
	boolean ret = false;
	MWPDeviceImpl device = (MWPDeviceImpl)parm;
	if (logger.isLogging(112)) {
		logger.text(112, METHOD, "device.getPolicyValue(" + attrName + ").equalsIgnoreCase(\"true\") == "+ value);
	}
	String policyValue = device.getPolicyValue(attrName);
	if (policyValue != null) {
		// Any policy value other than "true" in any case counts as false, so "yes" matches a false
		// rule.
		ret = (policyValue.equalsIgnoreCase("true") == value);
	}
		
	if (logger.isLogging(112)) {
		logger.exit(112, METHOD, ret);
	}
	return ret;
}

}	
	
	
	/**
	 * this rule resolver for the conditional 
	 * request context rules retrieves the range values in MCS.
	 */
	public static class DefaultRangeMCSRuleResolver implements IRuleResolver {
	    
		public static final long serialVersionUID = 1;

		/**
		 * @param attrName
		 * @param min
		 * @param max
		 */
		private DefaultRangeMCSRuleResolver(String attrName, String min, String max) {
			this.attrName = attrName;
			this.min = min;
			this.max = max;
		}

	    private String attrName = null;
		private String min = null;
		private String max = null;
		
		/* (non-Javadoc)
		 * @see com.ibm.mwp.metadata.rule.IRuleResolver#resolve(java.lang.Object)
		 */
		public boolean resolve(Object parm) throws Exception {
			final String METHOD = "DefaultRangeMCSRuleResolver.resolve(Object parm)";
			if (logger.isLogging(112)) {
				logger.entry(112, METHOD);
			}
			MWPDeviceImpl device = (MWPDeviceImpl)parm;
			boolean ret = false;
			if (logger.isLogging(112)) {
				// The log says greater and less than, but both bounds are inclusive.
				logger.text(112, METHOD, "device.getPolicyValue(" + attrName + ") greater than " + min + " and less than " + max);
			}
			String policyValue = device.getPolicyValue(attrName);
	    	if (policyValue != null) {
	    		// A non-numeric policy value or bound throws NumberFormatException from resolve.
	    		int value = Integer.parseInt(policyValue);
            	// Determine the range; a missing bound is not checked
            	if (min != null) {
            		ret = (value >= Integer.parseInt(min));
            	} else {
            		// With no min, the rule depends only on max; with neither bound, it is always
            		// false, unlike the conditional form, which gives an empty rule.
            		ret = (max != null);
            	}
            	if ((ret) && (max != null)) {
            		// Example: min "10", max "20" accepts 10 through 20; value 21 is rejected
            		// here.
            		ret = (value <= Integer.parseInt(max));
            	}
	    	}
			if (logger.isLogging(112)) {
				logger.exit(112, METHOD, ret);
			}
			return ret;
 
		}	
	
	}
}
