package com.ibm.mwp.attribute.beans;

import org.w3c.dom.Element;

/**
 * A ValidForNode element read from /config/attr-descriptor.xml: names a node
 * type (portlet, page, url or label) an attribute may be set on.
 */
public class ValidForNode extends ElementBean {

    ValidForNode(Element element) {
        super(element);
    }

    /**
     * @return The text of the element, trimmed.
     */
    public String getElementValue() {
        // getTextContent joins the text of all descendants, so any nested markup is flattened
        // before trimming.
        return element.getTextContent().trim();
    }
}
