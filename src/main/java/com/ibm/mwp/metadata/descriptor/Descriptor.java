package com.ibm.mwp.metadata.descriptor;

import com.ibm.mwp.attribute.beans.Attribute;
import com.ibm.mwp.attribute.beans.AttributeGroup;
import com.ibm.mwp.attribute.beans.RuleInfo;
import com.ibm.mwp.attribute.beans.ValidForNode;
import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class represents a descriptor for either an Attribute or an 
 * AttributeGroup.  There are accessor methods that are applicable on 
 * all descriptors, and there are additional accessor methods that are
 * only applicable to an AttributeDescriptor.  getType() can be used
 * to identify the type of descriptor (this can be TYPE_GROUP or 
 * one of the Attribute descriptor types (see the "Constants" section
 * which describes each possible type value).  isAttribute() and 
 * isAttributeGroup() can also be used to determine the nature of
 * this descriptor.
 */
public class Descriptor implements Serializable {

    public static final long serialVersionUID = 1L;

    public static final String COPYRIGHT = "\n\n(C) Copyright Sample Corp. 2004, 2005 All Rights Reserved.\n\n";
    public static final String CLASS_NAME = "Descriptor";
    private static final Logger logger = LogManager.getLogManager().getLogger(Descriptor.class);

    /**
     * TYPE_GROUP signifies that the Descriptor is that of an 
     * attribute group.
     */
    public final static int TYPE_GROUP = 0;
    
    /**
     * TYPE_STRING signifies that the Descriptor is that of an 
     * Attribute of type "String".
     */
    public final static int TYPE_STRING = 1;
    
    /**
     * TYPE_BOOLEAN signifies that the Descriptor is that of an 
     * Attribute of type "boolean".
     */
    public final static int TYPE_BOOLEAN = 2;
    
    /**
     * TYPE_INT signifies that the Descriptor is that of an 
     * Attribute of type "int".
     */
    public final static int TYPE_INT = 3;    
    
    /**
     * TYPE_ENUMERATION signifies that the Descriptor is that of an 
     * Attribute of type "enumeration".
     */
    public final static int TYPE_ENUMERATION = 4;
    
    /**
     * TYPE_RANGE signifies that the Descriptor is that of an 
     * Attribute of type "range".
     */
    public final static int TYPE_RANGE = 5;    
    
    /**
     * TYPE_UNKNOWN signifies that the Descriptor is of an unsupported
     * type.
     */
    public final static int TYPE_UNKNOWN = 100;
    
    /**
     * VALID_FOR_NODE_PORTLET signifies that the Attribute is valid when
     * used to specify portlet instance data, portlet definition data, 
     * or portlet state data that is in a <portlet> tag.
     */
    public static final int VALID_FOR_NODE_PORTLET = 1;
    
    /**
     * VALID_FOR_NODE_PAGE signifies that the Attribute is valid when
     * used to specify page data that is in a <page> tag.
     */
    public static final int VALID_FOR_NODE_PAGE = 2;
    
    /**
     * VALID_FOR_NODE_URL signifies that the Attribute is valid when
     * used to specify portlet instance data, portlet definition data, 
     * or portlet state data that is in a <url> tag.
     */
    public static final int VALID_FOR_NODE_URL = 4;
    
    /**
     * VALID_FOR_NODE_LABEL signifies that the Attribute is valid when
     * used to specify data that is in a <label> tag.
     */
    public static final int VALID_FOR_NODE_LABEL = 8;
    
    /**
     * VALID_FOR_NODE_ALL signifies that the Attribute is valid when
     * used to specify data for any of the following tags:
     *
     * <portlet>
     * <page>
     * <url>
     * <label>
     */
    public static final int VALID_FOR_NODE_ALL = (VALID_FOR_NODE_PORTLET|VALID_FOR_NODE_PAGE|VALID_FOR_NODE_URL|VALID_FOR_NODE_LABEL);

    public static final int DEFAULT_MAX_LENGTH = 255;
    
    private Map ruleInfoMap = null;
    private Map valueOptionDescriptors = null;
    private String[] validForMarkups = null;
    private int validForNodes = VALID_FOR_NODE_ALL;
    private int type = TYPE_GROUP;
    private String name = null;
    private String description = null;
    private int maxLength = DEFAULT_MAX_LENGTH;
    private int min = Integer.MIN_VALUE;
    private int max = Integer.MAX_VALUE;
    private String friendlyName = null;
    private String friendlyNameResource = null;
    private String resourceBundle = null;
    private boolean required = false;    
    private static Descriptor rootDescriptor = null;
    
    /**
     * Get the root descriptor.  This is generated once and then stored
     * for later reuse.
     * 
     * @return the root descriptor
     */
    
    public static Descriptor getRootDescriptor() {
    	// The root descriptor is created lazily without synchronization, so two threads calling
    	// this at once can each build a separate instance; only the last assignment is kept.
    	if (rootDescriptor == null) {
    		rootDescriptor = new Descriptor();
    	}
    	return rootDescriptor;
    }

    /**
     * Create a "root" descriptor, used as the ultimate ancestor (parent)
     * of a descriptor.  This results in a descriptor that is of 
     * type TYPE_GROUP, which typically means an attribute group.
     */
    
    private Descriptor() {
    	this.type = TYPE_GROUP;
    }
    
    /**
     * Create a Descriptor for an Attribute that is based on
     * an AttributeDesc.
     * 
     * @param attributeDesc The attribute descriptor to use to create
     *                      the descriptor.
     */

    public Descriptor(Attribute attributeDesc) {
        this(attributeDesc, null);
    }

    /**
     * Create a Descriptor for an AttributeGroup that is based on
     * an AttributeGroup object.
     * 
     * @param attributeGroupDesc The attribute group descriptor to use to
     *                           create the descriptor.
     */
    
    public Descriptor(AttributeGroup attributeGroupDesc) {
        this(attributeGroupDesc, null);
    }
    
    /**
     * Convert a ValidForNode XML element to the appropriate VALID_FOR_NODE_*
     * code.  This assumes the XSD file defines the following attribute values:
     * portlet, page, url, label.
     * 
     * @param nodeType The XML nodetype string.
     *
     * @return The int value of the appropriate VALID_FOR_NODE* code that
     *         represents the xml string.
     */
    
    private static int getNodeType(ValidForNode nodeType) {
        // A null element value throws NullPointerException here.
        String type = nodeType.getElementValue();
       
        if (type.equals("portlet")) {
            return VALID_FOR_NODE_PORTLET;
        } 
        
        if (type.equals("page")) {
            return VALID_FOR_NODE_PAGE;
        }
        
        if (type.equals("url")) {
            return VALID_FOR_NODE_URL;
        }
        
        // Any value other than portlet, page or url, including a misspelled one, maps to
        // VALID_FOR_NODE_LABEL rather than being rejected.
        return VALID_FOR_NODE_LABEL;
    }
   
    /**
     * Create a Descriptor for an Attribute that is based on
     * an AttributeDesc and that has a parent Descriptor of 
     * parentDescriptor (used for inheritance).
     * 
     * @param attributeDesc The attribute descriptor to use to create
     *                      the descriptor.
     * @param parentDescriptor The descriptor from which this new descriptor
     *                         will inherit values
     */    

    public Descriptor(
        Attribute attributeDesc, 
        Descriptor parentDescriptor) {

        final String METHOD = "Descriptor(Attribute attributeDesc, Descriptor parentDescriptor)";
        Map currentRuleInfoMap = null;

        if (logger.isLogging(112)) {
            logger.entry(112, METHOD);
        }
        
        name = attributeDesc.getName();
        description = attributeDesc.getDescription();
        
        // Each limit is read only when the attribute is present, so an absent one keeps its field
        // default: 255 for maxLength, Integer.MIN_VALUE for min and Integer.MAX_VALUE for max.
        if (attributeDesc.getAttributeValue("max-length") != null) {
            maxLength = attributeDesc.getMaxLength();
        }        
        
        if (attributeDesc.getAttributeValue("max") != null) {
            max = attributeDesc.getMax();
        }            
        
        if (attributeDesc.getAttributeValue("min") != null) {
            min = attributeDesc.getMin();
        }  
        
        // A reversed pair such as min=10, max=5 discards both bounds, so the attribute becomes
        // unbounded rather than keeping either value.
        if (min > max) {
            
            if (logger.isLogging(111)) {

                logger.text(
                    111,
                    "Descriptor()",
                    "Min value is greater than max--ignoring min/max values");
            }
            
            min = Integer.MIN_VALUE;
            max = Integer.MAX_VALUE;
        }
        
        friendlyName = attributeDesc.getFriendlyName();
        friendlyNameResource = attributeDesc.getFriendlyNameResource();
       
        // An unrecognized type string yields TYPE_UNKNOWN; a null type throws NullPointerException
        // in getType.
        type = getType(attributeDesc.getType());
       
        // Without the attribute present, required stays false.
        if (attributeDesc.getAttributeValue("required") != null) {
            required = attributeDesc.getRequired();
        }        
       
        int validForNodesCount = attributeDesc.getValidForNodeCount();
        int i ;
       
        // No validForNode entries means valid everywhere; otherwise the mask starts at 0 and
        // collects only the listed bits, e.g. portlet and url give 1|4 = 5.
        if (validForNodesCount == 0) {
            validForNodes = VALID_FOR_NODE_ALL;
        }  else {
           validForNodes = 0;
           for (i = 0; i < validForNodesCount; i++) {
               validForNodes |= getNodeType(attributeDesc.getValidForNode(i));
           }
        }
       
        int validForMarkupCount = attributeDesc.getValidForMarkupCount();
       
        // With zero entries validForMarkups stays null, which isValidForMarkup treats as valid for
        // every markup.
        if (validForMarkupCount > 0) {
            validForMarkups = new String[validForMarkupCount];
            for (i = 0 ; i < validForMarkupCount; i++) {
                validForMarkups[i] = attributeDesc.getValidForMarkup(i);
            }
        } 
       
        /** Grab the inherited Resource Bundle from the parent
         */          
       
        String inheritedResourceBundle = null;
        
        // The parent's bundle is read before this descriptor's own bundle so it can serve as the
        // fallback below.
        if (parentDescriptor != null) {
            inheritedResourceBundle = parentDescriptor.getResourceBundle();  
        } 
       
        int ruleInfoCount = attributeDesc.getRuleInfoCount();
        if (ruleInfoCount > 0) {
           // Rules are keyed by type, so a later RuleInfo with the same type replaces an earlier
           // one.
           currentRuleInfoMap = new HashMap();
           for (i = 0; i < ruleInfoCount; i++) {
               RuleInfo ruleInfo = attributeDesc.getRuleInfo(i);
               currentRuleInfoMap.put(ruleInfo.getType(), new RuleInfoDescriptor(ruleInfo));
           }
        } 
        
        // Only this attribute's own rules are stored here; the parent's rules are not merged in,
        // and the map stays null when there are none.
        ruleInfoMap = currentRuleInfoMap;
        
        /** Grab the Resource Bundle.  If it is not defined, then
         *  use the inherited resource bundle value from the parent.
         */   
             
        resourceBundle = attributeDesc.getResourceBundle();
       
        if (resourceBundle == null) {
           resourceBundle = inheritedResourceBundle;
        }
       
        /** Grab the value option information
         */          
       
        int valueOptionCount = attributeDesc.getValueOptionCount();
        // The map is always created, even when empty, so callers get an empty map rather than null
        // for attributes.
        valueOptionDescriptors = new HashMap();
       
        ValueOptionDescriptor valueOptionDescriptor = null;  
        for (i = 0; i < valueOptionCount; i++) {          
           // Passing this before construction finishes lets each option read the rules and bundle
           // already assigned above, which is why this loop comes after ruleInfoMap and
           // resourceBundle are set.
           valueOptionDescriptor = 
                 new ValueOptionDescriptor(attributeDesc.getValueOption(i), this);            
           // Options are keyed by value, so a duplicate value keeps only the last option.
           valueOptionDescriptors.put(valueOptionDescriptor.getValue(), valueOptionDescriptor);
        }
        
        if (logger.isLogging(112)) {
            logger.exit(112, METHOD);
        }
    }

    /**
     * Create a Descriptor for an AttributeGroup that is based on
     * an AttributeGroup and that has a parent Descriptor of 
     * parentDescriptor (used for inheritance).
     * 
     * @param attributeGroupDesc The attribute group descriptor to use to
     *                           create the descriptor.
     * @param parentDescriptor The descriptor from which this new descriptor
     *                         will inherit values
     */
    
    public Descriptor(
        AttributeGroup attributeGroupDesc, 
        Descriptor parentDescriptor) {
        
        final String METHOD = "Descriptor(AttributeGroup attributeGroupDesc, Descriptor parentDescriptor)";
        Map currentRuleInfoMap = null;

        if (logger.isLogging(112)) {
            logger.entry(112, METHOD);
        }
        
        // Group descriptors leave maxLength, min, max, required, validForNodes and validForMarkups
        // at their defaults and valueOptionDescriptors at null.
        type = TYPE_GROUP;
        name = attributeGroupDesc.getName();
        friendlyName = attributeGroupDesc.getFriendlyName();
        friendlyNameResource = attributeGroupDesc.getFriendlyNameResource();
        
        /** Grab the inherited Resource Bundle from the parent
         */          
        
        String inheritedResourceBundle = null;
        
        if (parentDescriptor != null) {
            inheritedResourceBundle = parentDescriptor.getResourceBundle();  
        }
        
        int ruleInfoCount = attributeGroupDesc.getRuleInfoCount();
        
        if (ruleInfoCount > 0) {
            currentRuleInfoMap = new HashMap();
            for (int i = 0; i < ruleInfoCount; i++) {
                RuleInfo ruleInfo = attributeGroupDesc.getRuleInfo(i);
                currentRuleInfoMap.put(ruleInfo.getType(), new RuleInfoDescriptor(ruleInfo));
            }
        }  
        
        ruleInfoMap = currentRuleInfoMap;
        
        /** Grab the Resource Bundle.  If it is not defined, then
         *  use the inherited resource bundle value from the parent.
         */          
        
        resourceBundle = attributeGroupDesc.getResourceBundle();
        
        if (resourceBundle == null) {
            resourceBundle = inheritedResourceBundle;
        }
        
        if (logger.isLogging(112)) {
            logger.exit(112, METHOD);
        }
    }
   
    /**
     * Return the TYPE_* code for the type passed in.
     *
     * @param type A string that identifies an attribute type, such as
     *             "string".
     * 
     * @return The appropriate TYPE_* code for the type passed in.
     */

    private static int getType(String type) {
    	
        if (type.equalsIgnoreCase("string")) {
        	return TYPE_STRING;
        } 
        
        if (type.equalsIgnoreCase("boolean") || type.equalsIgnoreCase("bool")) {
        	return TYPE_BOOLEAN;
        }
        
        if (type.equalsIgnoreCase("int") || type.equalsIgnoreCase("integer")) {
        	return TYPE_INT;
        }        
        
        if (type.equalsIgnoreCase("enumeration")) {
            return TYPE_ENUMERATION;
        }       
        
        if (type.equalsIgnoreCase("range")) {
            return TYPE_RANGE;
        }         
        
        return TYPE_UNKNOWN;
    }
    
    /**
     * Merge the current rule info map with the inherited map
     * and return the result.  The values in the current
     * rule info map get priority over the values in the inherited
     * rule info map.
     * 
     * @param  inheritedRuleInfoMap The rule info map inherited from a parent
     *                              descriptor object; always overridden by the 
     *                              values in the current rule info map.
     * @param  currentRuleInfoMap The rule info values that were explicitly
     *                              specified for this object's descriptor
     *  
     * @return A merged map of current RuleInfo values and inherited 
     *         rule information.
     */
    
    protected Map mergeRuleInfoMaps(
        Map inheritedRuleInfoMap,
        Map currentRuleInfoMap) {
      
        final String METHOD = "mergeRuleInfoMaps(Map inheritedRuleInfoMap, Map currentRuleInfoMap)";
        Map ruleInfoMap;

        if (logger.isLogging(112)) {
            logger.entry(112, METHOD);
        }

        // When both maps exist, currentRuleInfoMap itself is modified and returned, and
        // RuleInfoDescriptor objects found in it may have their generator changed; callers sharing
        // either object see the changes.
        ruleInfoMap = currentRuleInfoMap;
      
        // With no current rules the inherited map is returned as is, not copied, so it may be null
        // when both are null.
        if (currentRuleInfoMap == null) {
            ruleInfoMap = inheritedRuleInfoMap;
        } else {

            // Process inherited rule information.  The values for a rule type found
            // in the inherited map are used only if that rule type is not found in
            // the currentRuleInfoMap; otherwise, the values for the rule type
            // stored in the currentRuleInfoMap are used.  Any rule information
            // stored in currentRuleInfoMap is carried forward to the ruleInfoMap
            // that will be returned.
            
            if (inheritedRuleInfoMap != null) {
               Iterator inheritedIterator = 
               inheritedRuleInfoMap.entrySet().iterator();
          
               // Iterate over all the rule infos found in the inherited rule info map,
               // comparing them to the ones found in the current rule info map.
               
               while (inheritedIterator.hasNext()) {
                   Map.Entry inheritedEntry = 
                     (Map.Entry) inheritedIterator.next();
               
                  String type = (String) inheritedEntry.getKey();
                  RuleInfoDescriptor inheritedRuleInfo = 
                     (RuleInfoDescriptor) inheritedEntry.getValue();
             
                  // See if the rule type associated with this inherited entry is found in 
                  // the map of current rule infos; if it is not found, simply add
                  // this key-value pair to the current rule info map
             
                  RuleInfoDescriptor currentRuleInfo = 
                     (RuleInfoDescriptor) currentRuleInfoMap.get(type); 
             
                  // A rule type missing locally is added by sharing the inherited
                  // RuleInfoDescriptor object, not a copy.
                  if (currentRuleInfo == null) {
                      currentRuleInfoMap.put(type, inheritedRuleInfo);
                  } else {

                     // Inherit the rule generator if the current rule info descriptor
                     // does not have one.
                         
                     if (currentRuleInfo.getRuleGenerator() == null) {
                         // Only the generator is inherited; a local rule keeps its own mapped name
                         // even when that is null.
                         currentRuleInfo.setRuleGenerator(inheritedRuleInfo
                         .getRuleGenerator());
                     }
                 }
               }
            }
        }
      
        if (logger.isLogging(112)) {
            logger.exit(112, METHOD);
        }
      
        return ruleInfoMap;
    }    
    
    /**
     * Get the rule information for this descriptor.  This may not always
     * have rule information in it.  Use hasRuleInfo() to be sure.
     * 
     * @return Rule information for this descriptor.
     */

    public Map getAllRuleInfo() {
        // The live map is returned, so changes made by callers alter this descriptor; it is null
        // when no rules were defined.
        return ruleInfoMap;
    }        
    
    /**
     * Get the rule information for this descriptor.  This returns null
     * if there is no rule information for this ruleType.
     * 
     * @param  ruleType looks for a rule of this type
     * 
     * @return Rule information for this descriptor.  This might return
     *         null if rule information is not available for this rule type.
     */

    public RuleInfoDescriptor getRuleInfo(String ruleType) {
        
        if (ruleInfoMap == null) {
            return null;
        } 
        
        return (RuleInfoDescriptor)ruleInfoMap.get(ruleType);
    }     

    /**
     * Indicates whether this Descriptor is for an attribute.
     * 
     * @return true if this Descriptor is for an attribute; false otherwise
     */    

    public boolean isAttribute() {
       // Anything not TYPE_GROUP counts as an attribute, including TYPE_UNKNOWN.
       return (type != TYPE_GROUP);
    }    

    /**
     * Indicates whether this Descriptor is for an attribute group.
     * 
     * @return true if this Descriptor is for an attribute group; 
     *         false otherwise
     */
    
    public boolean isAttributeGroup() {
        return (type == TYPE_GROUP);
    } 
 
    /**
     * Indicates whether this Descriptor has rule information.
     * 
     * @return true if rule information is available for this descriptor;
     *         false otherwise
     */    
    
    public boolean hasRuleInfo() {
        return ruleInfoMap != null;
    }  

    /**
     * Get the resource bundle for this Descriptor.
     * 
     * @return The value of the resource bundle for this Descriptor
     */    
    
    public String getResourceBundle() {
        return resourceBundle;
    }

    /**
     * Get the type associated with this descriptor.
     * 
     * @return The type associated with this descriptor.
     */
    
    public int getType() {
        return type;
    }

    /**
     * Get the value options associated with this descriptor.
     * 
     * @return The value options associated with this descriptor.
     */    
    
    public Map getValueOptionDescriptors() {
        return valueOptionDescriptors;
    }

    /**
     * Get the description of this descriptor.
     * 
     * @return The description of this descriptor.
     */        
    
    public String getDescription() {
        return description;
    }

    /**
     * Get the friendly name of the descriptor.
     * 
     * @return The friendly name of the descriptor.
     */    
    
    public String getFriendlyName() {
        return friendlyName;
    }

    /**
     * Get the friendly name resource of the descriptor.
     * 
     * @return The friendly name resource of the descriptor.
     */    
    
    public String getFriendlyNameResource() {
        return friendlyNameResource;
    }    
    
    /**
     * Get the maximum length value for this Descriptor.  For an
     * AttributeGroup, this value is not relevant.
     * 
     * @return The maximum length value for this Descriptor.
     */        
    
    public int getMaxLength() {
        return maxLength;
    }

    /**
     * Get the name of the descriptor.
     * 
     * @return The name of the descriptor.
     */    
    
    public String getName() {
        return name;
    }

    /**
     * Return true if this attribute is valid for the XML nodetype
     * identified by nodeType, which is one of:
     * 
     * VALID_FOR_NODE_PORTLET signifies that the Attribute is valid when
     * used to specify portlet instance data or portlet definition data 
     * in a <portlet> tag. 
     * 
     * VALID_FOR_NODE_PAGE signifies that the Attribute is valid when
     * used to specify page data in a <page> tag.  
     * 
     * VALID_FOR_NODE_URL signifies that the Attribute is valid when
     * used to specify portlet instance data or portlet definition data
     * in an <url> tag.
     * 
     * VALID_FOR_NODE_LABEL signifies that the Attribute is valid for
     * this element when it is identified by the <label> tag.  
     * 
     * VALID_FOR_NODE_ALL signifies that the Attribute is valid when
     * used to specify metadata for any of the following tags:
     *
     * <portlet>
     * <page>
     * <url>
     * <label>
     * 
     * @param  nodeType Identifies the type of node in the XML
     * 
     * @return true if this Descriptor is valid for the XML type specified
     *         in the nodeType argument; false otherwise
     */
    
    public boolean isValidForNode(int nodeType) {
        // Every bit of nodeType must be allowed, so a combined mask such as VALID_FOR_NODE_ALL
        // passes only when all four bits are set; a nodeType of 0 always returns true.
        return ((nodeType & validForNodes) == nodeType);
    }    
    
    /**
     * Return true if this attribute is valid for the markup language
     * specified by the markupLanguage argument.
     * 
     * @param  markupLanguage Identifies a markup language
     * 
     * @return true if this Descriptor is valid for the markup language
     *         specified in the markupLanguage argument; false otherwise
     */  
    
    public boolean isValidForMarkup(String markupLanguage) {
    	
    	boolean ret = false;
    	
    	// A null list means no restriction, so every markup, including null, is accepted.
    	if (validForMarkups != null) {
    		
    		for (int i = 0 ; i < validForMarkups.length; i++) {
    			// The comparison is case-sensitive, and a null markupLanguage never matches an
    			// entry.
    			if (validForMarkups[i].equals(markupLanguage)) {
    				ret = true;
    				break;
    			}
    		}
    	} else {
    		ret = true;
    	}
    	
    	return ret;
    }

    /**
     * Get the Max allowable int value for this Descriptor.  For
     * an Attribute Group, this value is not relevant.
     * 
     * @return Max allowable int value for this Descriptor
     */    
    
    public int getMax() {
        return max;
    }

    /**
     * Set the Max allowable int value for this Descriptor.  For
     * an Attribute Group, this value is not relevant.
     * 
     * @param  max Max allowable int value for this Descriptor
     */        
    
    public void setMax(int max) {
        // The setters do not repeat the constructor's min > max check, so a reversed pair can be
        // set here.
        this.max = max;
    }

    /**
     * Get the Min allowable int value for this Descriptor.  For
     * an Attribute Group, this value is not relevant.
     * 
     * @return Min allowable int value for this Descriptor
     */    
    
    public int getMin() {
        return min;
    }

    /**
     * Set the Min allowable int value for this Descriptor.  For
     * an Attribute Group, this value is not relevant.
     * 
     * @param  min Min allowable int value for this Descriptor
     */    
    
    public void setMin(int min) {
        this.min = min;
    }
	
 	/**
     * Indicate whether this descriptor has the required flag set.
     * 
     * @return true if this descriptor has the required flag set;
     *         false otherwise
     */
    
	public boolean isRequired() {
		return required;
	}
	
    /**
     * Indicates whether this Descriptor has defined validForMarkup.
     * 
     * @return true if validForMarkups is defined for this descriptor;
     *         false otherwise
     */    
    
	public boolean isValidForMarkupDefined() {
		boolean result = false;
		// The length test is defensive, since the constructor leaves the array null rather than
		// creating an empty one.
		if (validForMarkups != null && validForMarkups.length > 0) {
			result = true;
		} 
		return result;
	}
   
}
