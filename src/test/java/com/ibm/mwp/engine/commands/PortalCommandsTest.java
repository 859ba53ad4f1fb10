/*
 * Sends requests to the shared PortalServer with a desktop user agent to check the MWPRedirect
 * command and the MWPAddBookmark action. Each bookmark scenario starts a fresh session, signs a
 * user in with ?user=, acts, then reads the favorites page. This order matters because the session
 * cookie held by PortalServer is what carries the user between requests.
 */
package com.ibm.mwp.engine.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.mwp.PortalServer;

import java.net.HttpURLConnection;

import org.junit.Test;

/** The product's commands as the engine runs them. */
public class PortalCommandsTest {

    /**
     * The same user agent that PortalServer.post sends.
     */
    private static final String DESKTOP = "Mozilla/5.0";

    @Test
    public void mwpRedirectSendsTheBrowserOn() throws Exception {
        HttpURLConnection absolute = PortalServer.get("/portal?command=MWPRedirect&mwp.redirect.url=http://weather.example/x", DESKTOP);
        assertEquals(302, absolute.getResponseCode());
        assertEquals("http://weather.example/x", absolute.getHeaderField("Location"));
        // a host that mwp.redirect.hosts does not list: no redirect, as without a URL
        assertEquals(200, PortalServer.get("/portal?command=MWPRedirect&mwp.redirect.url=http://other.example/x", DESKTOP).getResponseCode());
        // a server-relative URL gets the portal's HTTP host
        HttpURLConnection relative = PortalServer.get("/portal?command=MWPRedirect&mwp.redirect.url=/wps/portal?page=about", DESKTOP);
        assertEquals(PortalServer.start().replace("/wps", "") + "/wps/portal?page=about", relative.getHeaderField("Location"));
    }

    @Test
    public void addBookmarkPutsTheSelectedPageIntoTheUsersFavorites() throws Exception {
        // A new session keeps a user signed in by an earlier test from owning this bookmark.
        PortalServer.newSession();
        PortalServer.page("/portal?user=anna", DESKTOP);
        PortalServer.page("/portal?page=about&action=MWPAddBookmark&ap.alias=wps.My+Favorites", DESKTOP);
        String favorites = PortalServer.page("/portal?page=favorites", DESKTOP);
        // page() turns &amp; back into & and strips session ids, so the markup can be matched
        // literally.
        assertTrue(favorites, favorites.contains("<img src=\"/images/url.gif\" /><a href=\"?page=about\">About Us</a>"));

        // another user does not see it; without a user or a favorites page nothing is added
        PortalServer.newSession();
        PortalServer.page("/portal?user=olaf", DESKTOP);
        PortalServer.page("/portal?page=support&action=MWPAddBookmark", DESKTOP);
        assertFalse(PortalServer.page("/portal?page=favorites", DESKTOP).contains("<a href=\"?page="));
        PortalServer.newSession();
        // Bookmarking before anyone signs in must leave anna's favorites without Support.
        PortalServer.page("/portal?page=support&action=MWPAddBookmark&ap.alias=wps.My+Favorites", DESKTOP);
        PortalServer.page("/portal?user=anna", DESKTOP);
        assertFalse(PortalServer.page("/portal?page=favorites", DESKTOP).contains("Support"));
    }

    @Test
    public void aBookmarkHasTheTitleOfEachLocale() throws Exception {
        PortalServer.newSession();
        PortalServer.page("/portal?user=wpsadmin", DESKTOP);
        PortalServer.page("/portal?page=home&action=MWPAddBookmark&ap.alias=wps.My+Favorites", DESKTOP);
        HttpURLConnection german = PortalServer.get("/portal?page=favorites", DESKTOP);
        // The header is set before body() asks for the response code, which is when the request is
        // actually sent.
        german.setRequestProperty("Accept-Language", "de");
        assertTrue(PortalServer.body(german).contains("<a href=\"?page=home\">Startseite</a>"));
    }
}
