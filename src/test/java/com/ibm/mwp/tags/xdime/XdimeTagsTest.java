package com.ibm.mwp.tags.xdime;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.mwp.PortalServer;
import com.ibm.mwp.metadata.MetaDataRepository;
import com.ibm.wps.model.ContentNodeImpl;
import com.ibm.wps.model.Portal;
import com.ibm.wps.services.identification.IdentificationMgr;

import java.net.HttpURLConnection;

import org.junit.After;
import org.junit.Test;

/** The XDIME tags as the theme page uses them. */
public class XdimeTagsTest {

    private static final String NOKIA = "Nokia6600/1.0";
    private static final String DESKTOP = "Mozilla/5.0";
    /** The page's own title, which the theme guards with allowContent. */
    private static final String GUARDED = "<pane name=\"content\"><p>Mobile Offers</p>";

    /**
     * The page whose display rule the tests switch.
     */
    private final ContentNodeImpl mobile = Portal.get().getNode(IdentificationMgr.getIdentification().resolveUniqueName("mwp.page.mobile"));

    private void useDisplayRule(String type) throws Exception {
        mobile.setParameter("ea.attr.custom.useDisplayRule", type);
        // The descriptor is reloaded so that the new rule is read.
        MetaDataRepository.getInstance().loadDescriptor();
    }

    /**
     * Clearing the rule brings back the default for later tests.
     */
    @After
    public void defaultRule() throws Exception {
        useDisplayRule(null);
    }

    @Test
    public void allowContentFollowsThePagesDeviceRule() throws Exception {
        // mcs_reqctx, the default: the device's policies
        assertTrue(PortalServer.page("/portal?page=mobile", NOKIA).contains(GUARDED));
        // A desktop agent fails the page's device rule, so the guarded title is left out.
        assertFalse(PortalServer.page("/portal?page=mobile", DESKTOP).contains(GUARDED));

        // wps_resolver: the client's CC/PP profile
        useDisplayRule("wps_resolver");
        assertTrue(PortalServer.page("/portal?page=mobile", NOKIA).contains(GUARDED));
        assertFalse(PortalServer.page("/portal?page=mobile", DESKTOP).contains(GUARDED));

        // mcs_conditional: the device server decides, through the select written around the content
        useDisplayRule("mcs_conditional");
        String page = PortalServer.page("/portal?page=mobile", DESKTOP);
        // Here the content is sent even to a desktop, inside a select for the device server to
        // evaluate.
        assertTrue(page, page.contains("<select precept=\"matchfirst\">\n<when expr=\""));
        assertTrue(page, page.contains("device:getPolicyValue('mfg')='Nokia'"));
        // the select belongs to that use of the tag only
        useDisplayRule("mcs_reqctx");
        // After switching back, no select appears, so it did not carry over to a later use of the
        // tag.
        assertFalse(PortalServer.page("/portal?page=mobile", NOKIA).contains("<select"));
    }

    @Test
    public void localeHelperNamesTheResourceOfTheLocale() throws Exception {
        HttpURLConnection german = PortalServer.get("/portal", DESKTOP);
        // The header must be set before the body is read.
        german.setRequestProperty("Accept-Language", "de");
        assertTrue(PortalServer.body(german).contains("<img src=\"/images/logo_de.gif\"/>"));
        // a locale that mwp.locales does not list gets the portal's default
        HttpURLConnection swedish = PortalServer.get("/portal", DESKTOP);
        swedish.setRequestProperty("Accept-Language", "sv");
        assertTrue(PortalServer.body(swedish).contains("<img src=\"/images/logo_en.gif\"/>"));
    }
}
