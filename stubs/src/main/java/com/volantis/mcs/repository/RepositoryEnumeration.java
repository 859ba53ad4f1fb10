// Stand-in for the device server's enumeration of repository names (host: device server).
package com.volantis.mcs.repository;

import java.util.Iterator;

public class RepositoryEnumeration {

    private final Iterator<String> names;

    RepositoryEnumeration(Iterator<String> names) {
        this.names = names;
    }

    public boolean hasNext() {
        return names.hasNext();
    }

    public Object next() {
        return names.next();
    }
}
