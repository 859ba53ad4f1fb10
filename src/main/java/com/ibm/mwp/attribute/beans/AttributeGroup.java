package com.ibm.mwp.attribute.beans;

import org.w3c.dom.Element;

/**
 * An AttributeGroup element read from /config/attr-descriptor.xml: a named
 * group of attributes and nested groups, with the rules it takes part in.
 * The root element of the file is the group named "ea".
 */
public class AttributeGroup extends ElementBean {

    /**
     * Also reached by reflection from AttributeGroupFactory, which looks up a constructor taking
     * exactly one Element.
     */
    AttributeGroup(Element element) {
        super(element);
    }

    public String getName() {
        return getAttributeValue("name");
    }

    public String getFriendlyName() {
        return getAttributeValue("friendlyName");
    }

    public String getFriendlyNameResource() {
        return getAttributeValue("friendlyNameResource");
    }

    /**
     * @return The resource bundle of the friendly names, or null to use the
     *         parent's.
     */
    public String getResourceBundle() {
        return getAttributeValue("resourceBundle");
    }

    public int getRuleInfoCount() {
        return children("RuleInfo").size();
    }

    public RuleInfo getRuleInfo(int i) {
        return new RuleInfo(child("RuleInfo", i));
    }

    public int getAttributeGroupCount() {
        // Counts only direct AttributeGroup children; groups nested deeper are reached through the
        // returned groups.
        return children("AttributeGroup").size();
    }

    public AttributeGroup getAttributeGroup(int i) {
        return new AttributeGroup(child("AttributeGroup", i));
    }

    public int getAttributeCount() {
        return children("Attribute").size();
    }

    /**
     * As a subclass of AttributeGroup, the returned Attribute can itself list nested attributes,
     * groups and rule infos.
     */
    public Attribute getAttribute(int i) {
        return new Attribute(child("Attribute", i));
    }
}
