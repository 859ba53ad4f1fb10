// Stand-in for the portal server's list of model elements (host: portal server).
package com.ibm.portal;

import java.util.Iterator;

public interface ListModel {

    Iterator iterator() throws ModelException;
}
