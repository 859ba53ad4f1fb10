/*
 * Gives a literal attribute a fixed name and string value; its owning component is set afterwards
 * through setComponent.
 */
package com.ibm.mwp.engine.ccpp;

import javax.ccpp.Component;
import javax.ccpp.LiteralAttribute;

/**
 * basic implementation for literal attributes 
 */
public class LiteralAttributeImpl extends LiteralAttribute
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
    public LiteralAttributeImpl(String name, String value)
    {
        this.name = name;
        // value, and component below, are fields inherited from LiteralAttribute; only the name is
        // held here.
        this.value = value;
    }
    
    public void setComponent(Component value)
    {
        component = value;
    }
    
    public String getName()
    {
        return this.name;
    }  


}
