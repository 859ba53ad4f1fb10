/*
 * Exercises the preload notice of the weather URL node over HTTP. Opening the node's query action
 * returns either the notice page or a 302 redirect to the external site. The tests vary the node's
 * rules, the signed-in user and the stored display history to see which one comes back. Rules
 * change by setting node parameters and reloading the metadata descriptor. Display history lives
 * in MWPplnDB and is wiped before each test, and after each test the rules go back to a total-hits
 * limit of three. Other tests cover the redirect commands behind the notice buttons, the
 * do-not-prompt record and notice id generation.
 */
package com.ibm.mwp.tags.xdime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.mwp.PortalServer;
import com.ibm.mwp.db.user.MWPplnDB;
import com.ibm.mwp.metadata.MetaDataRepository;
import com.ibm.wps.model.ContentNodeImpl;
import com.ibm.wps.model.Portal;
import com.ibm.wps.services.identification.IdentificationMgr;

import java.net.HttpURLConnection;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The preload notice of the weather URL node (stubs/src/main/resources/portal.properties): at most three displays. */
public class PreloadNoticeTest {

    /**
     * The query action URL; ap.mwp.pln.oid names the weather node.
     */
    private static final String WEATHER = "/portal?page=home&action=MWPQueryParmAction&ap.mwp.pln.oid=weather";
    /**
     * Text whose presence marks the response as the notice page.
     */
    private static final String NOTICE = "you are leaving the portal";

    /**
     * Resolved once per test instance; rule() writes the rules onto this node.
     */
    private final ContentNodeImpl weather = Portal.get().getNode(IdentificationMgr.getIdentification().resolveUniqueName("mwp.url.weather"));

    private static void signIn(String user) throws Exception {
        // A new session before each sign-in, so the only history carried over is what the database
        // keeps.
        PortalServer.newSession();
        PortalServer.page("/portal?user=" + user, "Mozilla/5.0");
    }

    private static void signOut() throws Exception {
        PortalServer.page("/portal?action=LogoutUser", "Mozilla/5.0");
    }

    /** The notice page, or null when the request went on to the weather site. */
    private static String open() throws Exception {
        HttpURLConnection conn = PortalServer.get(WEATHER, "Mozilla/5.0");
        // A 302 means no notice this time, and its Location must be the weather site.
        if (conn.getResponseCode() == 302) {
            assertEquals("http://weather.example/", conn.getHeaderField("Location"));
            return null;
        }
        return PortalServer.body(conn);
    }

    private void rule(String name, String value) throws Exception {
        // Null clears the parameter. The descriptor is reloaded after every change so the next
        // request sees the new rule.
        weather.setParameter(name, value);
        MetaDataRepository.getInstance().loadDescriptor();
    }

    @Before
    public void noData() throws Exception {
        // Starts the server and deletes the weather display history, so every test begins with
        // zero displays.
        PortalServer.start();
        MWPplnDB.getInstance().deleteMetadataForContent("weather");
    }

    @After
    public void defaultRules() throws Exception {
        // Clears every rule a test may set. The last call reloads the descriptor once for all of
        // them and restores the three-display limit.
        for (String name : new String[] { "ea.rule.preloadNotice.default.dateRange.min", "ea.rule.preloadNotice.default.dateRange.max",
                "ea.rule.preloadNotice.default.time.daysOfWeek.0", "ea.rule.preloadNotice.default.time.daysOfWeek.nTimesPerDay",
                "ea.rule.preloadNotice.default.groupMembership.0", "ea.rule.preloadNotice.default.time.nthDay" }) {
            weather.setParameter(name, null);
        }
        rule("ea.rule.preloadNotice.default.totalHits", "3");
    }

    @Test
    public void aSignedInUserSeesTheNoticeAndItsDisplayIsStored() throws Exception {
        signIn("anna");
        String page = open();
        assertTrue(page, page.contains(NOTICE));
        // The Continue button carries the external URL in the hidden field mwpURL1.
        assertTrue(page, page.contains("<xfaction type=\"submit\" entryPane=\"buttons\" name=\"mwpButton1\" caption=\"Continue\"/><xfimplicit name=\"mwpURL1\" value=\"http://weather.example/\"/>"));
        assertTrue(page, page.contains("<xfimplicit name=\"mwpContentOID\" value=\"weather\"/><xfimplicit name=\"mwpPreloadNoticeID\" value=\"1\"/>"));
        // Signed out before the database is read, so the stored count is checked without an open
        // session.
        signOut();
        MWPplnDB db = MWPplnDB.getInstance();
        String dn = Portal.get().getUser("anna").getID();
        // The 1 matches the mwpPreloadNoticeID shown on the page, and user_anna is the user key
        // that the do-not-prompt forms below also send.
        assertEquals(1, db.getDisplayCount(null, 1, "user_anna", dn, "weather"));
        // A time above zero shows that a display time was actually written.
        assertTrue(db.getLastDisplayTime(null, 1, "user_anna", dn, "weather").getTime() > 0);
    }

    @Test
    public void anAnonymousUserHasNoHistoryOfTheUserBefore() throws Exception {
        signIn("anna");
        // Three displays use up anna's limit.
        for (int i = 0; i < 3; i++) {
            assertTrue(open().contains(NOTICE));
        }
        signOut();
        // A new session without sign-in is anonymous and still gets the notice, so anna's displays
        // do not count against it.
        PortalServer.newSession();
        assertTrue(open().contains(NOTICE));
    }

    @Test
    public void anExternalURLWithAQueryIsFollowedWhole() throws Exception {
        ContentNodeImpl docs = Portal.get().getNode(IdentificationMgr.getIdentification().resolveUniqueName("mwp.url.docs"));
        // A target with two query parameters. The redirect must keep the whole query, ampersand
        // included. The finally block restores the plain URL.
        docs.setProperties(Collections.singletonMap("url.xdime", "http://docs.example/mobile/?a=1&b=2"));
        try {
            signIn("anna");
            HttpURLConnection conn = PortalServer.get("/portal?page=home&action=MWPQueryParmAction&ap.mwp.pln.oid=docs", "Mozilla/5.0");
            assertEquals("http://docs.example/mobile/?a=1&b=2", conn.getHeaderField("Location"));
        } finally {
            docs.setProperties(Collections.singletonMap("url.xdime", "http://docs.example/mobile/"));
        }
    }

    @Test
    public void theRulesDecideWhetherTheNoticeShows() throws Exception {
        signIn("anna");
        // total hits: three displays
        for (int i = 0; i < 3; i++) {
            // Three displays are allowed.
            assertTrue(open().contains(NOTICE));
        }
        // the redirect path leaves no body behind for a later use of a pooled tag handler
        for (int i = 0; i < 6; i++) {
            // Further opens redirect. The ordinary page after each one must still end with its
            // closing canvas tag.
            assertEquals(null, open());
            String page = PortalServer.page("/portal?page=about", "Mozilla/5.0");
            assertTrue(page, page.trim().endsWith("</canvas>"));
        }

        long now = System.currentTimeMillis();
        // totalHits is cleared, so only the date range decides. The bounds are epoch milliseconds
        // one minute on either side of now.
        rule("ea.rule.preloadNotice.default.totalHits", null);
        rule("ea.rule.preloadNotice.default.dateRange.min", String.valueOf(now - 60000));
        rule("ea.rule.preloadNotice.default.dateRange.max", String.valueOf(now + 60000));
        assertTrue(open().contains(NOTICE));
        // Moving max 30 seconds into the past puts now outside the range.
        rule("ea.rule.preloadNotice.default.dateRange.max", String.valueOf(now - 30000));
        assertEquals(null, open());
        rule("ea.rule.preloadNotice.default.dateRange.min", null);
        rule("ea.rule.preloadNotice.default.dateRange.max", null);

        // group membership: anna is in sales, wpsadmin is not
        rule("ea.rule.preloadNotice.default.groupMembership.0", "sales");
        assertTrue(open().contains(NOTICE));
        // Signing in as wpsadmin replaces anna's session, and the rule keeps him out.
        signIn("wpsadmin");
        assertEquals(null, open());
        rule("ea.rule.preloadNotice.default.groupMembership.0", null);

        // nth day: not again within a day of the last display
        rule("ea.rule.preloadNotice.default.time.nthDay", "1");
        // With nthDay 1, the first open shows the notice and the next one, within the same day,
        // redirects.
        assertTrue(open().contains(NOTICE));
        assertEquals(null, open());
        rule("ea.rule.preloadNotice.default.time.nthDay", null);

        // days of week: on the days named, so many times a day
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        signIn("anna");
        // History is wiped again, so this morning's displays do not count toward the once-a-day
        // limit.
        MWPplnDB.getInstance().deleteMetadataForContent("weather");
        rule("ea.rule.preloadNotice.default.time.daysOfWeek.0", String.valueOf(today % 7 + 1));
        assertEquals(null, open());
        rule("ea.rule.preloadNotice.default.time.daysOfWeek.0", String.valueOf(today));
        // Today, once per day: the first open shows the notice and the second redirects.
        rule("ea.rule.preloadNotice.default.time.daysOfWeek.nTimesPerDay", "1");
        assertTrue(open().contains(NOTICE));
        assertEquals(null, open());
    }

    @Test
    public void theButtonsRedirect() throws Exception {
        signIn("anna");
        // The pressed button's number picks the URL, so mwpButton2 leads to mwpURL2 even though
        // mwpURL1 is also sent.
        HttpURLConnection custom = PortalServer.post("/portal?command=MWPCustomPLNRedirect", "mwpButton2=Back&mwpURL2=http://docs.example/&mwpURL1=http://weather.example/");
        assertEquals("http://docs.example/", custom.getHeaderField("Location"));
        // The same button form reaches the filter through the root path with mwp.pln.redirect.
        HttpURLConnection filter = PortalServer.post("/?mwp.pln.redirect=21", "mwpButton1=Continue&mwpURL1=http://weather.example/");
        assertEquals("http://weather.example/", filter.getHeaderField("Location"));
        // Shared fields: the portal page target, the action URL and the back URL.
        String target = "mwpTargetURL=/wps/portal?page=about&mwpActionURL=http://docs.example/mobile/&mwpBackURL=http://docs.example/";
        // Type 1 always goes to the target page.
        assertTrue(PortalServer.post("/portal?command=MWPPLNRedirect", "mwpTemplateType=1&" + target).getHeaderField("Location").endsWith("/wps/portal?page=about"));
        // Type 2 with Yes goes to the action URL. Without Yes, the next line goes to the target.
        assertEquals("http://docs.example/mobile/", PortalServer.post("/portal?command=MWPPLNRedirect", "mwpTemplateType=2&mwpYesButton=Yes&" + target).getHeaderField("Location"));
        assertTrue(PortalServer.post("/portal?command=MWPPLNRedirect", "mwpTemplateType=2&" + target).getHeaderField("Location").endsWith("/wps/portal?page=about"));
        // Type 3 with the reject button goes to the back URL.
        assertEquals("http://docs.example/", PortalServer.post("/portal?command=MWPPLNRedirect", "mwpTemplateType=3&mwpRejectButton=No&" + target).getHeaderField("Location"));
    }

    @Test
    public void theButtonsGoToNoUnlistedHost() throws Exception {
        signIn("anna");
        // A host other than the weather and docs sites gets no Location header from either
        // command.
        assertEquals(null, PortalServer.post("/portal?command=MWPCustomPLNRedirect", "mwpButton1=Continue&mwpURL1=http://other.example/").getHeaderField("Location"));
        assertEquals(null, PortalServer.post("/portal?command=MWPPLNRedirect", "mwpTemplateType=1&mwpTargetURL=http://other.example/").getHeaderField("Location"));
    }

    @Test
    public void doNotPromptHoldsAfterSignOutAndTimeout() throws Exception {
        // Carries the do-not-prompt flag with the user key, content id and notice id 1, plus the
        // Continue button.
        String form = "mwpNoPrompt=1&mwpUser=user_anna&mwpContentOID=weather&mwpPreloadNoticeID=1&mwpButton1=Continue&mwpURL1=http://weather.example/";
        signIn("anna");
        assertTrue(open().contains(NOTICE));
        // The post redirects, and from then on opening the node redirects without the notice.
        assertEquals(302, PortalServer.post("/portal?command=MWPCustomPLNRedirect", form).getResponseCode());
        assertEquals(null, open());
        signOut();
        // The choice still holds after signing out and back in.
        signIn("anna");
        assertEquals(null, open());

        // through the filter, and kept when the session times out
        signIn("wpsadmin");
        assertTrue(open().contains(NOTICE));
        // The user key in the form is switched to wpsadmin's, and the post goes through the
        // filter.
        assertEquals(302, PortalServer.post("/?mwp.pln.redirect=21", form.replace("user_anna", "user_wpsadmin")).getResponseCode());
        // The choice still holds after the session times out.
        PortalServer.expireSession();
        signIn("wpsadmin");
        assertEquals(null, open());
    }

    @Test
    public void skipAndBadPressesGoOnWithoutAnErrorPage() throws Exception {
        signIn("anna");
        // a page with a notice: its notice goes on to the page itself, with mwp.pln.skip=true
        ContentNodeImpl support = Portal.get().getNode(IdentificationMgr.getIdentification().resolveUniqueName("mwp.page.support"));
        // Gives the support page a named notice and enables its rule. The finally block removes
        // both and reloads.
        support.setParameter("ea.attr.preloadNotice.name", "leaving");
        support.setParameter("ea.rule.preloadNotice.default.enable", "true");
        MetaDataRepository.getInstance().loadDescriptor();
        try {
            String notice = PortalServer.page("/portal?page=support", "Mozilla/5.0");
            assertTrue(notice, notice.contains("<xfimplicit name=\"mwpURL1\" value=\"/wps/portal?page=support&action=MWPQueryParmAction&ap.mwp.pln.skip=true&mwp.pln.skip=true\"/>"));
            // With mwp.pln.skip=true, the page itself renders instead of the notice.
            assertTrue(PortalServer.page("/portal?page=support&mwp.pln.skip=true", "Mozilla/5.0").contains("<h3>Support</h3>"));
        } finally {
            support.setParameter("ea.attr.preloadNotice.name", null);
            support.setParameter("ea.rule.preloadNotice.default.enable", null);
            MetaDataRepository.getInstance().loadDescriptor();
        }
        // no notice id: "do not prompt" is not recorded, the button still redirects
        assertEquals(302, PortalServer.post("/?mwp.pln.redirect=21", "mwpNoPrompt=1&mwpContentOID=weather&mwpButton1=Continue&mwpURL1=http://weather.example/").getResponseCode());
        // A notice id that is not a number gives 200, not a redirect, and the open below still
        // shows the notice, so nothing was recorded.
        assertEquals(200, PortalServer.post("/portal?command=MWPCustomPLNRedirect", "mwpNoPrompt=1&mwpUser=user_anna&mwpContentOID=weather&mwpPreloadNoticeID=one&mwpButton1=Continue&mwpURL1=http://weather.example/").getResponseCode());
        assertTrue(open().contains(NOTICE));
        // no button: no redirect, the portal shows its page
        assertEquals(200, PortalServer.post("/portal?command=MWPCustomPLNRedirect", "mwpURL1=http://weather.example/").getResponseCode());
    }

    @Test
    public void withoutASessionAValueIsStoredForAUserWithoutRows() throws Exception {
        MWPplnDB db = MWPplnDB.getInstance();
        String dn = Portal.get().getUser("anna").getID();
        // A null first argument, as with no session. setDisplayCount returns true for a user with
        // no rows yet, and the count 2 reads back.
        assertTrue(db.setDisplayCount(null, 1, "user_anna", dn, "weather", 2));
        assertEquals(2, db.getDisplayCount(null, 1, "user_anna", dn, "weather"));
    }

    @Test
    public void twoInstancesNeverGenerateTheSameNoticeId() throws Exception {
        MWPplnDB one = MWPplnDB.getInstance();
        // An anonymous subclass gives a second instance beside the shared one.
        MWPplnDB two = new MWPplnDB() { };
        one.generateUniqueID();
        // A synchronized set, since both threads add to it.
        Set<Integer> ids = Collections.synchronizedSet(new HashSet<>());
        Thread other = new Thread(() -> { for (int i = 0; i < 100; i++) ids.add(two.generateUniqueID()); });
        other.start();
        for (int i = 0; i < 100; i++) {
            ids.add(one.generateUniqueID());
        }
        other.join();
        // 200 distinct ids from the 200 calls in the race mean neither instance gave out an id
        // twice.
        assertEquals(200, ids.size());
    }
}
