/*
 * Resolves to true when a CC/PP Profile's "Vendor" attribute value equals, case-sensitively, the
 * manufacturer name given at construction, and to false when the profile has no such attribute.
 */
package com.ibm.mwp.metadata.rule.wps;

import com.ibm.mwp.metadata.rule.IRuleResolver;

import javax.ccpp.Attribute;
import javax.ccpp.Profile;

/**
 * Matches the profile's "Vendor" attribute against a manufacturer name.
 */
public class ManufacturerRuleResolver implements IRuleResolver 
{
	public static final long serialVersionUID = 1L;
	public static final String COPYRIGHT = "\n\n" + "(C) Copyright IBM Corp. 2004, 2005 All Rights Reserved." + "\n\n";
	private String manufacturerName = null;

	public ManufacturerRuleResolver(String manufacturerName)
	{
		this.manufacturerName = manufacturerName;
	}

	public boolean resolve(Object parm) throws Exception
	{
		boolean ret = false;
		// The argument must be a Profile, and anything else makes the cast throw.
		Profile profile = (Profile) parm;
		Attribute mfgCCppAttr = profile.getAttribute("Vendor");
		if (mfgCCppAttr != null)
			ret = mfgCCppAttr.getValue().equals(manufacturerName);
		return ret;
	}
}
