/*
 * Checks how the navigation cache builds its keys and how it drops entries by node. A helper
 * builds a portal engine request from two dynamic proxies, one for the servlet context and one for
 * the HTTP request. The test turns such requests into keys with makeKey, stores values under those
 * keys, and then invalidates one page node. The portal server is started before any request is
 * built.
 */
package com.ibm.mwp.navcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ibm.mwp.PortalServer;
import com.ibm.wps.engine.PortalRequest;
import com.ibm.wps.engine.RunData;
import com.ibm.wps.model.Portal;
import com.ibm.wps.state.PortalState;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

/** The navigation cache as mwp.properties configures it: keys with the user and the device. */
public class NavigationCacheTest {

    /** An engine request for the page as the user (null: anonymous) on the device. */
    private static PortalRequest request(String page, String user, String userAgent) {
        // One map backs the attributes of both proxies, so a value set through the request is also
        // seen through the context, and the other way round.
        Map<String, Object> attributes = new HashMap<>();
        // The context proxy answers only getAttribute and setAttribute from the shared map. Every
        // other method returns null, so an engine call to a context method with a primitive return
        // type would throw when unboxing that null.
        ServletContext context = (ServletContext) Proxy.newProxyInstance(NavigationCacheTest.class.getClassLoader(),
                new Class[] { ServletContext.class }, (proxy, method, args) -> method.getName().equals("getAttribute")
                        ? attributes.get(args[0]) : method.getName().equals("setAttribute") ? attributes.put((String) args[0], args[1]) : null);
        // The request proxy reads attributes from the same map, returns the given user agent for
        // any header, and returns an empty parameter map.
        HttpServletRequest raw = (HttpServletRequest) Proxy.newProxyInstance(NavigationCacheTest.class.getClassLoader(),
                new Class[] { HttpServletRequest.class }, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getAttribute": return attributes.get(args[0]);
                        case "setAttribute": return attributes.put((String) args[0], args[1]);
                        // The header name is ignored, so whatever header the engine reads, it gets
                        // the user agent, which becomes the key's ::NCdevice part.
                        case "getHeader": return userAgent;
                        // With no request parameters, the page comes only from the portal state
                        // set below.
                        case "getParameterMap": return Collections.emptyMap();
                        case "getServletContext": return context;
                        default: return null;
                    }
                });
        PortalRequest request = new PortalRequest(raw);
        // The portal state is parsed from a one-entry map of the form "page" to [page], the shape
        // of a servlet parameter map.
        request.setAttribute(PortalState.REQUEST_ATTRIBUTE, PortalState.parse(Collections.singletonMap("page", new String[] { page })));
        // Constructed and discarded, so whatever it does for the request happens in its
        // constructor. The user is looked up by name, and null gives the anonymous case.
        new RunData(request, null, Portal.get().getUser(user));
        return request;
    }

    @Test
    public void entriesAreKeptPerUserAndDeviceAndInvalidatedPerNode() throws Exception {
        // Started first, since the request helper looks up users through Portal.get().
        PortalServer.start();
        NavigationCache cache = NavigationCache.getInstance();
        String anna = NavigationCache.makeKey(request("home", "anna", "Nokia6600/1.0"));
        // The key is built from ::NC-prefixed parts in this order: node id, the user's
        // distinguished name, then the user agent.
        assertEquals("::NCnodeid:home::NCuserid:uid=anna,o=defaultWIMFileBasedRealm::NCdevice:Nokia6600/1.0", anna);
        String anonymous = NavigationCache.makeKey(request("home", null, "Mozilla/5.0"));
        // The two-argument form appends the extra value as an ::NCother part after the device
        // part.
        String about = NavigationCache.makeKey(request("about", "anna", "Nokia6600/1.0"), "cards");
        assertEquals("::NCnodeid:about::NCuserid:uid=anna,o=defaultWIMFileBasedRealm::NCdevice:Nokia6600/1.0::NCother:cards", about);
        cache.put(anna, "anna's links");
        cache.put(anonymous, "everyone's links");
        cache.put(about, "about links");
        assertEquals("anna's links", cache.get(anna));
        assertEquals("everyone's links", cache.get(anonymous));

        // Removes the home entries of every user and device, here anna's and the anonymous one.
        // The about entry has another node id and stays.
        cache.invalidateKeysWithNode("home");
        assertNull(cache.get(anna));
        assertNull(cache.get(anonymous));
        assertEquals("about links", cache.get(about));
    }
}
