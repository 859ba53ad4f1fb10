/*
 * Holds one shared MarinerServletApplication in a static field, set by init from a servlet
 * context, and uses it to look up the Device for a request. Each portlet request overload passes
 * the request on to the HttpServletRequest version only when the request object is also an
 * HttpServletRequest, and returns null otherwise. Until init has run, every lookup returns null.
 */
package com.ibm.mwp.util.mcs;

import com.volantis.mcs.devices.Device;
import com.volantis.mcs.repository.RepositoryException;
import com.volantis.mcs.servlet.MarinerServletApplication;

import javax.portlet.ActionRequest;
import javax.portlet.PortletRequest;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

public final class MCSUtil 
{
    private static final String COPYRIGHT =
        "\n\n(C) Copyright IBM Corp. 2004, 2005 All Rights Reserved.\n\n";
    private static final Object lock = new Object();
    /**
     * Null until init is first called; read by getMarinerServletApplication and getDevice.
     */
    private static MarinerServletApplication mcs = null;

    private MCSUtil()
    {
    }
    
    /**
     * Only the first call stores an instance; later calls, even with another context, keep it.
     */
    public static void init(ServletContext context) throws ServletException
    {
        if (null == mcs) 
        {
            mcs = MarinerServletApplication.getInstance(context);
        }
    }
    
    public static MarinerServletApplication getMarinerServletApplication()
    {
        return mcs;
    }

    public static Device getDevice(PortletRequest request) throws RepositoryException
    {
        Device device = null;
        if(request instanceof HttpServletRequest)
        {
            HttpServletRequest req = (HttpServletRequest)request;
            device = getDevice(req);
        }
        return device;
    }

    public static Device getDevice(ActionRequest request) throws RepositoryException
    {
        Device device = null;
        if(request instanceof HttpServletRequest)
        {
            HttpServletRequest req = (HttpServletRequest)request;
            device = getDevice(req);
        }
        return device;
    }

    public static Device getDevice(org.apache.jetspeed.portlet.PortletRequest request) throws RepositoryException
    {
        Device device = null;
        if(request instanceof HttpServletRequest)
        {
            HttpServletRequest req = (HttpServletRequest)request;
            device = getDevice(req);
        }
        return device;
    }

    /**
     * Returns null when init has not set the application; otherwise the application's own lookup
     * gives the result and may throw RepositoryException.
     */
    public static Device getDevice(HttpServletRequest request) throws RepositoryException
    {
        Device device = null;
        if (null != mcs)
        {
            device = mcs.getDevice(request);
        }
        return device;
    }
}
