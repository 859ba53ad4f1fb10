package com.ibm.mwp.util.aggregation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.mwp.PortalServer;
import com.ibm.mwp.metadata.MetaDataRepository;
import com.ibm.wps.model.ContentNodeImpl;
import com.ibm.wps.model.Portal;
import com.ibm.wps.services.identification.IdentificationMgr;

import org.junit.Test;

/** The XDIME theme page that the portal stand-in's engine renders with the aggregation helpers. */
public class ThemePageTest {

    private static final String DESKTOP = "Mozilla/5.0";

    @Test
    public void aPageLinksItsChildPagesAndPortletsWithTitlesAndIcons() throws Exception {
        // Renders the root page for a desktop user agent.
        String home = PortalServer.page("/portal", DESKTOP);
        assertTrue(home, home.contains("<h3>Home</h3>"));
        // the stored alternative title wins; the icon named in the metadata, else in mwp.properties
        assertTrue(home, home.contains("<img src=\"/images/page.gif\" /><a href=\"/wps/portal?page=about\">About Us</a>"));
        assertTrue(home, home.contains("<img src=\"/images/support.gif\" /><a href=\"/wps/portal?page=support\">Support</a>"));
        // A portlet link selects its page and runs MWPQueryParmAction, with the start parameter
        // under the ap. prefix.
        assertTrue(home, home.contains("<img src=\"/images/portlet.gif\" /><a href=\"/wps/portal?page=home&action=MWPQueryParmAction&ap.mwp.startnav=welcome\">Welcome</a>"));
        // a URL node links the URL of the markup that the CC/PP profile names
        assertTrue(home, home.contains("<img src=\"/images/url.gif\" /><a href=\"http://docs.example/mobile/\">Documentation</a>"));
        // the page for Nokia devices is left out
        assertFalse(home, home.contains("Mobile Offers"));
        // the home page has no home or back link, another page has both
        assertFalse(home, home.contains(">Back<"));
        // Renders a page below the root, which gets both the home link and the back link.
        String about = PortalServer.page("/portal?page=about", DESKTOP);
        assertTrue(about, about.contains("<a href=\"/wps/portal?page=home\">Home</a>"));
        assertTrue(about, about.contains(">Back</a>"));
    }

    @Test
    public void aWmlDeviceGetsCardsASmallScreenPages() throws Exception {
        // a Nokia 7610 takes WML decks of 500 bytes: the links go into cards of one deck
        String wml = PortalServer.page("/portal", "Nokia7610");
        // Within one deck, the links are split into cards c1 and c2, with in-deck anchors to move
        // between them.
        assertTrue(wml, wml.contains("<div id=\"c1\">") && wml.contains("<div id=\"c2\">"));
        assertTrue(wml, wml.contains("<a href=\"#c2\">Next</a>"));
        assertTrue(wml, wml.contains("<a href=\"#c1\">Previous</a>"));

        // a Pocket PC takes pages of 2800 bytes: one page of links at a time, the next one a link away
        String first = PortalServer.page("/portal", "Mozilla/4.0 (compatible; MSIE 4.01; Windows CE)");
        assertFalse(first, first.contains("<div id=\"c2\">"));
        int next = first.indexOf("\">Next</a>");
        // Takes the href just before "Next" and drops the /wps context prefix that page() does not
        // expect. Six is the length of href=". For example, href="/wps/portal?page=x" gives
        // "/portal?page=x".
        String nextURL = first.substring(first.lastIndexOf("href=\"", next) + 6, next).substring("/wps".length());
        String second = PortalServer.page(nextURL, "Mozilla/4.0 (compatible; MSIE 4.01; Windows CE)");
        assertTrue(second, second.contains("<div id=\"c2\">") && second.contains(">Previous</a>"));
    }

    @Test
    public void aQueryUrlsParametersArriveAsRequestParameters() throws Exception {
        // the portlet link carries mwp.startnav as a parameter of MWPQueryParmAction
        String portlet = PortalServer.page("/portal?page=home&action=MWPQueryParmAction&ap.mwp.startnav=welcome", DESKTOP);
        assertTrue(portlet, portlet.contains("<mcsi:portlet-content><h4>Welcome</h4></mcsi:portlet-content>"));
        // The same parameter outside the action never reaches the portlet, so no portlet content
        // is rendered.
        assertFalse(PortalServer.page("/portal?page=home&mwp.startnav=nothing", DESKTOP).contains("mcsi:portlet-content"));
    }

    @Test
    public void hideFlagsInThePagesMetaDataHideTheHomeLink() throws Exception {
        // Setting the parameter alone is not seen until the descriptor is reloaded. The finally
        // block clears the flag and reloads, so other tests see the page's default metadata.
        ContentNodeImpl about = Portal.get().getNode(IdentificationMgr.getIdentification().resolveUniqueName("mwp.page.about"));
        try {
            about.setParameter("ea.attr.hidePageControls.hideHomeLink", "true");
            MetaDataRepository.getInstance().loadDescriptor();
            assertFalse(PortalServer.page("/portal?page=about", DESKTOP).contains(">Home</a>"));
            about.setParameter("ea.attr.hidePageControls.hideHomeLink", "false");
            MetaDataRepository.getInstance().loadDescriptor();
            assertTrue(PortalServer.page("/portal?page=about", DESKTOP).contains(">Home</a>"));
        } finally {
            about.setParameter("ea.attr.hidePageControls.hideHomeLink", null);
            MetaDataRepository.getInstance().loadDescriptor();
        }
    }

    @Test
    public void anExternalQueryUrlKeepsItsParametersOnEveryRender() {
        QueryURL url = new QueryURL("http://weather.example/");
        url.addQueryParm("city", "Paris");
        // Rendering twice gives the same text, so toString does not append the parameters again.
        // length() matches the rendered form, here 34 characters.
        assertEquals(url.toString(), url.toString());
        assertEquals("http://weather.example/?city=Paris".length(), url.length());
    }

    @Test
    public void thePdaRootLevelKeyFindsItsSetting() {
        // The PDA root level key resolves to "1" in the aggregator configuration.
        assertEquals("1", AggregatorConfig.getProperty(AggregatorConstants.PDA_ROOT));
    }
}
