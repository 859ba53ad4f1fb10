package com.ibm.mwp.metadata.descriptor;

import com.ibm.mwp.attribute.beans.RuleInfo;
import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.mwp.metadata.rule.IRuleGenerator;
import com.ibm.mwp.metadata.rule.RuleGeneratorFactory;
import com.ibm.mwp.nls.UtilMsgs;

import java.io.Serializable;

/**
 * RuleInfoDescriptor has the following context, all of 
 * which might be null.
 * 
 * 1) A rule type
 * 2) A mapped name
 * 3) A rule generator
 * 
 * All of the key fields in this object are retrieved from a
 * RuleInfo object, which was generated from metadata.
 * 
 * In addition to this context, there are methods for getting
 * the ERG, the mapped name and the type associated with
 * this rule info.
 */

public class RuleInfoDescriptor implements Serializable
{
    public static final long serialVersionUID = 1L;
    
    public static final String COPYRIGHT = "\n\n(C) Copyright Sample Corp. 2004, 2005 All Rights Reserved.\n\n";
    private static final String CLASS_NAME = "RuleInfoDescriptor";
    
    /**
     * Message logger for this class
     */
    
    private static final Logger logger = LogManager.getLogManager().getLogger(RuleInfoDescriptor.class);

    /**
     * The type for this rule.
     */
    private String type = null;
    
    /**
     * The ERG for this rule.
     */
    private IRuleGenerator ruleGenerator = null;    
    
    /**
     * The mapped name for this rule.
     */
    private String mappedName = null;
    
    

    /**
     * Initialize an instance of this class with the values
     * found in the RuleInfo object.
     * 
     * @param ruleInfo Rule information to use when initializing
     *                 this object.
     */
    
    public RuleInfoDescriptor(RuleInfo ruleInfo) {
        final String METHOD = "RuleInfoDescriptor(RuleInfo ruleInfo)";
        
        type = ruleInfo.getType();
        mappedName = ruleInfo.getMappedName();

        /** Get the class for the rule generator associated with this
         *  rule type, and save the resulting rule generator object.
         */        
        
        String ruleGenClassName = ruleInfo.getClassname();
        
        // A null or empty class name leaves ruleGenerator null, which mergeRuleInfoMaps then
        // treats as a slot to fill from the inherited rule.
        if (ruleGenClassName != null && ruleGenClassName.length() > 0) {
            try {
                // A factory failure is logged and swallowed, so construction still succeeds with a
                // null generator instead of stopping the load of the whole descriptor.
                ruleGenerator = RuleGeneratorFactory.getRuleGenerator(ruleGenClassName);
            } catch (Exception e) {
                logger.message(
                        100,
                        METHOD,
                        UtilMsgs.CANNOT_INSTANTIATE_RULE_GENERATOR_1,
                        new Object[] { ruleGenClassName },
                        e);
            }
        }
    }

    /**
     * A mapped name is a name associated with the rule, that can be mapped
     * to a more user friendly name by the rules UI, for example.
     *
     * @return The mapped name associated with this rule.
     */
    
    public String getMappedName()
    {
        return mappedName;
    }
    
    /**
     * Get the ERG associated with this rule.
     * 
     * @return The ERG associated with this rule.
     */

    public IRuleGenerator getRuleGenerator()
    {
        return ruleGenerator;
    }

    /**
     * Set the ERG for this rule.
     * 
     * @param ruleGenerator the ERG to use for this rule.
     */    
    
    public void setRuleGenerator(IRuleGenerator ruleGenerator)
    {
        // mergeRuleInfoMaps uses this to copy an inherited generator into a local rule that lacks
        // one.
        this.ruleGenerator = ruleGenerator;
    }

    /**
     * Get the type associated with this rule.
     * 
     * @return The type associated with this rule.
     */    
    
    public String getType()
    {
        return type;
    }
    
}
