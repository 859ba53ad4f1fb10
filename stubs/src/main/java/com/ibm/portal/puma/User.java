// Stand-in for the portal server's user (host: portal server).
package com.ibm.portal.puma;

import com.ibm.portal.Identifiable;

import java.util.List;

public interface User extends Identifiable {

    /** The distinguished name. */
    String getID();

    /** The groups, as com.ibm.portal.puma.Group. */
    List getGroups();
}
