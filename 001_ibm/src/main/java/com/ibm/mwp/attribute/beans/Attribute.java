package com.ibm.mwp.attribute.beans;

import org.w3c.dom.Element;

/**
 * An Attribute element read from /config/attr-descriptor.xml: a named value
 * of a content node or portlet, its type, limits, value options and the rules
 * it takes part in. An attribute may hold nested attributes and groups.
 */
public class Attribute extends ElementBean {

    Attribute(Element element) {
        super(element);
    }

    public String getName() {
        return getAttributeValue("name");
    }

    public String getDescription() {
        return getAttributeValue("description");
    }

    /**
     * @return The type: string, boolean, int, enumeration or range;
     *         "string" if the element names none.
     */
    public String getType() {
        String type = getAttributeValue("type");
        return type == null ? "string" : type;
    }

    public int getMaxLength() {
        return getIntValue("max-length");
    }

    public int getMin() {
        return getIntValue("min");
    }

    public int getMax() {
        return getIntValue("max");
    }

    public boolean getRequired() {
        return Boolean.valueOf(getAttributeValue("required")).booleanValue();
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

    public int getValidForNodeCount() {
        return children("ValidForNode").size();
    }

    public ValidForNode getValidForNode(int i) {
        return new ValidForNode(child("ValidForNode", i));
    }

    public int getValidForMarkupCount() {
        return children("ValidForMarkup").size();
    }

    /**
     * @return The markup name, the trimmed text of the i-th ValidForMarkup
     *         element.
     */
    public String getValidForMarkup(int i) {
        return child("ValidForMarkup", i).getTextContent().trim();
    }

    public int getRuleInfoCount() {
        return children("RuleInfo").size();
    }

    public RuleInfo getRuleInfo(int i) {
        return new RuleInfo(child("RuleInfo", i));
    }

    public int getValueOptionCount() {
        return children("ValueOption").size();
    }

    public ValueOption getValueOption(int i) {
        return new ValueOption(child("ValueOption", i));
    }

    public int getAttributeGroupCount() {
        return children("AttributeGroup").size();
    }

    public AttributeGroup getAttributeGroup(int i) {
        return new AttributeGroup(child("AttributeGroup", i));
    }

    public int getAttributeCount() {
        return children("Attribute").size();
    }

    public Attribute getAttribute(int i) {
        return new Attribute(child("Attribute", i));
    }
}
