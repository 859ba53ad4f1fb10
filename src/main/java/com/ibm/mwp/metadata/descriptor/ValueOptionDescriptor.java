package com.ibm.mwp.metadata.descriptor;

import com.ibm.mwp.attribute.beans.RuleInfo;
import com.ibm.mwp.attribute.beans.ValueOption;
import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * ValueOptionDescriptor acts as context for a value option associated
 * with a descriptor.  The descriptor context for this object is nothing
 * more than the name of the expected value.  Rule context is also incorporated
 * into a value option.
 * 
 * The value option context includes fields like the value, the
 * friendly name and the rule info map.
 */

public class ValueOptionDescriptor implements Serializable {

    public static final long serialVersionUID = 1L;

    public static final String COPYRIGHT = "\n\n(C) Copyright Sample Corp. 2004, 2005 All Rights Reserved.\n\n";
    public static final String CLASS_NAME = "ValueOptionDescriptor";
    private static final Logger logger = LogManager.getLogManager().getLogger(ValueOptionDescriptor.class);

    private Map ruleInfoMap = null;
    private String friendlyName = null;
    private String friendlyNameResource = null;
    private String value = null;

    /**
     * Initialize an instance of this class with the values found in
     * the attributes that pertain to this class.
     * 
     * @param valueOption Source object from which attribute values
     *                    are drawn.
     * @param parentDescriptor The descriptor this value option belongs to.
     */
    
    public ValueOptionDescriptor(
        ValueOption valueOption, 
        Descriptor parentDescriptor) {
        
        final String METHOD = "ValueOptionDescriptor(ValueOption valueOption, Descriptor parentDescriptor)";
        Map inheritedRuleInfoMap = null;
        
        if (logger.isLogging(112)) {
            logger.entry(112, METHOD);
        }
        
        value = valueOption.getValue();
        friendlyName = valueOption.getFriendlyName();
        friendlyNameResource = valueOption.getFriendlyNameResource();
        
        /** Grab the inherited rule info and Resource Bundle from the parent
         */        
        
        String inheritedResourceBundle = null;
        
        // The inherited rule map and bundle are read here but never stored in a field, so this
        // object returns only its own rules.
        if (parentDescriptor != null) {
            // The parent is still being constructed when it passes itself here, so this sees only
            // the fields it has already set.
            inheritedRuleInfoMap = parentDescriptor.getAllRuleInfo();
            inheritedResourceBundle = parentDescriptor.getResourceBundle();
        }
        
        
        int ruleInfoCount = valueOption.getRuleInfoCount();
        // With no rules of its own, ruleInfoMap stays null and getRuleInfo returns null for every
        // type.
        if (ruleInfoCount > 0) {
            ruleInfoMap = new HashMap();
            for (int i = 0; i < ruleInfoCount; i++) {
                RuleInfo ruleInfo = valueOption.getRuleInfo(i);
                // Rules are keyed by type, so a duplicate type keeps only the last entry.
                ruleInfoMap.put(ruleInfo.getType(), new RuleInfoDescriptor(ruleInfo));
            }
        }
      
        if (logger.isLogging(112)) {
            logger.exit(112, METHOD);
        }
    }
    
    /**
     * Get all of the rule information for this object.
     * 
     * @return All of the rule information for this object.
     */

    public Map getAllRuleInfo() {
        return ruleInfoMap;
    }  
    
    /**
     * Get the rule information for the type specified by ruleType.
     * 
     * @param ruleType Type of rule info to retrieve
     * 
     * @return The rule information for the type specified by ruleType,
     *         or null if there is none.
     */
    
    public RuleInfoDescriptor getRuleInfo(String ruleType) {
        if (ruleInfoMap == null) {
            return null;
        }
        return (RuleInfoDescriptor)ruleInfoMap.get(ruleType);
    }    

    /**
     * Get the friendly name of this object.
     * 
     * @return The friendly name of this object.
     */
    
    public String getFriendlyName() {
        return friendlyName;
    }
    
    /**
     * Get the friendly name resource of this object.
     * 
     * @return The friendly name resource of this object.
     */    
    
    public String getFriendlyNameResource() {
        return friendlyNameResource;
    }    

    /**
     * Get the value of this object.
     * 
     * @return The value of this object.
     */    
    
    public String getValue() {
        return value;
    }
}
