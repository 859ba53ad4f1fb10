// Stand-in for the device server's device repository (host: device server): the devices of the data
// file /mcs-devices.properties, <device>.<policy>=<value>; the policy useragent holds a fragment of
// the User-Agent that the device sends, fallback the device it inherits its other policies from.
package com.volantis.mcs.devices;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

public class DeviceRepository {

    private final Properties devices = new Properties();

    public DeviceRepository() {
        try (InputStream in = DeviceRepository.class.getResourceAsStream("/mcs-devices.properties")) {
            devices.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The named device, or null. */
    public Device getDevice(String name) {
        for (String key : devices.stringPropertyNames()) {
            if (key.startsWith(name + ".")) {
                return new Device(name, this);
            }
        }
        return null;
    }

    public List getDevicePolicyNames() {
        TreeSet<String> names = new TreeSet<>();
        for (String key : devices.stringPropertyNames()) {
            names.add(key.substring(key.indexOf('.') + 1));
        }
        return new ArrayList<>(names);
    }

    /** The device whose useragent the User-Agent holds (the longest such), else the device Master. */
    public Device getDeviceByUserAgent(String userAgent) {
        String found = "Master";
        int length = 0;
        for (String key : devices.stringPropertyNames()) {
            String fragment = devices.getProperty(key);
            if (key.endsWith(".useragent") && userAgent != null && userAgent.contains(fragment) && fragment.length() > length) {
                found = key.substring(0, key.length() - ".useragent".length());
                length = fragment.length();
            }
        }
        return new Device(found, this);
    }

    String getPolicy(String device, String policy) {
        return devices.getProperty(device + "." + policy);
    }
}
