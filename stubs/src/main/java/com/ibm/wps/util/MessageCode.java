// Stand-in for the portal server's message code (host: portal server): an id and a key in a
// message bundle, formatted with java.text.MessageFormat.
package com.ibm.wps.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MessageCode {

    private final String id;
    private final String bundle;
    private final String key;
    private final ClassLoader loader;

    public MessageCode(String id, String bundle, String key, ClassLoader loader) {
        this.id = id;
        this.bundle = bundle;
        this.key = key;
        this.loader = loader;
    }

    /** The message text with its arguments filled in, prefixed by the message id. */
    public String getText(Object[] args) {
        String text;
        try {
            // the bundle shares its name with the class that holds the codes: read the properties file
            text = ResourceBundle.getBundle(bundle, Locale.getDefault(), loader,
                    ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES)).getString(key);
        } catch (MissingResourceException e) {
            text = key;
        }
        return id + ": " + (args == null ? text : MessageFormat.format(text, args));
    }

    public String toString() {
        return id + " " + key;
    }
}
