// Stand-in for the legacy portlet container's portlet context (host: legacy portlet container): the
// servlet context of the portlet's web application.
package org.apache.jetspeed.portlet;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletContext;

import org.apache.jetspeed.portlet.service.PortletServiceNotFoundException;
import org.apache.jetspeed.portlet.service.PortletServiceUnavailableException;

public interface PortletContext extends ServletContext {

    /** Includes the JSP of the path, relative to the web application's root. */
    void include(String path, PortletRequest request, PortletResponse response) throws PortletException, IOException;

    /** The text of the key in the bundle, or null. */
    String getText(String bundle, String key, Locale locale);

    Object getService(Class type) throws PortletServiceUnavailableException, PortletServiceNotFoundException;
}
