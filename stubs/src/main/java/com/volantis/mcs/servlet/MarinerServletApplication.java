// Stand-in for the device server's application object (host: device server): one per servlet
// context; it chooses the requesting device by User-Agent from its device repository.
package com.volantis.mcs.servlet;

import com.volantis.mcs.devices.Device;
import com.volantis.mcs.devices.DeviceRepository;
import com.volantis.mcs.repository.Repository;
import com.volantis.mcs.repository.RepositoryException;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public class MarinerServletApplication {

    private final DeviceRepository repository = new DeviceRepository();

    public static synchronized MarinerServletApplication getInstance(ServletContext context) {
        String name = MarinerServletApplication.class.getName();
        MarinerServletApplication mcs = (MarinerServletApplication) context.getAttribute(name);
        if (mcs == null) {
            mcs = new MarinerServletApplication();
            context.setAttribute(name, mcs);
        }
        return mcs;
    }

    public Device getDevice(HttpServletRequest request) throws RepositoryException {
        return repository.getDeviceByUserAgent(request.getHeader("User-Agent"));
    }

    /** The policy repository of the project. */
    public Repository getLocalRepository(String project) {
        return new Repository(project);
    }

    public DeviceRepository getRuntimeDeviceRepository() {
        return repository;
    }
}
