// Stand-in for the portal server's virtual portal (host: portal server).
package com.ibm.portal.admin;

import com.ibm.portal.Identifiable;

public interface VirtualPortal extends Identifiable {
}
