/*
 * Keeps a component's attributes in a map keyed by the name given to setAttribute, and answers
 * lookups and snapshots from it; no description is supplied.
 */
package com.ibm.mwp.engine.ccpp;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.ccpp.Attribute;
import javax.ccpp.Component;
import javax.ccpp.ComponentDescription;

/**
 * basic implementation of component
 */
public class ComponentImpl implements Component
{
    private static final String  COPYRIGHT =
        "\n\n(C) Copyright Example Vendor Inc. 2004, 2005 All Rights Reserved.\n\n";

    /** the attributes */
    private final HashMap attributeMap;
    
    /**
     * name 
     */
    private final String name;

    /**
     * c'tor 
     * 
     * @param name
     */
    public ComponentImpl(String name)
    {
        this.name = name;
        this.attributeMap = new HashMap();
    }

    public void setAttribute(String name, Attribute value)
    {
        // A second call with the same name replaces the earlier attribute; the key need not match
        // the attribute's own name.
        this.attributeMap.put(name, value);
    }
    
    public Attribute getAttribute(String name)
    {
        return (Attribute)this.attributeMap.get(name);
    }
    
    public Set getAttributes()
    {
        // A new set on each call, so adding to or removing from it leaves the map unchanged.
        return new HashSet(this.attributeMap.values());
    }
    
    public ComponentDescription getDescription()
    {
        throw new UnsupportedOperationException();
    }
    
    public String getName()
    {
        return this.name;
    }



}
