// Stand-in for the portal server's content model (host: portal server).
package com.ibm.portal.content;

import com.ibm.portal.Locator;
import com.ibm.portal.ModelException;

public interface ContentModel {

    Locator getLocator();

    /** The root of the content. */
    Object getRoot() throws ModelException;
}
