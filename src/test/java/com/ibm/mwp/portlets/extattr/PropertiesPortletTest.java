/*
 * Drives the extended-properties portlet end to end through PortalServer HTTP calls. Each test
 * opens a node's properties in a fresh session signed in as wpsadmin, then posts form data to
 * named portlet actions. It checks the rendered markup or the values stored on the content node.
 * Actions work on the node opened last in the session, so open must run before act, and dialog
 * state carries over from one post to the next. Some tests clear the node parameters they wrote,
 * and the concurrency test deletes the image files it created.
 */
package com.ibm.mwp.portlets.extattr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.mwp.PortalServer;
import com.ibm.wps.model.ContentNodeImpl;
import com.ibm.wps.model.Portal;
import com.ibm.wps.services.identification.IdentificationMgr;

import java.io.File;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

/** The Properties portlet on the portal stand-in's page wps.Page Properties, used by wpsadmin. */
public class PropertiesPortletTest {

    /**
     * The user agent sent with every page request.
     */
    private static final String DESKTOP = "Mozilla/5.0";

    /** Opens the properties of the node in a new session, as the page manager hands it over. */
    private static String open(String node, String type) throws Exception {
        // A new session, so no dialog state from an earlier test carries over. The first request
        // signs in through the user parameter.
        PortalServer.newSession();
        PortalServer.page("/portal?user=wpsadmin", DESKTOP);
        // anh.node and anh.type pass the node and its type as given, for example contact with PNTC
        // for a page, or welcome with node.portlet for a portlet.
        return PortalServer.page("/portal?page=properties&anh.node=" + node + "&anh.type=" + type, DESKTOP);
    }

    /** Posts the form to the portlet's action. */
    private static String act(String action, String form) throws Exception {
        // pa.propertiesportlet carries the action name, such as ruledisplay.ok. The form is sent
        // as the URL-encoded body, and the response body comes back as text.
        return PortalServer.body(PortalServer.post("/portal?page=properties&pa.propertiesportlet=" + action, form));
    }

    private static ContentNodeImpl node(String uniqueName) {
        // Reads the node straight from the model by unique name, so assertions see what was
        // stored, not what the portlet shows.
        return Portal.get().getNode(IdentificationMgr.getIdentification().resolveUniqueName(uniqueName));
    }

    @Test
    public void opensThePropertiesOfAPageAndOfAPortlet() throws Exception {
        // the icon resources are the image components of the device server's project
        File project = new File("target/mcs-repository/welcome-app");
        // Creates the folder if it is missing. If it already exists, mkdirs returns false, and
        // that is ignored.
        project.mkdirs();
        // One image component file in the project folder gives one icon option, listed by its path
        // from the folder root.
        Files.write(new File(project, "contact_icon.mimg").toPath(), "<imageComponent/>".getBytes());
        String page = open("contact", "PNTC");
        assertTrue(page, page.contains("<option value=\"/contact_icon.mimg\""));
        assertTrue(page, page.contains("<h3>Extended properties: Page Contact</h3>"));
        assertTrue(page, page.contains("name=\"ea_attr_default_altTitle_en\""));
        // renderMode belongs to the portlet form, so the page form must not show it, while the
        // portlet opened below does.
        assertFalse(page, page.contains("ea_attr_default_renderMode"));
        String portlet = open("welcome", "node.portlet");
        assertTrue(portlet, portlet.contains("<h3>Extended properties: Portlet Welcome</h3>"));
        assertTrue(portlet, portlet.contains("name=\"ea_attr_default_renderMode\""));
        assertTrue(portlet, portlet.contains("name=\"ea_attr_hidePageControls_hideMinimize\""));
    }

    @Test
    public void pagesShownAtTheSameTimeListEachIconResourceOnce() throws Exception {
        File project = new File("target/mcs-repository/welcome-app");
        project.mkdirs();
        // Two thousand empty image files, so every page lists thousands of options while the
        // renderings overlap.
        for (int i = 0; i < 2000; i++) {
            Files.write(new File(project, "many" + i + ".mimg").toPath(), new byte[0]);
        }
        // Counted from the folder itself, so the total also includes files other tests left there,
        // such as contact_icon.mimg.
        int images = project.list((dir, name) -> name.endsWith(".mimg")).length;
        // Opens about once. The plain properties requests below name no node and rely on this
        // session's node.
        open("about", "PNTC");
        ExecutorService pool = Executors.newFixedThreadPool(4);
        // Eight requests on four threads share the session opened above, so up to four renderings
        // run at once. invokeAll returns only after all of them finish.
        List<Future<String>> pages = pool.invokeAll(Collections.nCopies(8,
                (Callable<String>) () -> PortalServer.page("/portal?page=properties", DESKTOP)));
        pool.shutdown();
        // The files are deleted before the assertions, so a failing check does not leave them
        // behind.
        for (int i = 0; i < 2000; i++) {
            new File(project, "many" + i + ".mimg").delete();
        }
        // three icon resource fields, each with every image once
        for (Future<String> page : pages) {
            // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is
            // the number of option markers. For example, 2001 images in three fields must give
            // 6003.
            assertEquals(3 * images, page.get().split("<option value=\"/", -1).length - 1);
        }
    }

    @Test
    public void savedAttributesShowInTheThemePageAndResetRemovesThem() throws Exception {
        open("contact", "PNTC");
        // Form field names use underscores where the stored parameter names use dots, as the node
        // lookups later in this class show.
        String saved = act("ruledisplay.ok", "ea_attr_default_altTitle_en=Reach+Us&ea_attr_default_altTitle_de=Kontakt"
                + "&ea_attr_default_iconURL=http://img.example/contact.gif&ea_attr_hidePageControls_hideHomeLink=1&ea_rule_default_deviceClass=PC");
        assertTrue(saved, saved.contains("CWMPP0207I: The extended properties of Contact were saved."));
        String theme = PortalServer.page("/portal?page=contact", DESKTOP);
        // The theme renders the saved icon URL and the English alternative title.
        assertTrue(theme, theme.contains("<img url=\"http://img.example/contact.gif\" /><h3>Reach Us</h3>"));
        assertFalse(theme, theme.contains(">Home</a>"));
        // A separate connection with a German Accept-Language header receives the de title.
        HttpURLConnection german = PortalServer.get("/portal?page=contact", DESKTOP);
        german.setRequestProperty("Accept-Language", "de");
        assertTrue(PortalServer.body(german).contains("<h3>Kontakt</h3>"));
        // the device class rule: a phone is no PC
        assertFalse(PortalServer.page("/portal?page=contact", "Nokia6600").contains("<pane name=\"content\"><p>Reach Us</p>"));

        // Done leaves the dialog, and the way back names the node (ContentNodeTitleTag)
        String done = act("ruledisplay.done", "");
        assertTrue(done, done.contains(">Back to Contact</a>"));
        open("contact", "PNTC");
        // Reset followed by OK with an empty form saves the cleared values. The assertion below
        // shows which entry survives.
        act("ruledisplay.reset", "");
        act("ruledisplay.ok", "");
        // reset leaves the page controls alone
        assertEquals("[ea.attr.hidePageControls.hideHomeLink]", node("mwp.page.contact").getNames().toString());
        // Cleared with null, so later tests see the contact page without this control.
        node("mwp.page.contact").setParameter("ea.attr.hidePageControls.hideHomeLink", null);
    }

    @Test
    public void deviceRequirementsAreKeptOrDroppedAsTheButtonsSay() throws Exception {
        // Kept across the whole dialog, so stored values can be read after each OK.
        ContentNodeImpl contact = node("mwp.page.contact");
        open("contact", "PNTC");
        assertTrue(act("ruledisplay.edit", "").contains("<h3>Device requirements: Contact</h3>"));
        // Choosing modelSpecific moves the dialog from requirements to the model list.
        assertTrue(act("editrequirements.next", "modelOption=modelSpecific").contains("<h3>Device models: Contact</h3>"));
        // Cancel goes back without the models, Done keeps them
        assertTrue(act("editmodel.cancel", "ea_rule_default_model=Nokia-7610").contains("<h3>Device requirements: Contact</h3>"));
        act("editrequirements.next", "modelOption=modelSpecific");
        // Done returns to the main page, which lists the chosen model by its display name. Nothing
        // is stored until OK.
        assertTrue(act("editmodel.done", "ea_rule_default_model=Nokia-6600").contains("Device models : Nokia 6600"));
        act("ruledisplay.ok", "");
        // Models are stored as an indexed list, starting at .0.
        assertEquals("Nokia-6600", contact.getValue("ea.rule.default.model.0"));

        // general requirements: Back keeps them; custom rules' Cancel returns to what was before
        open("contact", "PNTC");
        act("ruledisplay.edit", "");
        assertTrue(act("editrequirements.next", "modelOption=general").contains("<h3>Device properties: Contact</h3>"));
        assertTrue(act("editmfr.back", "ea_rule_default_vendor=Nokia").contains("<h3>Device requirements: Contact</h3>"));
        act("editrequirements.next", "modelOption=general");
        act("editmfr.customrule", "ea_rule_default_vendor=Generic");
        act("editcustomrule.cancel", "");
        act("ruledisplay.edit", "");
        act("editrequirements.next", "modelOption=general");
        // Only this Done carries values through to OK. The checkbox value 1 is stored as the
        // string true.
        act("editmfr.done", "ea_rule_default_vendor=Nokia&ea_rule_default_imageCapable=1");
        act("ruledisplay.ok", "");
        // Saving general requirements removes the model list stored earlier.
        assertNull(contact.getValue("ea.rule.default.model.0"));
        assertEquals("Nokia", contact.getValue("ea.rule.default.vendor"));
        assertEquals("true", contact.getValue("ea.rule.default.imageCapable"));

        // custom properties are kept with Done, navigation titles dropped with Cancel
        open("contact", "PNTC");
        // Reset first, so the vendor saved above is gone when OK saves, as the last assertion
        // checks.
        act("ruledisplay.reset", "");
        act("action.editnavtitle", "");
        act("action.editnavtitle.cancel", "ea_attr_default_navTitle_en=Call+us");
        act("ruledisplay.customattr", "");
        act("editcustomattr.done", "ea_attr_custom_useDisplayRule=wps_resolver");
        act("ruledisplay.ok", "");
        // Custom properties confirmed with Done reach the node, while the navigation title entered
        // before Cancel does not.
        assertEquals("wps_resolver", contact.getValue("ea.attr.custom.useDisplayRule"));
        assertNull(contact.getValue("ea.attr.default.navTitle.en"));
        assertNull(contact.getValue("ea.rule.default.vendor"));
        // Cleared with null, so later tests start without this custom property.
        contact.setParameter("ea.attr.custom.useDisplayRule", null);
    }

    @Test
    public void aRequiredFieldLeftEmptySavesNothing() throws Exception {
        // The weather URL node, type PNTE, has a required Site owner field, which this form leaves
        // empty.
        open("weather", "PNTE");
        String page = act("ruledisplay.ok", "ea_attr_default_altTitle_en=Skies");
        assertTrue(page, page.contains("CWMPP0205E: These required fields have no value: Site owner"));
        // The failed check stores none of the posted fields, not even the alternative title that
        // was filled in.
        assertNull(node("mwp.url.weather").getValue("ea.attr.default.altTitle.en"));
    }

    @Test
    public void configureReloadsTheDescriptorAndHelpFollowsTheView() throws Exception {
        open("contact", "PNTC");
        // mode.propertiesportlet switches this one post to configure mode, where config.reload
        // rereads the attribute descriptor.
        String reloaded = PortalServer.body(PortalServer.post("/portal?page=properties&mode.propertiesportlet=configure&pa.propertiesportlet=config.reload", ""));
        assertTrue(reloaded, reloaded.contains("CWMPP0203I: The user interface was reloaded from the attribute descriptor."));
        act("config.done", "");

        // Help mode shows the help for the dialog view currently open in the session.
        String help = PortalServer.page("/portal?page=properties&mode.propertiesportlet=help", DESKTOP);
        assertTrue(help, help.contains("<h3>Extended properties</h3>"));
        act("ruledisplay.edit", "");
        assertTrue(PortalServer.page("/portal?page=properties&mode.propertiesportlet=help", DESKTOP).contains("<h3>Device requirements</h3>"));
        // after Cancel the main page's help shows
        act("editrequirements.cancel", "");
        // One cancel for the requirements view and one for the main page.
        act("ruledisplay.cancel", "");
        assertTrue(PortalServer.page("/portal?page=properties&mode.propertiesportlet=help", DESKTOP).contains("<h3>Extended properties</h3>"));
    }

    @Test
    public void eachFieldKeepsItsOwnTitleAndEachFormItsOwnChecks() throws Exception {
        open("weather", "PNTE");
        act("ruledisplay.customattr", "");
        // Open and cancel once first, so the second rendering reuses tag handlers that already
        // rendered this form.
        act("editcustomattr.cancel", "");
        String again = act("ruledisplay.customattr", "");
        // the pooled tags render the second form with this field's title and its check once
        String check = "_addReqField('ea_attr_custom_owner', 'Site owner');";
        assertTrue(again, again.contains(">Site owner</label>") && again.contains(check));
        // Equal first and last indexes mean the required-field check appears exactly once, not
        // carried over from the earlier rendering.
        assertEquals(again.indexOf(check), again.lastIndexOf(check));
    }
}
