package com.ibm.mwp.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Makes deep copies of serializable object graphs by writing them out and reading them back.
 */
public class ObjectCloner {

    /**
     * Only the static deepCopy is meant to be used.
     */
    private ObjectCloner() {
    }

    /**
     * Returns a deep copy of the object; every object it reaches must be serializable, and
     * transient fields come back empty.
     */
    public static Object deepCopy(Object obj) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(obj);
        // Closing before reading flushes all buffered object data into the byte array.
        out.close();
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
