// Stand-in for the portal server's changeable navigational state (host: portal server).
package com.ibm.portal.state;

public interface StateHolderController extends StateHolder {
}
