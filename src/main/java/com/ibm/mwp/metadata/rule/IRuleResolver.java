package com.ibm.mwp.metadata.rule;

import java.io.Serializable;

/**
 * Implementations are combined by AndRuleResolver and OrRuleResolver and must be Serializable to
 * be stored as rule objects.
 */
public interface IRuleResolver extends Serializable {
	
	public final static long serialVersionUID = 1L;

	public final static String COPYRIGHT = "\n\n(C) Copyright Sample Software Group 2004, 2005 All Rights Reserved.\n\n";	

	/**
	 * Evaluates the rule against the given object.
	 * 
	 * @param parm
	 * @return boolean result of the evaluated rule
	 */
	public boolean resolve(Object parm) throws Exception;
}
