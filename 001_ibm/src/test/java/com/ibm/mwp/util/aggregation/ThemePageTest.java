package com.ibm.mwp.util.aggregation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.mwp.PortalServer;

import org.junit.Test;

/** The XDIME theme page that the portal stand-in's engine renders with the aggregation helpers. */
public class ThemePageTest {

    private static final String DESKTOP = "Mozilla/5.0";

    @Test
    public void aPageLinksItsChildPagesAndPortletsWithTitlesAndIcons() throws Exception {
        String home = PortalServer.page("/portal", DESKTOP);
        assertTrue(home, home.contains("<h3>Home</h3>"));
        // the stored alternative title wins; the icon named in the metadata, else in mwp.properties
        assertTrue(home, home.contains("<img src=\"/images/page.gif\" /><a href=\"/wps/portal?page=about\">About Us</a>"));
        assertTrue(home, home.contains("<img src=\"/images/support.gif\" /><a href=\"/wps/portal?page=support\">Support</a>"));
        assertTrue(home, home.contains("<img src=\"/images/portlet.gif\" /><a href=\"/wps/portal?page=home&action=MWPQueryParmAction&ap.mwp.startnav=welcome\">Welcome</a>"));
        // the page for Nokia devices is left out
        assertFalse(home, home.contains("Mobile Offers"));
        // the home page has no home or back link, another page has both
        assertFalse(home, home.contains(">Back<"));
        String about = PortalServer.page("/portal?page=about", DESKTOP);
        assertTrue(about, about.contains("<a href=\"/wps/portal?page=home\">Home</a>"));
        assertTrue(about, about.contains(">Back</a>"));
    }
}
