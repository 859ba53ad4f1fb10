// Stand-in for the device server's device (host: device server): its policies come from the
// repository, those it does not set from its fallback device.
package com.volantis.mcs.devices;

import com.volantis.mcs.devices.policy.values.PolicyValue;

public class Device {

    private final String name;
    private final DeviceRepository repository;

    Device(String name, DeviceRepository repository) {
        this.name = name;
        this.repository = repository;
    }

    public String getName() {
        return name;
    }

    /** The device's own value of the policy or the one it inherits, or null. */
    public PolicyValue getRealPolicyValue(String policy) {
        String value = repository.getPolicy(name, policy);
        if (value == null && !policy.equals("fallback") && !policy.equals("useragent")) {
            String fallback = repository.getPolicy(name, "fallback");
            Device parent = fallback == null ? null : repository.getDevice(fallback);
            return parent == null ? null : parent.getRealPolicyValue(policy);
        }
        return value == null ? null : new PolicyValue(value);
    }
}
