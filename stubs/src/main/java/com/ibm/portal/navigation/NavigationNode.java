// Stand-in for the portal server's navigation node (host: portal server).
package com.ibm.portal.navigation;

import com.ibm.portal.content.ContentNode;

public interface NavigationNode {

    ContentNode getContentNode();
}
