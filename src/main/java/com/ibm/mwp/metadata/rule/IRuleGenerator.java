package com.ibm.mwp.metadata.rule;

import com.ibm.mwp.metadata.MetaData;

import java.io.Serializable;

/**
 * Rule generators take the information included in a metadata object and its
 * descriptor (rule information) and build rule objects from it.
 * 
 * Multiple rule info instances (of a Map) on a descriptor generate multiple rule objects.
 */
public interface IRuleGenerator extends Serializable {
	
	public final static long serialVersionUID = 1L;

	public final static String COPYRIGHT = "\n\n(C) Copyright Sample Software Group 2004, 2005 All Rights Reserved.\n\n";	

	/**
	 *  @param metaData will contain the complete state of all attributes and consumer supplied information needed to generate a rule.
	 * 				Subclasses will need to obtain the rule info from the descriptor based on the rule syntax they implement
	 *  @return the generated rule object
	 */
	public Serializable generateRule(MetaData metaData);
}
