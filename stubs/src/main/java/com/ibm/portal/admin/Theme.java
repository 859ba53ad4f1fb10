// Stand-in for the portal server's theme (host: portal server).
package com.ibm.portal.admin;

import com.ibm.portal.Localized;

public interface Theme extends Localized {

    /** The folder of the theme's resources under /themes. */
    String getResourceRoot();
}
