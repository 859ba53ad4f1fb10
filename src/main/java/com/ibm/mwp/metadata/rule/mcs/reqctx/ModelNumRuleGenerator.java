package com.ibm.mwp.metadata.rule.mcs.reqctx;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.mwp.metadata.rule.IRuleResolver;
import com.ibm.mwp.metadata.rule.RuleResolverGeneratorSupport;
import com.ibm.mwp.util.MWPDeviceImpl;

import java.io.Serializable;

/**
 * <p>This rule generator can be used to create an <code>IRuleResolver</code> which resolves to true if an <code>MWPDevice</code> parameter equals
 *  a mfg-modelNum key value pair expressed by the rule parameter.  The rule parameter mfg-modelNum pair is separated by '-' char.
 * </p>
 */
public class ModelNumRuleGenerator extends RuleResolverGeneratorSupport {
	
	public static final long serialVersionUID = 1L;
	public final static String COPYRIGHT = "\n\n" + "(C) Copyright Example Vendor 2004, 2005 All Rights Reserved.\n\n";
	/** Class name for logging purposes. */
	public final static String CLASS_NAME = "ModelNumRuleGenerator";
	/** A logger for trace and debugging. */
	private final static Logger logger = LogManager.getLogManager().getLogger(ModelNumRuleGenerator.class);
	/**
	 * <p>A public no-op constructor.
	 * </p>
	 */   	
	public ModelNumRuleGenerator() {
	}
	/**
	 * <p>The method generates an <code>IRuleResolver</code> which resolves to true if the <code>MWPDevice</code> parameter
	 * matches the mfg-modelNum rule value.
	 * </p>
	 *
	 * @return   A serializable <code>IRuleResolver</code> which specifies the mfg-modelNum pair.
	 */
	public Serializable generateStringRule(String preference, String value) {
		// Unlike DeviceClassRuleGenerator, a null value is not screened out here, so the resolver
		// later fails with NullPointerException on indexOf.
		return new ModelNumRuleResolver(value);
	}
	/**
	 * <p> Always return null.  This rule is not used for boolean.
	 * </p>
	 *
	 * @return   null
	 */
	public Serializable generateBooleanRule(String preference, boolean value) {
		return null;
	}
	
	/**
	 * <p> Always return null.  This rule is not used for integer.
	 * </p>
	 *
	 * @return   null
	 */
	public Serializable generateIntRule(String preference, int value) {
		return null;
	}
	
	/**
	 * <p>Always return null.  This rule is not used for range.
	 * </p>
	 *
	 * @return   null
	 */
	public Serializable generateRangeRule(String preference, String fromString, String toString) {
		return null;
	}
	/**
	 * This method identifies the rule type for the generator.
	 *
	 * @return   The rule type identifier.
	 */
	public String getRuleType() {
		// Same rule type as DeviceClassRuleGenerator.
		return "mcs_reqctx";
	}
	/**
	 * <p>An <code>IRuleResolver</code> which resolves to true if an <code>MWPDevice</code> parameter matches the pairs of
	 *  mfg-model expressed by the resolver constructor parameter.
	 *</p>
	 */
    public static class ModelNumRuleResolver implements IRuleResolver {
	
		public static final long serialVersionUID = 1L;
		private String value = null;
		
		public ModelNumRuleResolver(String value) {
			super();
			this.value = value;
		}
		
		public boolean resolve(Object parm) throws Exception {
			final String METHOD = "resolve(Object parm)"; 
			boolean ret = false;
			if (logger.isLogging(112)) {
				logger.entry(112, METHOD);
			}

			MWPDeviceImpl device = (MWPDeviceImpl) parm;
		
			// if the rule param specifies mfg model pair split by '-',  check or mfg and check be the specified values.
			String mfgToMatch = null;
			String modelnumToMatch = value;
			// Only the first dash splits the value: "acme-x-1" gives mfg "acme" and model "x-1";
			// "-x1" gives no mfg and model "x1"; "x1" with no dash is taken whole as a model
			// number.
			int idash = value.indexOf("-");
			if (idash!=-1) {   // if found '-'
				if (idash!=0) {
					mfgToMatch = value.substring(0,  idash);
				}
				modelnumToMatch = value.substring(idash+1);
			}

			String mfg = device.getPolicyValue("mfg");
			String modelnum = device.getPolicyValue("modelnum");	
			
	    	if (logger.isLogging(112)) {
				logger.text(112, METHOD, "device.getPolicyValue(\"mfg\")="+mfg);
				logger.text(112, METHOD, "device.getPolicyValue(\"modelnum\")="+modelnum);
			}

			// A rule with an mfg part needs the device's mfg to match; a rule with none starts
			// true for a device with a modelnum policy. A device with no mfg policy never matches
			// an mfg part.
			if ((mfg!=null) && (mfgToMatch!=null)) ret = mfg.equalsIgnoreCase(mfgToMatch);
			if (mfgToMatch==null) ret = (modelnum!=null);
			// The model check can only turn a match false; a device with no modelnum policy keeps
			// the mfg-only result.
			if (ret && (modelnum!=null) && (modelnumToMatch!=null)) ret = modelnum.equalsIgnoreCase(modelnumToMatch);
	
			if (logger.isLogging(112)) {
				logger.exit(112, METHOD, ret);
			}
			
			return ret;
		}		
    }
}
