// Stand-in for the legacy portlet container's helper (host: legacy portlet container).
package com.ibm.wps.pe.pc.legacy.core;

import org.apache.jetspeed.portlet.PortletContext;

public class PortletUtils {

    /** The container's own view of a portlet context: the stand-in's contexts are both. */
    public static InternalPortletContext getInternalContext(PortletContext context) {
        return (InternalPortletContext) context;
    }
}
