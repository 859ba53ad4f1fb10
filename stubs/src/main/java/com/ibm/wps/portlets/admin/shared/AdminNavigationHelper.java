// Stand-in for the portal server's navigation helper of the admin portlets (host: portal server):
// what the page manager hands to the Properties portlet in the request attribute com.ibm.wps.ANH,
// the engine takes it from the URL parameters anh.action (PTE edit, PTC/PTQ create), anh.node
// (the node or portlet), anh.type (PNTC page, PNTL label, PNTE/PNTI URL node, node.portlet),
// anh.index (the page manager's table index) and anh.return.
package com.ibm.wps.portlets.admin.shared;

import javax.servlet.ServletRequest;

public class AdminNavigationHelper {

    private final ServletRequest request;

    public AdminNavigationHelper(ServletRequest request) {
        this.request = request;
    }

    /** Set when the admin comes back from another dialog (parameter anh.return). */
    public Object getReturnState() {
        return request.getParameter("anh.return");
    }

    public String getPropertiesActionType() {
        return request.getParameter("anh.action") == null ? "PTE" : request.getParameter("anh.action");
    }

    public String getManagepagesTableIndex() {
        return request.getParameter("anh.index");
    }

    public String getOriginContentNode() {
        return request.getParameter("anh.node");
    }

    public String getWorkingContentNode() {
        return request.getParameter("anh.node");
    }

    public String getPropertiesContentNodeType() {
        return request.getParameter("anh.type");
    }
}
