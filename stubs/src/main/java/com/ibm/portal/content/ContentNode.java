// Stand-in for the portal server's content node (host: portal server).
package com.ibm.portal.content;

import com.ibm.portal.Identifiable;
import com.ibm.portal.Localized;
import com.ibm.portal.admin.Markup;

public interface ContentNode extends Identifiable, Localized {

    ContentNodeType getContentNodeType();

    boolean supportsMarkup(String markup);

    boolean supportsMarkup(Markup markup);
}
