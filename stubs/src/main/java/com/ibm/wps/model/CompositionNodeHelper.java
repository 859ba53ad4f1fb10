// Stand-in for the portal server's access to the page layout (host: portal server): the theme sets
// the portlet window it renders as the current node of the request.
package com.ibm.wps.model;

import com.ibm.portal.content.ContentNode;

import java.util.List;

import javax.servlet.ServletRequest;

public class CompositionNodeHelper {

    private static final String CURRENT_NODE = CompositionNodeHelper.class.getName() + ".currentNode";

    /** The portlet window being rendered. */
    public static Object getCurrentNode(ServletRequest request) {
        return request.getAttribute(CURRENT_NODE);
    }

    public static void setCurrentNode(ServletRequest request, Object node) {
        request.setAttribute(CURRENT_NODE, node);
    }

    /** The portlet windows of a page, in order. */
    public static List getLayoutControls(ContentNode page) {
        return Portal.get().getPortletWindows((ContentNodeImpl) page);
    }
}
