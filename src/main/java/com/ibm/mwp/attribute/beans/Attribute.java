package com.ibm.mwp.attribute.beans;

import org.w3c.dom.Element;

/**
 * An Attribute element read from /config/attr-descriptor.xml: a named value
 * of a content node or portlet, its type, limits, value options and the rules
 * it takes part in. Like a group, an attribute may hold nested attributes and
 * groups.
 */
public class Attribute extends AttributeGroup {

    /**
     * Made by AttributeGroup.getAttribute for each Attribute child element; the wrapped element is
     * used as is.
     */
    Attribute(Element element) {
        super(element);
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

    /**
     * An absent max-length reads as 0, so 0 cannot be told apart from a missing limit; a value
     * that is not a number throws NumberFormatException.
     */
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
        // Only "true" in any letter case gives true; an absent attribute or any other text gives
        // false.
        return Boolean.valueOf(getAttributeValue("required")).booleanValue();
    }

    public int getValidForNodeCount() {
        return children("ValidForNode").size();
    }

    public ValidForNode getValidForNode(int i) {
        // Each call builds a new wrapper; an index not below getValidForNodeCount throws
        // IndexOutOfBoundsException.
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

    public int getValueOptionCount() {
        return children("ValueOption").size();
    }

    public ValueOption getValueOption(int i) {
        return new ValueOption(child("ValueOption", i));
    }
}
