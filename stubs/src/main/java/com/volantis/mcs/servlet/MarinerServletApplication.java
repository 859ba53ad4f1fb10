// Stand-in for the device server's application object (host: device server): one per servlet
// context; it chooses the requesting device by User-Agent from the device repository data file
// /mcs-devices.properties (<device>.useragent=<fragment of the User-Agent>, <device>.<policy>=<value>).
package com.volantis.mcs.servlet;

import com.volantis.mcs.devices.Device;
import com.volantis.mcs.repository.RepositoryException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public class MarinerServletApplication {

    private final Properties devices = new Properties();

    private MarinerServletApplication() {
        try (InputStream in = MarinerServletApplication.class.getResourceAsStream("/mcs-devices.properties")) {
            if (in != null) {
                devices.load(in);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized MarinerServletApplication getInstance(ServletContext context) {
        String name = MarinerServletApplication.class.getName();
        MarinerServletApplication mcs = (MarinerServletApplication) context.getAttribute(name);
        if (mcs == null) {
            mcs = new MarinerServletApplication();
            context.setAttribute(name, mcs);
        }
        return mcs;
    }

    /** The device whose User-Agent fragment the request's User-Agent holds, else the device "Master". */
    public Device getDevice(HttpServletRequest request) throws RepositoryException {
        String userAgent = request.getHeader("User-Agent");
        for (String key : devices.stringPropertyNames()) {
            if (key.endsWith(".useragent") && userAgent != null && userAgent.contains(devices.getProperty(key))) {
                return new Device(key.substring(0, key.length() - ".useragent".length()));
            }
        }
        return new Device("Master");
    }
}
