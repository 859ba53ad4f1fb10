// Stand-in for the portal server's content model (host: portal server).
package com.ibm.portal.content;

import com.ibm.portal.Locator;

public interface ContentModel {

    Locator getLocator();
}
