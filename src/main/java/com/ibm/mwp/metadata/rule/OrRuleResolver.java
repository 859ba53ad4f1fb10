package com.ibm.mwp.metadata.rule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Resolves to true when any contained rule resolver resolves to true.
 * An OrRuleResolver without contained resolvers resolves to false.
 */
public class OrRuleResolver implements IRuleResolver {
	public static final long serialVersionUID = 1L;

	public final static String COPYRIGHT = "\n\n(C) Copyright Sample Software Group 2004, 2005 All Rights Reserved.\n\n";

	public List orResolvers = null;
	
	/* (non-Javadoc)
	 * @see com.ibm.mwp.metadata.rule.IRuleResolver#resolve(java.lang.Object)
	 */
	public boolean resolve(Object parm) throws Exception {
		// Starts false so a null or empty list resolves to false; evaluation stops at the first
		// true, so later resolvers are not called.
		boolean ret = false;

		if (null != orResolvers) {
			for (Iterator it = orResolvers.iterator(); it.hasNext();) {
				IRuleResolver ruleResolver = (IRuleResolver) it.next();
				boolean result = ruleResolver.resolve(parm);
				if (true == result) {
					ret = true;
					break;
				}
			}
		}

		return ret;
	}
	
	/**
	 * add a rule resolver to the OrRuleResolver strand
	 * 
	 * @param ruleResolver
	 */
	public void addRuleResolver(IRuleResolver ruleResolver) {
		if (null == orResolvers) {
			// The list is created lazily, so orResolvers stays null until the first add and size()
			// reports 0 for it.
			orResolvers = new ArrayList();
		}
		orResolvers.add(ruleResolver);
	}
	
	/**
	 * get the number of rule resolvers
	 * that are part of the OrRuleResolver
	 * 
	 * @return number of contained rule resolvers
	 */
	public int size() {
		if (null == orResolvers) {
			return 0;
		}
		return orResolvers.size();

	}
}
