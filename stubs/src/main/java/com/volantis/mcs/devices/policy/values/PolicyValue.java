// Stand-in for the device server's policy value (host: device server).
package com.volantis.mcs.devices.policy.values;

public class PolicyValue {

    private final String value;

    public PolicyValue(String value) {
        this.value = value;
    }

    public String getAsString() {
        return value;
    }
}
