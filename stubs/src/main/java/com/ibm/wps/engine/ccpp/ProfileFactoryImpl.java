// Stand-in for the portal server's CC/PP profile factory (host: portal server): the profile of a
// request has one component, BrowserUA, with the markup name and the vendor, model and accepted
// types of the device that the device server chooses for the request.
package com.ibm.wps.engine.ccpp;

import com.volantis.mcs.devices.Device;
import com.volantis.mcs.devices.policy.values.PolicyValue;
import com.volantis.mcs.servlet.MarinerServletApplication;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.ccpp.Attribute;
import javax.ccpp.Component;
import javax.ccpp.ComponentDescription;
import javax.ccpp.LiteralAttribute;
import javax.ccpp.Profile;
import javax.ccpp.ProfileDescription;
import javax.ccpp.ProfileFactory;
import javax.ccpp.ProfileFragment;
import javax.ccpp.SetAttribute;
import javax.servlet.http.HttpServletRequest;

public class ProfileFactoryImpl extends ProfileFactory {

    public Profile newProfile(HttpServletRequest request, int mode) {
        BrowserUA component = new BrowserUA();
        component.literal("MarkupName", "xdime");
        try {
            Device device = MarinerServletApplication.getInstance(request.getServletContext()).getDevice(request);
            component.literal("Vendor", policy(device, "mfg"));
            component.literal("Model", policy(device, "modelnum"));
            String accept = policy(device, "ccppaccept");
            if (accept != null) {
                final Set types = new HashSet(Arrays.asList(accept.split(",")));
                component.add(new SetAttribute() {
                    {
                        value = types;
                    }

                    public String getName() {
                        return "CcppAccept";
                    }
                });
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return new ClientProfile(component);
    }

    public Profile newProfile(ProfileFragment[] fragments, int mode) {
        throw new UnsupportedOperationException();
    }

    private static String policy(Device device, String name) {
        PolicyValue value = device.getRealPolicyValue(name);
        return value == null ? null : value.getAsString();
    }

    /** The one component of a profile. */
    private static final class BrowserUA implements Component {
        private final Map<String, Attribute> attributes = new HashMap<>();

        void literal(final String name, final String text) {
            if (text != null) {
                add(new LiteralAttribute() {
                    {
                        value = text;
                    }

                    public String getName() {
                        return name;
                    }
                });
            }
        }

        void add(Attribute attribute) {
            attributes.put(attribute.getName(), attribute);
        }

        public Attribute getAttribute(String name) {
            return attributes.get(name);
        }

        public Set getAttributes() {
            return new HashSet(attributes.values());
        }

        public String getName() {
            return "BrowserUA";
        }

        public ComponentDescription getDescription() {
            throw new UnsupportedOperationException();
        }
    }

    private static final class ClientProfile implements Profile {
        private final BrowserUA component;

        ClientProfile(BrowserUA component) {
            this.component = component;
        }

        public Attribute getAttribute(String name) {
            return component.getAttribute(name);
        }

        public Set getAttributes() {
            return component.getAttributes();
        }

        public Component getComponent(String name) {
            return component.getName().equals(name) ? component : null;
        }

        public Set getComponents() {
            return new HashSet(Arrays.asList(component));
        }

        public ProfileDescription getDescription() {
            throw new UnsupportedOperationException();
        }
    }
}
