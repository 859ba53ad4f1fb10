// Stand-in for the device server's device (host: device server).
package com.volantis.mcs.devices;

public class Device {

    private final String name;

    public Device(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
