/*
 * Resolves to true when a CC/PP Profile's "BrowserName" attribute value equals, case-sensitively,
 * the model name given at construction; a profile without that attribute gives false.
 */
package com.ibm.mwp.metadata.rule.wps;

import com.ibm.mwp.metadata.rule.IRuleResolver;

import javax.ccpp.Attribute;
import javax.ccpp.Profile;

/**
 * Matches the profile's "BrowserName" attribute against a model name.
 */
public class ModelRuleResolver implements IRuleResolver 
{
	public static final long serialVersionUID = 1L;
	public static final String COPYRIGHT = "\n\n" + "(C) Copyright IBM Corp. 2004, 2005 All Rights Reserved." + "\n\n";
	private String modelName = null;

	public ModelRuleResolver(String modelName)
	{
		this.modelName = modelName;
	}

	public boolean resolve(Object parm) throws Exception
	{
		boolean ret = false;
		Profile profile = (Profile) parm;
		Attribute modelCCppAttr = profile.getAttribute("BrowserName");
		// A null model name never matches a present attribute, because equals returns false for a
		// null argument.
		if (modelCCppAttr != null)
			ret = modelCCppAttr.getValue().equals(modelName);
		return ret;
	}
}
