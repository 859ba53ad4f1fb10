// Stand-in for the portal server's content node types (host: portal server): one instance a type,
// compared with ==.
package com.ibm.portal.content;

public final class ContentNodeType {

    public static final ContentNodeType COMPOSITION = new ContentNodeType("COMPOSITION");
    public static final ContentNodeType LABEL = new ContentNodeType("LABEL");
    public static final ContentNodeType EXTERNALURL = new ContentNodeType("EXTERNALURL");
    public static final ContentNodeType INTERNALURL = new ContentNodeType("INTERNALURL");

    private final String name;

    private ContentNodeType(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
