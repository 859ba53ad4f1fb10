package com.ibm.mwp.attribute.beans;

import org.w3c.dom.Element;

/**
 * A ValueOption element read from /config/attr-descriptor.xml: one value an
 * attribute offers, its display name and the names it takes in rules.
 */
public class ValueOption extends ElementBean {

    ValueOption(Element element) {
        super(element);
    }

    public String getValue() {
        // Null when the attribute is absent; nothing here supplies a default.
        return getAttributeValue("value");
    }

    public String getFriendlyName() {
        return getAttributeValue("friendlyName");
    }

    public String getFriendlyNameResource() {
        return getAttributeValue("friendlyNameResource");
    }

    public int getRuleInfoCount() {
        return children("RuleInfo").size();
    }

    public RuleInfo getRuleInfo(int i) {
        // Rule infos nested under this option, in file order; they are separate from the rule
        // infos of the attribute that holds the option.
        return new RuleInfo(child("RuleInfo", i));
    }
}
