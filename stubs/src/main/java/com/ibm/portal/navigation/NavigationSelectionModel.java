// Stand-in for the portal server's navigation selection model (host: portal server): its selected
// node is the navigation node of the selected page.
package com.ibm.portal.navigation;

public interface NavigationSelectionModel extends SelectionModel {
}
