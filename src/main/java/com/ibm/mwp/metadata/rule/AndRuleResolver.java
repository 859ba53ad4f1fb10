package com.ibm.mwp.metadata.rule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Resolves to true only when every contained rule resolver resolves to true.
 * An AndRuleResolver without contained resolvers resolves to true.
 */
public class AndRuleResolver implements IRuleResolver {
	public static final long serialVersionUID = 1L;

	public final static String COPYRIGHT = "\n\n(C) Copyright Sample Software Group 2004, 2005 All Rights Reserved.\n\n";

	public List andResolvers = null;
	
	/* (non-Javadoc)
	 * @see com.ibm.mwp.metadata.rule.IRuleResolver#resolve(java.lang.Object)
	 */
	public boolean resolve(Object parm) throws Exception {
		// Starts true so a null or empty list resolves to true; evaluation stops at the first
		// false, so later resolvers are not called and exceptions from them are not raised.
		boolean ret = true;

		if (null != andResolvers) {
			for (Iterator it = andResolvers.iterator(); it.hasNext();) {
				IRuleResolver ruleResolver = (IRuleResolver) it.next();
				boolean result = ruleResolver.resolve(parm);
				if (false == result) {
					ret = false;
					break;
				}
			}
		}

		return ret;
	}
	
	/**
	 * add a rule resolver to the AndRuleResolver strand
	 * 
	 * @param ruleResolver
	 */
	public void addRuleResolver(IRuleResolver ruleResolver) {
		// The list is created lazily, so andResolvers stays null until the first add and size()
		// reports 0 for it.
		if (null == andResolvers) {
			andResolvers = new ArrayList();
		}
		// Null and duplicate resolvers are accepted; a null entry makes resolve throw a
		// NullPointerException when reached.
		andResolvers.add(ruleResolver);
	}
	
	/**
	 * get the number of rule resolvers
	 * that are part of the AndRuleResolver
	 * 
	 * @return number of contained rule resolvers
	 */
	public int size() {
		if (null == andResolvers) {
			return 0;
		}
		return andResolvers.size();
	}
}
