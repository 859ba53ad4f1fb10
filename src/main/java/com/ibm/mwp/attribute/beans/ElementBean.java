package com.ibm.mwp.attribute.beans;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Base of the beans read from /config/attr-descriptor.xml: each bean wraps
 * one XML element and reads its XML attributes and child elements.
 */
abstract class ElementBean {

    /** The wrapped XML element. */
    protected final Element element;

    ElementBean(Element element) {
        this.element = element;
    }

    /**
     * Get the raw value of an XML attribute of the element.
     * 
     * @param xmlAttrName The name of the XML attribute, such as "max-length".
     * 
     * @return The value as written in the file, or null if the attribute is
     *         absent.
     */
    public String getAttributeValue(String xmlAttrName) {
        // DOM getAttribute gives an empty string for an absent attribute, so hasAttribute is
        // checked first to return null instead; an attribute written as empty still gives "".
        return element.hasAttribute(xmlAttrName) ? element.getAttribute(xmlAttrName) : null;
    }

    /**
     * Get the value of an int XML attribute; 0 if it is absent.
     */
    int getIntValue(String xmlAttrName) {
        String value = getAttributeValue(xmlAttrName);
        // Surrounding whitespace is allowed, for example " 42 " gives 42; an empty or non-numeric
        // value throws NumberFormatException.
        return value == null ? 0 : Integer.parseInt(value.trim());
    }

    /**
     * Get the direct child elements with the given tag name, in file order.
     */
    List children(String tagName) {
        List children = new ArrayList();
        // Only direct children are scanned; text, comment and other non-element nodes are skipped,
        // and same-named elements deeper in the tree are not counted.
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals(tagName)) {
                children.add(node);
            }
        }
        return children;
    }

    /**
     * Get the i-th direct child element with the given tag name.
     */
    Element child(String tagName, int i) {
        // The list is rebuilt on every call; i must be below the size of children(tagName), or
        // IndexOutOfBoundsException is thrown.
        return (Element) children(tagName).get(i);
    }
}
