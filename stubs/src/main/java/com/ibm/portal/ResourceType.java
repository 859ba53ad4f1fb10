// Stand-in for the portal server's resource types (host: portal server).
package com.ibm.portal;

public final class ResourceType {

    public static final ResourceType CONTENT_NODE = new ResourceType();
    public static final ResourceType PORTLET = new ResourceType();
    public static final ResourceType WEB_MODULE = new ResourceType();
    public static final ResourceType USER = new ResourceType();

    private ResourceType() {
    }
}
