/*
 * Checks that administration requests sent to the test portal reach the product's listeners:
 * deleting a content id or a user id removes only the display counts that name it, and deploying a
 * web module imports its policies into a repository folder. The admin helper sends each request as
 * wpsadmin in a fresh session. The deletion test seeds counts, checks that a plain user is
 * refused, and then deletes step by step.
 */
package com.ibm.mwp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.mwp.PortalServer;
import com.ibm.mwp.db.user.MWPplnDB;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

/** The product's listeners, told of administration by the portal stand-in's event broker. */
public class AdministrationEventsTest {

    private static final String DESKTOP = "Mozilla/5.0";

    /**
     * Starts a new session and logs in as wpsadmin before sending the query, so the request runs
     * as the administrator whatever session came before; any status but 200 fails the test.
     */
    private static void admin(String query) throws Exception {
        PortalServer.newSession();
        PortalServer.page("/portal?user=wpsadmin", DESKTOP);
        assertEquals(200, PortalServer.get("/portal?" + query, DESKTOP).getResponseCode());
    }

    /**
     * Passes the user as both user arguments, as the seeding does, so it reads the same row that
     * incrementDisplayCount writes.
     */
    private static int seen(String user, String content) {
        return MWPplnDB.getInstance().getDisplayCount(null, 7, user, user, content);
    }

    @Test
    public void deletionsRemoveTheRowsTheyName() throws Exception {
        PortalServer.start();
        MWPplnDB db = MWPplnDB.getInstance();
        for (String user : new String[] { "user_anna", "user_olaf" }) {
            for (String content : new String[] { "archive", "clock", "home" }) {
                // Each user and content pair gets exactly one increment, so a row that survives
                // reads 1 and a deleted one reads 0.
                seen(user, content);
                db.incrementDisplayCount(null, 7, user, user, content);
            }
        }
        PortalServer.newSession();
        PortalServer.page("/portal?user=anna", DESKTOP);
        // A session logged in as an ordinary user must get 403 and leave the counts untouched.
        assertEquals(403, PortalServer.get("/portal?admin=delete&id=archive", DESKTOP).getResponseCode());

        admin("admin=delete&id=archive");
        assertEquals(0, seen("user_anna", "archive"));
        assertEquals(1, seen("user_anna", "clock"));
        admin("admin=delete&id=clock");
        assertEquals(0, seen("user_olaf", "clock"));
        assertEquals(1, seen("user_olaf", "home"));
        // Deleting by user id drops olaf's last row but keeps anna's row for the same content.
        admin("admin=delete&id=user_olaf");
        assertEquals(0, seen("user_olaf", "home"));
        assertEquals(1, seen("user_anna", "home"));
    }

    @Test
    public void deployingAWebModuleImportsItsPolicies() throws Exception {
        List<String> messages = new ArrayList<>();
        // Collects the messages logged through MWPPPIPortletListener's logger; the handler is
        // removed in finally so it never stays attached after the test.
        Logger log = Logger.getLogger(MWPPPIPortletListener.class.getName());
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                messages.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        log.addHandler(handler);
        try {
            admin("admin=deploy&id=welcomewar");
            assertTrue(new File("target/mcs-repository/welcome-app/welcome_logo.mimg").isFile());
            assertTrue(messages.toString(), messages.toString().contains("Imported 1 policies into project welcome-app"));
            // a web module without policies: the tool does not run
            admin("admin=deploy&id=plainwar");
            assertFalse(new File("target/mcs-repository/plain-app").exists());
        } finally {
            log.removeHandler(handler);
        }
    }
}
