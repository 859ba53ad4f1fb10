package com.ibm.mwp.attribute.beans;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Reads the attribute descriptor /config/attr-descriptor.xml with the JDK's
 * DOM parser and returns its root element wrapped in the bean class named
 * like that element (an AttributeGroup).
 */
public class AttributeGroupFactory {

    private static final Logger logger = LogManager.getLogManager().getLogger(AttributeGroupFactory.class);

    /**
     * With null, the class name is the bare root element name, looked up in the default package.
     */
    private String packageName = null;

    /**
     * Set the package of the bean classes; the class named like the root
     * element is taken from it.
     * 
     * @param packageName The package name, such as "com.ibm.mwp.attribute.beans".
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Parse a document and wrap its root element in the bean class named
     * rootElementName.
     * 
     * @param rootElementName The expected name of the root element.
     * @param source The document; its stream may be null.
     * 
     * @return The bean of the root element, or null if the source has no
     *         stream, cannot be parsed or has another root element.
     */
    public Object loadDocument(String rootElementName, InputSource source) {
        final String METHOD = "loadDocument(String rootElementName, InputSource source)";

        // A source with neither a byte nor a character stream, for example one carrying only a
        // system id, is never parsed and gives null without logging.
        if (source.getByteStream() == null && source.getCharacterStream() == null) {
            return null;
        }

        try {
            // A new default factory is used on each call: not namespace aware and not validating,
            // so the tag name is compared as written, prefix included.
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(source).getDocumentElement();
            if (!root.getTagName().equals(rootElementName)) {
                logger.text(100, METHOD, "Root element is " + root.getTagName() + ", not " + rootElementName);
                return null;
            }
            // For example, package "com.ibm.mwp.attribute.beans" and root "AttributeGroup" give
            // "com.ibm.mwp.attribute.beans.AttributeGroup".
            String className = (packageName == null ? "" : packageName + ".") + rootElementName;
            // The class needs a constructor taking one Element; a missing class, a missing
            // constructor or an exception thrown by it lands in the catch below and gives null.
            return Class.forName(className).getDeclaredConstructor(new Class[] { Element.class })
                    .newInstance(new Object[] { root });
        } catch (Exception e) {
            logger.text(100, METHOD, "Cannot load the document", e);
            return null;
        }
    }

    /**
     * Load an attribute descriptor file.
     * 
     * @param fileName The path of the file.
     * 
     * @return The root AttributeGroup, or null if the file does not exist or
     *         cannot be loaded.
     */
    public AttributeGroup loadDocument(String fileName) {
        File file = new File(fileName);
        // A missing path or a directory gives null without logging.
        if (!file.isFile()) {
            return null;
        }

        try {
            InputStream in = new FileInputStream(file);
            try {
                InputSource source = new InputSource(in);
                // The system id lets the parser resolve relative references in the file, such as
                // an external DTD, against the file's own location.
                source.setSystemId(file.toURI().toString());
                // The root element must be named AttributeGroup; a wrong root or a parse failure
                // gives null here, and the stream is still closed in finally.
                return (AttributeGroup) loadDocument("AttributeGroup", source);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            logger.text(100, "loadDocument(String fileName)", "Cannot read " + fileName, e);
            return null;
        }
    }
}
