package com.ibm.mwp.metadata.rule;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.mwp.metadata.MetaData;
import com.ibm.mwp.metadata.descriptor.RuleInfoDescriptor;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * Responsible for managing the mapping and creation of rule generator objects.
 */
public class RuleGeneratorFactory {
	public final static long serialVersionUID = 1L;


	public final static String COPYRIGHT = "\n\n(C) Copyright Sample Software Group 2004, 2005 All Rights Reserved.\n\n";

	 public final static String CLASS_NAME = "RuleGeneratorFactory";

	 private final static Logger logger = LogManager.getLogManager().getLogger(RuleGeneratorFactory.class);
	  
	/**
	 * map of class name to its rule generator object
	 */
	private static HashMap classObjectMap = new HashMap();	


	/**
	 * Will create an RuleGenerator object 
	 * if it doesn't exist.  
	 * 
	 * if exists, will return existing object.
	 * 
	 * All implementations of this class must be dynamically loadable.
	 *
	 * @param className - class name of the rule generator implementation
	 * @return IRuleGenerator
	 *
	 * @throws ClassNotFoundException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public static IRuleGenerator getRuleGenerator (String className)
			throws ClassNotFoundException,
				   InstantiationException, 
				   IllegalAccessException {
		// One shared instance per class name is cached; the map is unsynchronized, so concurrent
		// first calls may each create an instance and the last put wins.
		IRuleGenerator ruleGenerator = 
			(IRuleGenerator) classObjectMap.get (className);
		if (null == ruleGenerator) {
			Class myClass = Class.forName (className);
			// Needs a public no-argument constructor; a class that does not implement
			// IRuleGenerator fails here with ClassCastException before anything is cached.
			ruleGenerator = (IRuleGenerator) myClass.newInstance();
			classObjectMap.put (className, ruleGenerator);
		}
		return ruleGenerator;
	}
	
	
	
	
	/**
	 * The purpose of this method is to trigger the execution of all
	 * rule generators associated with the metadata object's descriptor
	 * and it's children.
	 *  
	 * @param metaData MetaData with potentially rule generators associated with it's descriptor
	 */
	public static void triggerRuleGenerators (MetaData metaData) {
		
		final String METHOD = "triggerRuleGenerators(MetaData metaData)";
		if (logger.isLogging(112)) {
		  logger.entry(112, METHOD, metaData.toVerboseString());
		}		

		// depth first traversal to generate rules
		for (Iterator it = metaData.getChildren().iterator(); it.hasNext();) {
			MetaData childMetaData = (MetaData) it.next();
			// Children are processed before the parent, so a child's rule object is already stored
			// when the parent's generator runs; RuleGeneratorSupport.generateRule then takes and
			// removes those stored child rules instead of regenerating them.
			triggerRuleGenerators (childMetaData);
		}		

		// process parent
		Map allRuleInfo = metaData.getDescriptor().getAllRuleInfo();
		
		if (null != allRuleInfo) {
			if (logger.isLogging(112)) {
				logger.text(112, METHOD, "RuleInfo map not null!");
			}

			for (Iterator it=allRuleInfo.entrySet().iterator();it.hasNext();) {		
				Map.Entry entry = (Map.Entry) it.next();
				String type = (String) entry.getKey();
				RuleInfoDescriptor ruleInfo = (RuleInfoDescriptor) entry.getValue();
				IRuleGenerator ruleGenerator = ruleInfo.getRuleGenerator(); 

				if (logger.isLogging(112)) {
					logger.text(112, METHOD, "Found RuleGenerator for type:\n{0}", new Object[] {type});
					logger.text(112, METHOD, "Found RuleGenerator object:\n{0}", new Object[] {ruleGenerator});
				}

				// Entries without a generator, and generators that return null, add nothing to the
				// metadata.
				if (null != ruleGenerator) {
					// metaData object needs to add it's value based on rules
					Serializable ruleObject = ruleGenerator.generateRule(metaData);
					// add rule object
					if (null != ruleObject) {
						if (logger.isLogging(112)) {
							logger.text(112, METHOD, "Generated and adding rule object:\n{0}", new Object[] {ruleObject});
						}
						// The map key is used as the rule type, so it should match the generator's
						// getRuleType() for the child lookup in generateRule to find it.
						metaData.addRuleObject (type,ruleObject);
					}
				}
			}
		}

		if (logger.isLogging(112)) {
		  logger.exit(112, METHOD);
		}		
	}

}
