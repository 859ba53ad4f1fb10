// Stand-in for the portal server's resource metadata (host: portal server): the parameters of a node.
package com.ibm.portal;

import java.util.Collection;

public interface MetaData {

    Collection getNames();

    Object getValue(String name);
}
