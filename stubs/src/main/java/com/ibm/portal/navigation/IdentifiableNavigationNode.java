// Stand-in for the portal server's identifiable navigation node (host: portal server).
package com.ibm.portal.navigation;

import com.ibm.portal.Identifiable;
import com.ibm.portal.Localized;

public interface IdentifiableNavigationNode extends NavigationNode, Identifiable, Localized {
}
