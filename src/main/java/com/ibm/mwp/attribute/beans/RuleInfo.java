package com.ibm.mwp.attribute.beans;

import org.w3c.dom.Element;

/**
 * A RuleInfo element read from /config/attr-descriptor.xml: the rule type an
 * attribute, group or value option takes part in, the name used for it in
 * that rule and, optionally, the class of the rule generator.
 */
public class RuleInfo extends ElementBean {

    /**
     * Made by getRuleInfo of an AttributeGroup, an Attribute or a ValueOption.
     */
    RuleInfo(Element element) {
        super(element);
    }

    /**
     * @return The rule type, such as "mcs_reqctx".
     */
    public String getType() {
        return getAttributeValue("type");
    }

    /**
     * @return The name used in the rule instead of the short name or value,
     *         or null.
     */
    public String getMappedName() {
        return getAttributeValue("mappedName");
    }

    /**
     * @return The class name of the rule generator, or null.
     */
    public String getClassname() {
        // Read from the XML attribute spelled "classname" in lower case; null when the attribute
        // is absent.
        return getAttributeValue("classname");
    }
}
