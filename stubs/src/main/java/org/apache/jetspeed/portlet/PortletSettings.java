// Stand-in for the legacy portlet container's portlet settings (host: legacy portlet container).
package org.apache.jetspeed.portlet;

import java.util.Locale;

public interface PortletSettings {

    String getAttribute(String name);

    Locale getDefaultLocale();
}
