// Stand-in for the portal server's content node (host: portal server).
package com.ibm.portal.content;

import com.ibm.portal.Identifiable;

public interface ContentNode extends Identifiable {

    ContentNodeType getContentNodeType();

    boolean supportsMarkup(String markup);
}
