/*
 * Builds a CC/PP profile through ProfileFactory.getInstance for a request faked by dynamic
 * proxies, and reads back its markup name, charset set and vendor. A second test checks that
 * ProfileWrapper answers the browser component's charset with its own value rather than the
 * wrapped profile's.
 */
package com.ibm.mwp.engine.ccpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.mwp.PortalServer;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.ccpp.Component;
import javax.ccpp.Profile;
import javax.ccpp.ProfileFactory;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

/** The product's CC/PP profile factory, as the engine installs it from the product's registration. */
public class ProfileFactoryImplTest {

    @Test
    public void anXdimeRequestsProfileCarriesItsCharset() throws Exception {
        // start() is synchronized and does its work only while no base address exists, so this
        // call costs nothing when another test already started the server.
        PortalServer.start();
        Map<String, Object> attributes = new HashMap<>();
        // getAttribute and setAttribute share the attributes map, so whatever the factory stores
        // in the context it can read back; every other method answers null.
        ServletContext context = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { ServletContext.class },
                (proxy, method, args) -> method.getName().equals("getAttribute") ? attributes.get(args[0])
                        : method.getName().equals("setAttribute") ? attributes.put((String) args[0], args[1]) : null);
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { HttpServletRequest.class }, (proxy, method, args) -> {
                    // Whatever header is asked for, the answer is the same handset user agent; the
                    // encoding is UTF-8 and any other method answers null.
                    switch (method.getName()) {
                        case "getCharacterEncoding": return "UTF-8";
                        case "getHeader": return "Nokia6600/1.0";
                        case "getServletContext": return context;
                        default: return null;
                    }
                });
        Profile profile = ProfileFactory.getInstance().newProfile(request);
        assertEquals("xdime", ProfileFactoryImpl.readStringAttribute(ProfileFactoryImpl.ATTRIBUTE_MARKUP_NAME, profile));
        assertTrue(((Set) profile.getAttribute(ProfileFactoryImpl.ATTRIBUTE_CHARSET).getValue()).contains("UTF-8"));
        assertEquals("Nokia", ProfileFactoryImpl.readStringAttribute("Vendor", profile));
    }

    @Test
    public void theBrowserComponentKeepsOurCharsetOverTheWrappedOne() {
        ComponentImpl browser = new ComponentImpl(ProfileFactoryImpl.COMPONENT_BROWSER_UA);
        browser.setAttribute(ProfileFactoryImpl.ATTRIBUTE_CHARSET, new SetAttributeImpl(ProfileFactoryImpl.ATTRIBUTE_CHARSET, Collections.singleton("ISO-8859-1")));
        // Every method of this proxy, getComponent included, returns the browser component that
        // lists ISO-8859-1.
        Profile wrapped = (Profile) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Profile.class }, (proxy, method, args) -> browser);
        Component component = new ProfileWrapper(wrapped, "UTF-8").getComponent(ProfileFactoryImpl.COMPONENT_BROWSER_UA);
        assertEquals(Collections.singleton("UTF-8"), component.getAttribute(ProfileFactoryImpl.ATTRIBUTE_CHARSET).getValue());
    }
}
