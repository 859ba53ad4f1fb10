// Stand-in for the portal server's model locator (host: portal server).
package com.ibm.portal;

public interface Locator {

    /** The element with the id, or null. */
    Object findByID(ObjectID id) throws ModelException;

    /** The element with the unique name, or null. */
    Object findByUniqueName(String uniqueName) throws ModelException;
}
