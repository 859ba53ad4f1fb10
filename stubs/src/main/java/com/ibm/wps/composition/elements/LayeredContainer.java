// Stand-in for the portal server's navigation element of a composition (host: portal server).
package com.ibm.wps.composition.elements;

import com.ibm.portal.content.ContentNode;

public class LayeredContainer {

    private final ContentNode node;

    public LayeredContainer(ContentNode node) {
        this.node = node;
    }

    public ContentNode getContentNode() {
        return node;
    }
}
