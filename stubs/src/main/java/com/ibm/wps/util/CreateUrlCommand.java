// Stand-in for the portal server's command that makes the URL of a page (host: portal server):
// the page selected, the portlet in the window state given, and the query data added.
package com.ibm.wps.util;

import com.ibm.portal.ObjectID;
import com.ibm.wps.command.CommandException;
import com.ibm.wps.engine.DynamicURL;
import com.ibm.wps.engine.RunData;

import java.util.LinkedHashMap;
import java.util.Map;

public class CreateUrlCommand {

    private RunData runData;
    private ObjectID contentNode;
    private ObjectID compositionNode;
    private String windowState;
    private final Map<String, String> queryData = new LinkedHashMap<>();
    private DynamicURL url;

    public void setRunData(RunData runData) {
        this.runData = runData;
    }

    public void setContentNode(ObjectID contentNode) {
        this.contentNode = contentNode;
    }

    public void setCompositionNode(ObjectID compositionNode) {
        this.compositionNode = compositionNode;
    }

    public void setPortletWindowState(String windowState) {
        this.windowState = windowState;
    }

    public void addQueryData(String name, String value) {
        queryData.put(name, value);
    }

    public void execute() throws CommandException {
        if (contentNode == null) {
            throw new CommandException("no page");
        }
        url = new DynamicURL(runData, null, null);
        url.addPathData("page", contentNode.toString());
        if (compositionNode != null && windowState != null) {
            url.addPathData("mode." + compositionNode, windowState);
        }
        for (Map.Entry<String, String> data : queryData.entrySet()) {
            url.addPathData(data.getKey(), data.getValue());
        }
    }

    /** The URL made by the last execute, or null. */
    public DynamicURL getURL() {
        return url;
    }

    public void reset() {
        url = null;
    }
}
