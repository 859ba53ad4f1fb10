// Stand-in for the portal server's URL node (host: portal server).
package com.ibm.portal.content;

public interface ContentURL extends ContentNode {

    /** The URL the node points to for the markup. */
    String getURL(String markup);
}
