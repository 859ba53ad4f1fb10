/*
 * Produces rule resolvers for the "wps_resolver" rule type, and only string rules yield one, while
 * boolean, int and range requests return null. The string resolver keeps an attribute name and an
 * expected value. When resolved against a CC/PP Profile, it reports whether that attribute's value
 * equals the expected one, logging entry, the comparison and the result at level 112 when that
 * level is on.
 */
package com.ibm.mwp.metadata.rule.wps;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.mwp.metadata.rule.IRuleResolver;
import com.ibm.mwp.metadata.rule.RuleResolverGeneratorSupport;

import java.io.Serializable;

import javax.ccpp.Attribute;
import javax.ccpp.Profile;

/**
 * Default rule generator for WPS Portal
 */
public class DefaultWPSRuleGenerator extends RuleResolverGeneratorSupport 
{
	public static final long serialVersionUID = 1L;
	public static final String COPYRIGHT = "\n\n" + "(C) Copyright IBM Corp. 2004, 2005 All Rights Reserved." + "\n\n";
	private static final Logger logger = com.ibm.mwp.logging.LogManager.getLogManager().getLogger(DefaultWPSRuleGenerator.class);

	public String getRuleType()
	{
		return "wps_resolver";
	}

	public Serializable generateBooleanRule(String attrName, boolean booleanValue)
	{
		return null;
	}

	public Serializable generateIntRule(String attrName, int value)
	{
		return null;
	}

	public Serializable generateRangeRule(String attrName, String rangeMin, String rangeMax)
	{
		return null;
	}

	public Serializable generateStringRule(String attrName, String value)
	{
		// The nested resolver's constructor is private, so code outside this class gets one only
		// through this method.
		return new DefaultStringWPSRuleResolver(attrName, value);
	}

	public static class DefaultStringWPSRuleResolver implements IRuleResolver
	{
		private String attrName = null;
		private String value = null;

		private DefaultStringWPSRuleResolver(String attrName, String value)
		{
			this.attrName = attrName;
			this.value = value;
		}

		public boolean resolve(Object parm) throws Exception
		{
			final String METHOD = "DefaultStringWPSRuleResolver.resolve(Object parm)";
			if (logger.isLogging(112))
				logger.entry(112, METHOD);
			boolean ret = false;
			if (logger.isLogging(112))
				logger.text(112, METHOD, "profile.getAttribute(" + attrName + ").getValue().equalsIgnoreCase(" + value + ")");
			// The argument must be a Profile, and anything else makes this cast throw
			// ClassCastException to the caller of resolve.
			Profile profile = (Profile) parm;
			Attribute ccppAttr = profile.getAttribute(attrName);
			// An attribute the profile lacks leaves the result false; otherwise the match uses
			// equals and so is case-sensitive.
			if (ccppAttr != null)
				ret = ccppAttr.getValue().equals(value);
			if (logger.isLogging(112))
				logger.exit(112, METHOD, ret);
			return ret;
		}
	}
}
