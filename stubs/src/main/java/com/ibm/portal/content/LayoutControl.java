// Stand-in for the portal server's layout control, a portlet window on a page (host: portal server).
package com.ibm.portal.content;

public interface LayoutControl {
}
