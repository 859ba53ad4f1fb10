/*
 * Gives a set-valued attribute a fixed name and value set; ProfileWrapper builds its charset
 * attribute this way.
 */
package com.ibm.mwp.engine.ccpp;

import java.util.Set;

import javax.ccpp.Component;
import javax.ccpp.SetAttribute;

/**
 * basic implementaion for set attribute 
 */
public class SetAttributeImpl extends SetAttribute
{
    private static final String  COPYRIGHT =
        "\n\n(C) Copyright Example Vendor Inc. 2004, 2005 All Rights Reserved.\n\n";

    
    /** name of the attribute */
    private final String name;
    
    /**
     * c'tor 
     * 
     * @param name
     * @param value
     */
    public SetAttributeImpl(String name, Set value)
    {
        this.name = name;
        // The set is kept as passed, so later changes the caller makes to it show through this
        // attribute.
        this.value = value;
    }
    
    public void setComponent(Component value)
    {
        this.component = value;
    }
    
    public String getName()
    {
        return this.name;
    }

}
