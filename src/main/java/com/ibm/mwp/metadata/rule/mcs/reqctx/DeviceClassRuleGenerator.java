package com.ibm.mwp.metadata.rule.mcs.reqctx;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.mwp.metadata.rule.IRuleResolver;
import com.ibm.mwp.metadata.rule.RuleResolverGeneratorSupport;
import com.ibm.mwp.util.MWPDeviceImpl;

import java.io.Serializable;

/**
 * <p>
 * This rule generator can be used to create an <code>IRuleResolver</code>
 * which resolves to true if an <code>MWPDevice</code> has a fallback
 * device of the specified type.
 * </p>
 */
public class DeviceClassRuleGenerator extends RuleResolverGeneratorSupport {
	
	public static final long serialVersionUID = 1L;
	public final static String COPYRIGHT = "\n\n" + "(C) Copyright Example Vendor 2004, 2005 All Rights Reserved.\n\n";
	
	/** Class name for logging purposes. */
	public final static String CLASS_NAME = "DeviceClassRuleGenerator";
	/** A logger for trace and debugging. */
	private final static Logger logger = LogManager.getLogManager().getLogger(DeviceClassRuleGenerator.class);

	/**
     * <p>
     * A public no-op constructor.
     * </p>
     */   	
	public DeviceClassRuleGenerator() {
	}
	
	/**
	 * <p>
	 * Not implemented.
	 * </p>
	 *
	 * @return   null
	 */
	public Serializable generateBooleanRule(String preference, boolean value) {
		return null;
	}
	

	/**
	 * <p>
	 * Not implemented.
	 * </p>
	 *
	 * @return   null
	 */
	public Serializable generateRangeRule(String preference, String minString, String maxString) {
		return null;
	}
	
	/**
	 * <p>
	 * Not implemented.
	 * </p>
	 *
	 * @return   null
	 */
	public Serializable generateIntRule(String preference, int value) {
		return null;
	}
	
	/**
	 * <p>
	 * This method generates an <code>IRuleResolver</code> which
     * resolves to true if the <code>MWPDevice</code> parameter
     * has a fallback device of the specified type.
	 * </p>
	 *
	 * @return   A serializable <code>IRuleResolver</code> which specifies
	 *			 <code>value</code>.
	 */
	public Serializable generateStringRule(String preference, String value) {
		Serializable ret = null;
		
		// A null value yields no resolver at all, so callers get null here just as they do from
		// the unsupported rule kinds.
		if (value != null) {
			ret = new DeviceClassRuleResolver(value);
		}
		
		return ret;
	}
	
	/**
	 * <p>
     * This method identifies the rule type for the generator.
	 * </p>
	 *
	 * @return   The rule type identifier.
	 */
	public String getRuleType() {
		// Shares this rule type with ModelNumRuleGenerator, so both generators register under the
		// same identifier.
		return "mcs_reqctx";
	}
	
	/**
	 * <p>
     * An <code>IRuleResolver</code> which resolves to true if an
     * <code>MWPDevice</code> has a fallback device of the specified type.
	 * </p>
	 */
    public static class DeviceClassRuleResolver implements IRuleResolver {
		
		/**
		 * Kept fixed so resolvers serialized into stored metadata can still be read back.
		 */
		public static final long serialVersionUID = 1L;
		private String value = null;
				
		public DeviceClassRuleResolver(String value) {
			super();
			this.value = value;
		}
		
		public boolean resolve(Object parm) throws Exception {
			final String METHOD = "resolve(Object parm)"; 
			boolean ret = false;
			if (logger.isLogging(112)) {
				logger.entry(112, METHOD);
			}
			
			// The parameter must be an MWPDeviceImpl; any other type throws ClassCastException,
			// and null throws NullPointerException on the next line.
			MWPDeviceImpl device = (MWPDeviceImpl) parm;
		
			// The whole test is delegated to the device; the stored value is passed through
			// unchanged.
			ret = device.hasFallbackDevice(value);

			if (logger.isLogging(112)) {
				logger.exit(112, METHOD, ret);
			}		
			
			return ret;
		}
    }
}
