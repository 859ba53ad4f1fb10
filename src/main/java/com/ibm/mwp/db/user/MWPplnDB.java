/*
 * Keeps per-user values for each preload notice (a prompt flag, a display count and a last display
 * time) as one MWP_PLN_RULES row per value name, and issues notice ids from the MWP_PLN_ID
 * counter. Reads go through getMetadataValue, which checks a session-held map of MetadataRecord
 * objects keyed by content and notice id. On a miss it loads the user's rows and inserts a default
 * row for each requested value that has none. With a session, value updates only change the cached
 * record and mark it modified; writeSession flushes them with UPDATE statements, relying on those
 * inserted rows. Without a session, updates write the table at once.
 */
package com.ibm.mwp.db.user;

import com.ibm.mwp.db.MWPDataStoreContext;
import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.mwp.nls.PreloadNoticeMsgs;
import com.ibm.mwp.util.ObjectIDHelper;
import com.ibm.portal.ObjectID;
import com.ibm.wps.util.DataBackendException;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpSession;

/**
 * This class handles the user-specific management data for a MWP preload notice.
 * <p>
 * The data is stored in the MWP_PLN_RULES table of the WPS datastore and cached in the user's session
 * until writeSession writes the modified values back to the database.
 *
 * <br><br>
 * <p>The table has the following columns
 * <li>NODE_ID     the content the metadata refers to
 * <li>USER_ID     the tracked user
 * <li>USER_DN     the tracked user's DN
 * <li>INT_ID      the preload notice id, as assigned from the MWP_PLN_ID table
 * <li>NAME        the metadata record name
 * <li>VALUE       the data, its meaning depends on the name
 * </p>
 *
 * <p>Currently used user-specific data
 * <li> PROMPT_USER       = value should be TRUE or FALSE, if not present TRUE is assumed
 * <li> DISPLAY_COUNT     = value should be a valid integer, if not present 0 is assumed
 * <li> LAST_DISPLAY_TIME = the last time the preload notice was displayed, in milliseconds
 * </p>
 *
 * <br><br>
 * If an exception occurs doing any database access tasks, an exception is logged in the logs.
 */
public class MWPplnDB 
{
    /*
     * Class private finals
     */
    private static final long    serialVersionUID    = 1L;
    private static final String  COPYRIGHT = "\n\n" + "(C) Copyright IBM Corp. 2004, 2005 All Rights Reserved." + 
                                            "\n\n";
  
    /**
     * Created lazily by getInstance. It stays null after a failed construction, so the next
     * getInstance call tries again instead of keeping the failure.
     */
    private static MWPplnDB        mwpplndb_instance = null;
    /**
     * Trace output is guarded by isLogging at levels 111 (entry and exit), 110 and 112. Error
     * reports go through logger.message at level 100 with one of the PreloadNoticeMsgs keys and
     * the DATASOURCE name as argument.
     */
    private static Logger        logger = LogManager.getLogManager().getLogger(MWPplnDB.class);

    /**
     * Stored text of the prompt flag. getPromptSubscriber and getAllMetadata compare with equals,
     * so only this exact upper-case text reads as true and any other stored text reads as false.
     */
    private static final String  TRUE                = "TRUE";
    private static final String  FALSE               = "FALSE";
    /**
     * Pseudo value name passed to getMetadataValue and getMetadataValuesFromDatabase to ask for
     * all three values at once. The code here never inserts a row under this name.
     */
    private static final String  ALL               = "ALL";

    /**
     * Values of the NAME column. Each maps to one MetadataRecord field: prompt, count or
     * lastDisplay. The matching _DEFAULT string is what a missing value is filled with, and what
     * is inserted as its row on first read.
     */
    private static final String PROMPT_USER  = "PROMPT_USER";
    private static final String PROMPT_USER_DEFAULT = "TRUE";
    
    private static final String DISPLAY_COUNT = "DISPLAY_COUNT";
    private static final String DISPLAY_COUNT_DEFAULT = "0";

    /**
     * Stored as milliseconds since the epoch in decimal text. The default of zero therefore reads
     * back through getLastDisplayTime as a Date of zero milliseconds, not as null.
     */
    private static final String LAST_DISPLAY_TIME = "LAST_DISPLAY_TIME";
    private static final String LAST_DISPLAY_TIME_DEFAULT = "0";
    
    /**
     * Single session attribute holding one HashMap of cached MetadataRecord objects for every
     * notice this session has touched. The map is keyed by generateCacheKey.
     */
    private static final String SESSION_KEY_PREFIX = "mwp.pln.db";
    
    private static final String GET_METADATA_RULE = "SELECT VALUE " +
                                                      "FROM MWP_PLN_RULES " +
                                                      "WHERE NODE_ID = ? " + 
                                                          "AND USER_ID = ? " +
                                                          "AND INT_ID = ? " + 
                                                          "AND NAME = ?";

    /**
     * Loads every row of one user for one notice. getMetadataValuesFromDatabase uses it even when
     * only one name is wanted, so a single query fills the whole cached record.
     */
    private static final String GET_ALL_METADATA_RULES = "SELECT NAME,VALUE " +
                                                           "FROM MWP_PLN_RULES " +
                                                           "WHERE NODE_ID = ? " + 
                                                               "AND USER_ID = ? " +
                                                               "AND INT_ID = ? ";

    /**
     * Removes one named value of one user for one notice. deleteMetadataValue binds content id,
     * user id, notice id and name in that order.
     */
    private static final String DELETE_METADATA_RULE = "DELETE FROM MWP_PLN_RULES " +
                                                         "WHERE NODE_ID = ? " + 
                                                             "AND USER_ID = ? " +
                                                             "AND INT_ID = ? " + 
                                                             "AND NAME = ?";

    /**
     * These deletes bind parameters in WHERE-clause order: content id, then user id where present,
     * then notice id, then name where present.
     */
    private static final String DELETE_METADATA_FOR_USER = "DELETE FROM MWP_PLN_RULES " +
                                                             "WHERE NODE_ID = ? " + 
                                                                 "AND USER_ID = ? " +
                                                                 "AND INT_ID = ? ";

    private static final String DELETE_ALL_METADATA_FOR_USER = "DELETE FROM MWP_PLN_RULES " +
                                                                 "WHERE USER_ID = ? ";

    private static final String DELETE_METADATA_FOR_PLN = "DELETE FROM MWP_PLN_RULES " +
                                                            "WHERE NODE_ID = ? " + 
                                                                "AND INT_ID = ?";

    /**
     * Removes one named value for every user of a notice. setAllPromptSubscriber uses it to clear
     * PROMPT_USER, so each user falls back to the default on the next read.
     */
    private static final String DELETE_SPECIFIC_METADATA_FOR_PLN = "DELETE FROM MWP_PLN_RULES " +
                                                                     "WHERE NODE_ID = ? " + 
                                                                         "AND INT_ID = ? " + 
                                                                         "AND NAME = ?";
    
    private static final String DELETE_METADATA_FOR_CONTENT = "DELETE FROM MWP_PLN_RULES " +
                                                                "WHERE NODE_ID = ? ";
        
    /**
     * The UPDATE statements change VALUE only and never insert. When no row matches they change
     * nothing and report a count of zero.
     */
    private static final String UPDATE_METADATA_RULE = "UPDATE MWP_PLN_RULES SET VALUE = ? " +
                                                         "WHERE NODE_ID = ? " + 
                                                        "AND USER_ID = ? " +
                                                        "AND INT_ID = ? " + 
                                                        "AND NAME = ?";

    /**
     * Sets one named value for every user of a notice at once. updateMetadataValueForAllUsers
     * binds it as value, content id, notice id, name.
     */
    private static final String UPDATE_ALL_USERS = "UPDATE MWP_PLN_RULES SET VALUE = ? " +
                                                         "WHERE NODE_ID = ? " + 
                                                        "AND INT_ID = ? " + 
                                                        "AND NAME = ?";
    

    /**
     * Positional insert, so the six values must follow the table's column order.
     * createMetadataValue binds node id, user id, user DN, notice id, name and value.
     */
    private static final String ADD_METADATA_RULE = "INSERT INTO MWP_PLN_RULES VALUES (?,?,?,?,?,?)";

    private static final String GET_LAST_ID = "SELECT LAST_ID FROM MWP_PLN_ID FOR UPDATE";    
    private static final String GET_LAST_ID2 = "SELECT LAST_ID FROM MWP_PLN_ID";
    /**
     * SET_LAST_ID and ADD_LAST_ID have no WHERE clause, so MWP_PLN_ID is used as a single-row
     * counter table.
     */
    private static final String SET_LAST_ID = "UPDATE MWP_PLN_ID SET LAST_ID = ?"; 
    private static final String ADD_LAST_ID = "INSERT INTO MWP_PLN_ID VALUES (?)";    
    /**
     * A no-op update whose only effect is to take a write lock on the counter row before
     * generateUniqueID reads it.
     */
    private static final String LOCK_LAST_ID = "UPDATE MWP_PLN_ID SET LAST_ID = LAST_ID";

    /**
     * Used here only as the argument of the logged error messages. Connections come from
     * MWPDataStoreContext.
     */
    private static final String DATASOURCE  = "jdbc/wpsDS50";
 
    /*
     * Private methods
     */
    /**
     * This private helper method retrieves the PLN map out of session. A single object in session
     * holds the data of all preload notices.
     * @param session
     * @param readonly if true, we return the Map instance retrieved from session, otherwise we return a the Map contents in a new Map object
     * @return HashMap
     */
    private static HashMap getSessionPLNMap(HttpSession session) {
        // Delegates with readonly true. The caller gets the very map held in the session, or a new
        // empty map that is not stored anywhere when the session has none.
        return getSessionPLNMap(session, true);
    }

    /**
     * With readonly false the result is a new HashMap holding the same MetadataRecord references.
     * Adding or removing entries stays local until setSessionPLNMap stores the copy, while
     * changing a record's fields changes the record already in the session. A null session or a
     * missing attribute yields an empty map.
     */
    private static HashMap getSessionPLNMap(HttpSession session, boolean readonly) {
        HashMap plnMap = new java.util.HashMap();

        if (session != null){
            HashMap plnMapFound = (HashMap) session.getAttribute(SESSION_KEY_PREFIX);

            if (plnMapFound != null){
                if (readonly){
                    plnMap = plnMapFound;
                } else {
                    plnMap.putAll(plnMapFound);
                }
            }
        }

        return plnMap;
    }

    /**
     * This private helper sets the contents of the PLN Map in session.
     * @param session
     * @param plnMap
     */
    private static void setSessionPLNMap(HttpSession session, HashMap plnMap) {
        // Replaces the attribute with the given map object. A null session is ignored, so changes
        // made to the map by a session-less caller are simply not kept.
        if (session != null){
            session.setAttribute(SESSION_KEY_PREFIX, plnMap);
        }
    }


    /**
     *  Get the singleton instance
     *  @return the singleton instance, or null if the datastore could not be accessed
     */
    public static MWPplnDB getInstance()
    {
        final String METHOD = "getInstance()";

        if (logger!=null && logger.isLogging(111)) {logger.entry(111,METHOD);}

        // Creates the instance on first use. On a DataBackendException it logs, leaves the field
        // null and returns null, so callers must test the result.
        if (mwpplndb_instance == null){
            if (logger!=null && logger.isLogging(111)) {logger.text(111, METHOD, "Creating new MWPplnDB instance");}

            try{
                mwpplndb_instance = new MWPplnDB();
            } catch (DataBackendException dbe){
                logger.message(100, METHOD, PreloadNoticeMsgs.DATASOURCE_ERROR_1, new Object[]{DATASOURCE}, dbe);
                if (logger!=null && logger.isLogging(110)) {logger.text(110, METHOD, "error getting wps datastore : " + dbe.toString());}
                mwpplndb_instance = null;
            }

        }

        if (logger!=null && logger.isLogging(111)) {logger.exit(111,METHOD);}

        return mwpplndb_instance;
    }


    /**
     * @throws DataBackendException
     */
    protected MWPplnDB()  throws DataBackendException
    {
        final String METHOD = "MWPplnDB()";

        if (logger!=null && logger.isLogging(111)) {logger.entry(111,METHOD);}

        // Construction fails with DataBackendException when the datastore can't be reached;
        // getInstance turns that into a null result.
        init();

        if (logger!=null && logger.isLogging(111)) {logger.exit(111,METHOD);}
    }


    /**
     * @throws DataBackendException
     */
    private void init()  throws DataBackendException
    {
        final String METHOD = "init()";
        
        if (logger!=null && logger.isLogging(111)) {logger.entry(111,METHOD);}
        
        //verify access to the datastore
        MWPDataStoreContext ctx = new MWPDataStoreContext();

        try {
            // Opening and releasing a context here only proves the datastore is reachable. No
            // connection is kept; later work creates new MWPDataStoreContext objects.
            ctx.init();

            // Connection metadata is read only when level 111 is traced. With that level off, init
            // does nothing beyond init and release.
            if (logger!=null && logger.isLogging(111))
                {
                    StringBuffer dbuf = new StringBuffer();
                    Connection con = ctx.getConnection();
                    DatabaseMetaData dmd = con.getMetaData();
                    
                    dbuf.append("Database Information : ");
                    dbuf.append("\n\tDatabase Product : ");
                    dbuf.append(dmd.getDatabaseProductName());  
                    dbuf.append(" Version ");
                    dbuf.append(dmd.getDatabaseProductVersion());
                    
                    dbuf.append("\n\tDatabase Driver : ");
                    dbuf.append(dmd.getDriverName());
                    dbuf.append(" Version ");
                    dbuf.append(dmd.getDriverVersion());
                    
                    dbuf.append("; Supports Serialized Transaction ");
                    dbuf.append(dmd.supportsTransactionIsolationLevel(Connection.TRANSACTION_SERIALIZABLE));

                    dbuf.append("; Supports selectForUpdate ");
                    dbuf.append(dmd.supportsSelectForUpdate());

                    logger.text(111,
                                METHOD,
                                dbuf.toString());
                }
        }
        catch (SQLException e)
        {
            // The object returned by handleException is thrown in place of the original, so SQL
            // and runtime failures both leave init as the exception the constructor declares.
            throw ctx.handleException(e);
        }
        catch (RuntimeException e) {
            throw ctx.handleException(e);
        }
        finally
        {
            // Runs on every path, including after the exception above has been thrown.
            ctx.release();
        }

        if (logger!=null && logger.isLogging(111)) {logger.exit(111,METHOD);}
    }

    /**
     * This method sets the subscriber's prompt value for a MWP preloadNotice
     */
    public boolean setPromptSubscriber(HttpSession session, int preloadNoticeID, String contentId, boolean prompt) {
        final String METHOD = "setPromptSubscriber(HttpSession session, int preloadNoticeID, String contentId, boolean prompt)";

        if (logger!=null && logger.isLogging(111)) {logger.entry(111,METHOD);}

        // The user comes from session attributes rather than parameters, so this overload needs a
        // non-null session; a missing attribute gives a null user id.
        String userId = (String) session.getAttribute("com.ibm.mwp.user.id");
        String userDn = (String) session.getAttribute("com.ibm.mwp.user.dn");
        String newVal = prompt ? TRUE : FALSE;
        boolean rc = false;

        try {
            // With a session this only changes the cached record, and the row is written later by
            // writeSession.
            rc = updateMetadataValue(session, null, userId, userDn, preloadNoticeID, contentId, PROMPT_USER, newVal);
        } catch (SQLException se) {
            logger.message(100, METHOD, PreloadNoticeMsgs.SQL_ERROR_1, new Object[]{DATASOURCE}, se);
        }

        if (logger!=null && logger.isLogging(111)) {logger.exit(111,METHOD);}

        return rc;
    }
    
    /**
     * The same for a user and content given as object ids; the user comes from the session as above.
     */
    public boolean setPromptSubscriber(HttpSession session, int preloadNoticeID, ObjectID userOID, ObjectID contentOID, boolean prompt) {
        // Converts the content ObjectID to its serialized string and delegates. The user is read
        // from the session attributes by the overload it calls.
        return setPromptSubscriber(session, preloadNoticeID, ObjectIDHelper.getSerializedID(contentOID), prompt);
    }

    /**
     * This method gets the subscriber's prompt value for a MWP preloadNotice
     */
    public boolean getPromptSubscriber(HttpSession session, int preloadNoticeID, String userId, String userDn, String contentId) {
        final String METHOD = "getPromptSubscriber (HttpSession session, int preloadNoticeID, String userId, String contentId)";

        if (logger!=null && logger.isLogging(111)) {logger.entry(111,METHOD);}

        boolean prompt = true; // by default
        
        // A null result, meaning the database read failed, keeps the default of true. A first read
        // that finds no row inserts PROMPT_USER as TRUE and returns it.
        String curVal = getMetadataValue(session, null, userId, userDn, preloadNoticeID, contentId, PROMPT_USER);

        if (curVal != null){
            prompt = curVal.equals(TRUE) ? true : false;
        }

        if (logger!=null && logger.isLogging(111)) {logger.exit(111,METHOD);}

        return prompt;    
    }

    /**
     * This method sets the global value to prompt for a MWP preloadNotice
     */
    public boolean setAllPromptSubscriber(int preloadNoticeID, String contentId) {
        final String METHOD = "setAllPromptSubscriber (int preloadNoticeID, String contentId)";

        if (logger!=null && logger.isLogging(111)) {logger.entry(111,METHOD);}

        //remove all PROMPT_USER metadata records
        boolean rc = false;
        MWPDataStoreContext wpsDSCtx = new MWPDataStoreContext();
        
        try 
        {
            wpsDSCtx.init();

            // Deletes the PROMPT_USER row of every user for this notice instead of updating it.
            // Each user's next read that reaches the database then inserts the default TRUE again.
            // Records already cached in sessions are not touched here.
            PreparedStatement ps = wpsDSCtx.prepareStatement(DELETE_SPECIFIC_METADATA_FOR_PLN);

            ps.setString(1,contentId);
            ps.setLong(2,preloadNoticeID);
            ps.setString(3, PROMPT_USER);                        

            int ucnt = wpsDSCtx.executeUpdate();
            // Success means the statement ran, whatever number of rows it removed, zero included.
            rc = true;

            if (logger!=null && logger.isLogging(110)) {logger.text(110, METHOD, "Deleted PROMPT_USER for preload notice (" + contentId + " / " + String.valueOf(preloadNoticeID) + " ) for " + ucnt + " users" );}
        }catch (SQLException se) {
            // The result of handleException is not used here; the failure is only logged and
            // reported as false.
            wpsDSCtx.handleException(se);
            rc = false;
            logger.message(100, METHOD, PreloadNoticeMsgs.SQL_ERROR_1, new Object[]{DATASOURCE}, se);
        }
        catch (RuntimeException se) {
            wpsDSCtx.handleException(se);
            rc = false;
            logger.message(100, METHOD, PreloadNoticeMsgs.SQL_ERROR_1, new Object[]{DATASOURCE}, se);
        }
        finally {
            wpsDSCtx.release();
        }


        if (logger!=null && logger.isLogging(111)) {logger.exit(111,METHOD);}

        return rc;
    }


    /**
     * This method deletes the PROMPT_USER metadata record -- which will result in the value defaulting back to the "globals"
     */
    public boolean deletePromptSubscriber(HttpSession session, int preloadNoticeID, String userId, String contentId) {
        final String METHOD = "deletePromptSubscriber (HttpSession session, int preloadNoticeID, String userId, String contentId)";

        if (logger!=null && logger.isLogging(111)) {logger.entry(111,METHOD);}

        boolean rc = false;
        
        try 
        {            
            // Clears the cached prompt so the next read goes to the database, where the missing
            // row is recreated as TRUE.
            rc = deleteMetadataValue(session, null, preloadNoticeID, userId, contentId, PROMPT_USER);
        }
        catch (SQLException se) 
        {
            logger.message(100, METHOD, PreloadNoticeMsgs.SQL_ERROR_1, new Object[]{DATASOURCE}, se);
        }

        if (logger!=null && logger.isLogging(111)) {logger.exit(111,METHOD);}
        
        return rc;    

    }

    /**
     * Method sets the DISPLAY_COUNT to ZERO
     */
    public boolean resetDisplayCount(HttpSession session, int preloadNoticeID, String userId, String userDn, String contentId) {
        // Goes through setDisplayCount, so with a session only the cache changes until
        // writeSession runs.
        return setDisplayCount(session, preloadNoticeID, userId, userDn, contentId, 0);
    }
    
    /**
     * This method sets the subscriber count for the number of times this user ran and loaded this MWPPreLoadNoticeID
     */
    public boolean setDisplayCount(HttpSession session, int preloadNoticeID, String userId, String userDn, String contentId, int count) {
        final String METHOD = "setDisplayCount (HttpSession session, int preloadNoticeID, String userId, String userDn, String contentId, int count)";

        if (logger!=null && logger.isLogging(111)) {logger.entry(111,METHOD);}

        boolean rc = false;

        try {
            // The count is stored as decimal text; for example, 5 is stored as "5".
            rc = updateMetadataValue(session, null, userId, userDn, preloadNoticeID, contentId, DISPLAY_COUNT, String.valueOf(count));
        } catch (SQLException se) {
            logger.message(100, METHOD, PreloadNoticeMsgs.SQL_ERROR_1, new Object[]{DATASOURCE}, se);
        }

        if (logger!=null && logger.isLogging(111)) {logger.exit(111,METHOD);}

        return rc;
    }

    /**
     * This method increments the DispayCount by 1
     */
    public boolean incrementDisplayCount(HttpSession session, int preloadNoticeID, String userId, String userDn, String contentId) {
        final String METHOD = "incrementDisplayCount (HttpSession session, int preloadNoticeID, String userId, String userDn, String contentId)";

        if (logger!=null && logger.isLogging(111)) {logger.entry(111,METHOD);}

        boolean rc = false;

        try {
            // incrementCounter reads the current count, creating a "0" row when none exists, and
            // stores that value plus one.
            rc = incrementCounter(session, null, userId, userDn, preloadNoticeID, contentId);
        } catch (SQLException se) {
            logger.message(100, METHOD, PreloadNoticeMsgs.SQL_ERROR_1, new Object[]{DATASOURCE}, se);
        }

        if (logger!=null && logger.isLogging(111)) {logger.exit(111,METHOD);}

        return rc;
    }

    
    /**
     * This method gets the subscriber count for the for the number of times this user ran and loaded this MWPPLNNoticeID
     */
    public int getDisplayCount(HttpSession session, int preloadNoticeID, String userId, String userDn, String contentId) {
        final String METHOD = "getDisplayCount (HttpSession session, int preloadNoticeID, String userId, String userDn, String contentId)";

        if (logger!=null && logger.isLogging(111)) {logger.entry(111,METHOD);}

        int count = 0;
        // A null result (failed read) leaves the count at 0. A first read that finds no row
        // inserts "0".
        String curVal = getMetadataValue(session, null, userId, userDn, preloadNoticeID, contentId, DISPLAY_COUNT);

        if (curVal != null){
            try{
                // Text that is not an int lands in the catch. This includes a count written by
                // incrementCounter's long arithmetic that grew past Integer.MAX_VALUE. The method
                // then returns 0 and stores "0" back, through the cache when there is a session.
                count = Integer.parseInt(curVal);
            }catch (NumberFormatException nfe){
                count = 0;

                //record the error, and fix
                logger.message(100, METHOD, PreloadNoticeMsgs.DATA_ERROR_1, new Object[]{curVal}, nfe);

                if (logger!=null && logger.isLogging(110)) {logger.text(110, METHOD, "NumberFormatException : " + curVal);}

                try {
                    updateMetadataValue(session, null, userId, userDn, preloadNoticeID, contentId, DISPLAY_COUNT, "0");
                } catch (SQLException se) {
                    logger.message(100, METHOD, PreloadNoticeMsgs.SQL_ERROR_1, new Object[]{DATASOURCE}, se);
                }
            }
        }

        if (logger!=null && logger.isLogging(111)) {logger.exit(111,METHOD);}

        return count;
    }


    /**
     * deletes DISPLAY_COUNT for the the given user
     */
    public boolean deleteDisplayCount(HttpSession session, int preloadNoticeID, String userId, String contentId) {
        final String METHOD = "deleteDisplayCount (HttpSession session, int preloadNoticeID, String userId, String contentId)";

        if (logger!=null && logger.isLogging(111)) {logger.entry(111,METHOD);}
        
        boolean rc = false;
        
        try {
            // Clears the cached count and deletes the row. The next read or increment finds no row
            // and recreates it as "0".
            rc = deleteMetadataValue(session, null, preloadNoticeID, userId, contentId, DISPLAY_COUNT);
        } catch (SQLException se) {
            logger.message(100, METHOD, PreloadNoticeMsgs.SQL_ERROR_1, new Object[]{DATASOURCE}, se);
        }

        if (logger!=null && logger.isLogging(111)) {logger.exit(111,METHOD);}
        
        return rc;    
    }


    /**
     * The same for a user and content given as object ids, with the user's DN from the session.
     */
    public boolean setLastDisplayTime(HttpSession session, int preloadNoticeID, ObjectID userOID, ObjectID contentOID, boolean incrementDisplayCount) {
        // Converts both ObjectIDs to serialized strings and takes the DN from the session, so the
        // session must not be null here.
        return setLastDisplayTime(session, preloadNoticeID, ObjectIDHelper.getSerializedID(userOID),
                (String) session.getAttribute("com.ibm.mwp.user.dn"), ObjectIDHelper.getSerializedID(contentOID), incrementDisplayCount);
    }

    /**
     * This method sets the subscriber time for when this REGISTRATION_NODE was last loaded
     */
    public boolean setLastDisplayTime(HttpSession session, int preloadNoticeID, String userId, String userDn, String contentId, boolean incrementDisplayCount) {
        final String METHOD = "setLastDisplayTime (HttpSession session, int preloadNoticeID, String userId, String contentId, boolean incrementDisplayCount)";

        if (logger!=null && logger.isLogging(111)) {logger.entry(111,METHOD);}

        boolean rc1 = false;
        // When no increment is asked for, rc2 starts true and the result depends on rc1 alone.
        // When one is asked for, it starts false and turns true only after incrementCounter
        // succeeds.
        boolean rc2 = !incrementDisplayCount;
        
        
        // One context is shared by both steps and released once in the finally. The helpers
        // release only contexts they create themselves.
        MWPDataStoreContext wpsDSCtx = new MWPDataStoreContext();

        Date currentDate = new java.util.Date();
        // The time is stored as decimal milliseconds; for example, 1000 ms after the epoch is
        // stored as "1000".
        long l_time = currentDate.getTime();

        String newVal = String.valueOf(l_time);
        
        try {
            rc1 = updateMetadataValue(session, wpsDSCtx, userId, userDn, preloadNoticeID, contentId, LAST_DISPLAY_TIME, newVal);

            // The count is raised only after the time update succeeded, so a failed time update
            // never bumps the count.
            if (rc1 && incrementDisplayCount){
                rc2 = incrementCounter(session, wpsDSCtx, userId, userDn, preloadNoticeID, contentId);
            }
        } catch (SQLException se) {
            // Helpers that received this shared context rethrow their failures, so they are
            // handled, logged and turned into false here.
            wpsDSCtx.handleException(se);
            logger.message(100, METHOD, PreloadNoticeMsgs.SQL_ERROR_1, new Object[]{DATASOURCE}, se);
            rc1 = false;
        } catch (RuntimeException se) {
            wpsDSCtx.handleException(se);
            logger.message(100, METHOD, PreloadNoticeMsgs.SQL_ERROR_1, new Object[]{DATASOURCE}, se);
            rc1 = false;
        } finally {
            wpsDSCtx.release();
        }

        if (logger!=null && logger.isLogging(111)) {logger.exit(111,METHOD);}

        // The non-short-circuit & on two already computed booleans acts as a plain AND of both
        // flags.
        return rc1&rc2;
    }

    /**
     * This method gets the subscriber last time this user ran and loaded this PreLoadNoticeID
     * @returns a java.util.Date value, if null, the value could not be retrieved
     */
    public Date getLastDisplayTime(HttpSession session, int preloadNoticeID, String userId, String userDn, String contentId) {
        final String METHOD = "getLastDisplayTime (HttpSession session, int preloadNoticeID, String userId, String userDn, String contentId)";

        if (logger!=null && logger.isLogging(111)) {logger.entry(111,METHOD);}

        long l_time = 0;
        Date lastDisplay = null;

        // Null is returned only when the read failed. A user with no row gets "0" inserted and so
        // receives a Date of zero milliseconds.
        String curVal = getMetadataValue(session, null, userId, userDn, preloadNoticeID, contentId, LAST_DISPLAY_TIME);

        if (curVal != null){
            try {
                // Unparsable text is logged, replaced by "0" in the cache or table, and returned
                // as a Date of zero milliseconds.
                l_time = Long.parseLong(curVal);

            } catch (NumberFormatException nfe){
                l_time = 0;

                //record the error, and fix
                logger.message(100, METHOD, PreloadNoticeMsgs.DATA_ERROR_1, new Object[]{curVal}, nfe);
                if (logger!=null && logger.isLogging(112)) {logger.text(112, METHOD, "NumberFormatException : " + curVal);}

                try {
                    updateMetadataValue(session, null, userId, userDn, preloadNoticeID, contentId, LAST_DISPLAY_TIME, "0");
                } catch (SQLException se) {
                    logger.message(100, METHOD, PreloadNoticeMsgs.SQL_ERROR_1, new Object[]{DATASOURCE}, se);
                }
            }
            lastDisplay = new java.util.Date(l_time);
        }

        if (logger!=null && logger.isLogging(111)) {logger.exit(111,METHOD);}

        return lastDisplay;
    }


    /**
     * removes DISPLAY_TIME for the the given user
     */
    public boolean deleteLastDisplayTime(HttpSession session, int preloadNoticeID, String userId, String contentId) {
        final String METHOD = "deleteLastDisplayTime (HttpSession session, int preloadNoticeID, String userId, String contentId)";

        if (logger!=null && logger.isLogging(111)) {logger.entry(111,METHOD);}
        
        boolean rc = false;
        
        try {
            // Clears the cached time and deletes the row. A later read recreates it as "0".
            rc = deleteMetadataValue(session, null, preloadNoticeID, userId, contentId, LAST_DISPLAY_TIME);
        } catch (SQLException se) {
            logger.message(100, METHOD, PreloadNoticeMsgs.SQL_ERROR_1, new Object[]{DATASOURCE}, se);
        }

        if (logger!=null && logger.isLogging(111)) {logger.exit(111,METHOD);}
        
        return rc;    
    }


    /**
     * The same for a user and content given as object ids, with the user's DN from the session.
     */
    public PreloadNoticeUserData getAllMetadata(HttpSession session, int preloadNoticeID, ObjectID userOID, ObjectID contentOID) {
        // Like the ObjectID overload of setLastDisplayTime: both ids are serialized and the DN is
        // taken from the session.
        return getAllMetadata(session, preloadNoticeID, ObjectIDHelper.getSerializedID(userOID),
                (String) session.getAttribute("com.ibm.mwp.user.dn"), ObjectIDHelper.getSerializedID(contentOID));
    }

    /**
     * This method returns all metadata about a user's subscription as as PreloadNoticeUserData Bean instance
     */
    public PreloadNoticeUserData getAllMetadata(HttpSession session, int preloadNoticeID, String userId, String userDn, String contentId) {
        final String METHOD = "getAllMetadata (HttpSession session, int preloadNoticeID, String userId, String userDn, String contentId)";        

        if (logger!=null && logger.isLogging(111)) {logger.entry(111, METHOD);}

        PreloadNoticeUserData data = null;
        boolean prompt = true; //default value for this property
        int count = 0;
        long time = 0;
        MetadataRecord dataRecord = null;
        
        if (logger!=null && logger.isLogging(112) ) 
        {
            logger.text(112, 
                        METHOD, 
                        "getting all data for : content='" + contentId + "' ; preload notice='" + preloadNoticeID + "'; user='" + userId + "'");
        }


        String cacheKey = generateCacheKey(contentId,preloadNoticeID);

        // The database is consulted only when there is a session. Without one, the record stays
        // null and the bean is built from defaults: prompt true, count 0, time 0.
        if (session != null) {
            // Reads the live session map. A record counts as complete only when all three values
            // are present; otherwise the ALL request below loads every row and inserts defaults
            // for the missing ones.
            dataRecord = (MetadataRecord) getSessionPLNMap(session).get(cacheKey);
            
            if (dataRecord == null || 
                dataRecord.prompt == null || 
                dataRecord.count == null || dataRecord.lastDisplay == null) 
            {
                // Its return value is not used. getMetadataValue leaves the filled record in the
                // session, which is read back just below.
                getMetadataValue(session, null, userId, userDn, preloadNoticeID, contentId, ALL); 

                // get the newly populated record
                dataRecord = (MetadataRecord) getSessionPLNMap(session).get(cacheKey);

            }
        }
        
        // Reached when there is no session, or when the session lookup still found nothing.
        if (dataRecord == null) {
            dataRecord = new MetadataRecord();
            dataRecord.nodeId = contentId;
            dataRecord.preloadNoticeId = preloadNoticeID;
        }

        if (dataRecord.prompt != null){
            prompt = dataRecord.prompt.equals(TRUE);
        }
        
        if (dataRecord.count != null){
            try{
                // Cached text that does not parse is reported as 0 here, with no log and no
                // write-back, unlike getDisplayCount and getLastDisplayTime.
                count = Integer.parseInt(dataRecord.count);
            }catch (NumberFormatException nfe){
                count = 0;
            }
        }
        
        if (dataRecord.lastDisplay != null){
            try{
                time = Long.parseLong(dataRecord.lastDisplay);
            }catch (NumberFormatException nfe){
                time = 0;
            }
        }
        
        data = new PreloadNoticeUserData();
        data.setContent(contentId);
        data.setPreloadNoticeID(preloadNoticeID);
        data.setPrompt(prompt);
        data.setDisplayCount(count);
        data.setLastDisplayTime(time);

        if (logger!=null && logger.isLogging(111)) {logger.exit(111, METHOD);}

        return data;
    }

    /**
     * Convenience method updates all metadata changed using this class for the preloadNotice; that is
     * <ul>
     *   <li> prompt= true</i>
     *   <li> lastDisplayTime to now
     *   <li> displayCount incriment by one
     * </ul>
     * <br>
     * This method will automatically create rows in the database is the table for an individual row is missing any values
     */
    public boolean updateAllMetadata(HttpSession session, int preloadNoticeID, String userId, String userDn, String contentId) {
        final String METHOD = "updateAllMetadata (HttpSession session, int preloadNoticeID, String userId, String userDn, String contentId)";

        if (logger!=null && logger.isLogging(111)) {logger.entry(111,METHOD);}

        // Runs three chained steps: prompt set to TRUE, then last display time set to now, then
        // count raised by one. Each step runs only if the previous one returned true, so an early
        // failure leaves the later flags false and the result false.
        boolean rc1 = false;
        boolean rc2 = false;
        boolean rc3 = false;
        // Shared context, released in the finally. With a session all three steps change only the
        // cached record.
        MWPDataStoreContext wpsDSCtx = new MWPDataStoreContext();

        
        try 
        {
            rc1 = updateMetadataValue(session, wpsDSCtx, userId, userDn, preloadNoticeID, contentId, PROMPT_USER, TRUE);
            if (rc1){
                Date currentDate = new java.util.Date();
                long l_time = currentDate.getTime();
                String newVal = String.valueOf(l_time);

                rc2 = updateMetadataValue(session, wpsDSCtx, userId, userDn, preloadNoticeID, contentId, LAST_DISPLAY_TIME, newVal);
            }

            if (rc2) {
                rc3 = incrementCounter(session, wpsDSCtx, userId, userDn, preloadNoticeID, contentId);
            }
        }
        catch (SQLException se) {
            wpsDSCtx.handleException(se);
            logger.message(100, METHOD, PreloadNoticeMsgs.SQL_ERROR_1, new Object[]{DATASOURCE}, se);
            rc1 = false;
        } catch (RuntimeException se) {
            wpsDSCtx.handleException(se);
            logger.message(100, METHOD, PreloadNoticeMsgs.SQL_ERROR_1, new Object[]{DATASOURCE}, se);
            rc1 = false;
        } finally {
            wpsDSCtx.release();
        }

        if (logger!=null && logger.isLogging(111)) {logger.exit(111,METHOD);}

        return rc1&rc2&rc3;

    }

    /**
     * This method removes/deletes all rows in the datastore or cache for a user's
     * subscription to a MWP preload notice.
     */
    public boolean deleteAllMetadata(HttpSession session, int preloadNoticeID, String userId, String contentId) {
        final String METHOD = "deleteAllMetadata (HttpSession session, int preloadNoticeID, String userId, String contentId)";

        if (logger!=null && logger.isLogging(111)) {logger.entry(111,METHOD);}

        boolean rc = false;

        if (logger!=null && logger.isLogging(112) ) 
        {
            logger.text(112, 
                        METHOD, 
                        "Deleting all data for : content='" + contentId + "' ; preload notice='" + preloadNoticeID + "'; user='" + userId + "'");
        }

        // clear cache
        if (session != null)
        {
            // Removes the cached record from a copy of the map and stores the copy, so later reads
            // in this session go to the database again.
            String cacheKey = generateCacheKey(contentId,preloadNoticeID);

            HashMap plnMap = getSessionPLNMap(session, false);

            plnMap.remove(cacheKey);

            setSessionPLNMap(session, plnMap);
        }

        MWPDataStoreContext wpsDSCtx = new MWPDataStoreContext();
        
        try {
            wpsDSCtx.init();

            // Deletes all value rows of this user for this notice. Success means the statement
            // ran, even if no row matched.
            PreparedStatement ps = wpsDSCtx.prepareStatement(DELETE_METADATA_FOR_USER);
            ps.setString(1,contentId);
            ps.setString(2,userId);
            ps.setLong(3,preloadNoticeID);
            
            int rs = wpsDSCtx.executeUpdate();
            
            if (logger!=null && logger.isLogging(111))  {logger.text(111, METHOD, "deleted " + rs + " records");}
            rc = true;
        }catch (SQLException se) {
            wpsDSCtx.handleException(se);
            logger.message(100, METHOD, PreloadNoticeMsgs.SQL_ERROR_1, new Object[]{DATASOURCE}, se);
            rc = false;
        } catch (RuntimeException se) {
            wpsDSCtx.handleException(se);
            logger.message(100, METHOD, PreloadNoticeMsgs.SQL_ERROR_1, new Object[]{DATASOURCE}, se);
            rc = false;
        } finally {
            wpsDSCtx.release();
        }
        
        if (logger!=null && logger.isLogging(111)) {logger.exit(111,METHOD);}

        return rc;
    }

    
    /**
     *
     * This method removes/deletes all rows in the datastore for a MWP subscription PreLoadNotice
     *
     * @return true if successful
     */
    public boolean deleteMetadataForNotice(int preloadNoticeID, String contentId) {
        final String METHOD = "deleteMetadataForNotice (int preloadNoticeID, String contentId)";
        
        if (logger!=null && logger.isLogging(111)) {logger.entry(111,METHOD);}
        
        boolean rc = false;
            
        MWPDataStoreContext wpsDSCtx = new MWPDataStoreContext();

        if (logger!=null && logger.isLogging(112) ) 
        {
            logger.text(112, 
                                 METHOD, 
                                 "Deleting all data for : content='" + contentId + "' ; preload notice='" + preloadNoticeID + "'");
        }
        
        try {
            wpsDSCtx.init();

            // Removes rows of all users for this notice. Records cached in sessions are not
            // touched, and a later writeSession UPDATE for them matches no row.
            PreparedStatement ps = wpsDSCtx.prepareStatement(DELETE_METADATA_FOR_PLN);
            ps.setString(1,contentId);
            ps.setLong(2,preloadNoticeID);
            
            int rs = wpsDSCtx.executeUpdate();

            rc = true;
            
            if (logger!=null && logger.isLogging(111))  {logger.text(111, METHOD, "deleted " + rs + " records");}
            
        }catch (SQLException se) {
            wpsDSCtx.handleException(se);
            logger.message(100, METHOD, PreloadNoticeMsgs.SQL_ERROR_1, new Object[]{DATASOURCE}, se);
            rc = false;
        } catch (RuntimeException se) {
            wpsDSCtx.handleException(se);
            logger.message(100, METHOD, PreloadNoticeMsgs.SQL_ERROR_1, new Object[]{DATASOURCE}, se);
            rc = false;
        } finally {
            wpsDSCtx.release();
        }
        
        if (logger!=null && logger.isLogging(111)) {logger.exit(111,METHOD);}

        return rc;
    }    

    /**
     *
     * This method removes/deletes all rows in the datastore for a full content node
     *
     * @return true if successful
     */
    public boolean deleteMetadataForContent(String contentId) {
        final String METHOD = "deleteMetadataForContent (String contentId)";
        
        if (logger!=null && logger.isLogging(111)) {logger.entry(111,METHOD);}
        
        boolean rc = false;
            
        MWPDataStoreContext wpsDSCtx = new MWPDataStoreContext();

        if (logger!=null && logger.isLogging(112) ) 
        {
            logger.text(112, 
                                 METHOD, 
                                 "Deleting all data for : content='" + contentId + "'");
        }
        
        try {
            wpsDSCtx.init();

            // Removes the rows of every notice on this content node, for all users. Only the table
            // is affected.
            PreparedStatement ps = wpsDSCtx.prepareStatement(DELETE_METADATA_FOR_CONTENT);
            ps.setString(1,contentId);

            int rs = wpsDSCtx.executeUpdate();
            rc = true;
            
            if (logger!=null && logger.isLogging(111))  {logger.text(111, METHOD, "deleted " + rs + " records");}
            
        }catch (SQLException se) {
            wpsDSCtx.handleException(se);
            logger.message(100, METHOD, PreloadNoticeMsgs.SQL_ERROR_1, new Object[]{DATASOURCE}, se);
            rc = false;
        } catch (RuntimeException se) {
            wpsDSCtx.handleException(se);
            logger.message(100, METHOD, PreloadNoticeMsgs.SQL_ERROR_1, new Object[]{DATASOURCE}, se);
            rc = false;
        } finally {
            wpsDSCtx.release();
        }
        
        if (logger!=null && logger.isLogging(111)) {logger.exit(111,METHOD);}

        return rc;
    }    


    /**
     *
     * This method removes/deletes all rows in the datastore for a specific user
     *
     * @return true if successful
     */
    public boolean deleteMetadataForUser(String userId)
    {
        final String METHOD = "deleteMetadataForUser (String userId)";
        
        if (logger!=null && logger.isLogging(111)) {logger.entry(111,METHOD);}
        
        boolean rc = false;
            
        MWPDataStoreContext wpsDSCtx = new MWPDataStoreContext();

        if (logger!=null && logger.isLogging(112) ) 
        {
            logger.text(112, 
                                 METHOD, 
                                 "Deleting all data for : user='" + userId + "'");
        }
        
        try {
            wpsDSCtx.init();

            // Removes the user's rows for every content node and notice. Session caches are left
            // as they are.
            PreparedStatement ps = wpsDSCtx.prepareStatement(DELETE_ALL_METADATA_FOR_USER);
            ps.setString(1,userId);
            
            int rs = wpsDSCtx.executeUpdate();
            rc = true;
            
            if (logger!=null && logger.isLogging(111))  {logger.text(111, METHOD, "deleted " + rs + " records");}
            
        }catch (SQLException se) {
            wpsDSCtx.handleException(se);
            logger.message(100, METHOD, PreloadNoticeMsgs.SQL_ERROR_1, new Object[]{DATASOURCE}, se);
            rc = false;
        } catch (RuntimeException se) {
            wpsDSCtx.handleException(se);
            logger.message(100, METHOD, PreloadNoticeMsgs.SQL_ERROR_1, new Object[]{DATASOURCE}, se);
            rc = false;
        } finally {
            wpsDSCtx.release();
        }

        
        if (logger!=null && logger.isLogging(111)) {logger.exit(111,METHOD);}

        return rc;
    }

    /**
     * This method generates a new ID for a MWP preload notice.
     * The last assigned ID is read from the MWP_PLN_ID table, incremented and stored back.
     * If a database error occurs, 1 is returned.
     */

    public synchronized int generateUniqueID() {
        final String METHOD = "generateUniqueID()";

        if (logger!=null && logger.isLogging(111)) {logger.entry(111,METHOD);}

        // The method is synchronized on the instance, so calls through the singleton run one at a
        // time within this JVM.
        PreparedStatement ps = null;
        ResultSet rs = null;
        boolean found = false;
        int curID = 0;

        MWPDataStoreContext wpsDSCtx = new MWPDataStoreContext();
        try 
        {
            wpsDSCtx.init();           
            
            // The row stays locked until this transaction ends, so no other instance or server
            // reads the same last id before the new one is stored.
            wpsDSCtx.prepareStatement(LOCK_LAST_ID);
            wpsDSCtx.executeUpdate();

            // GET_LAST_ID2 is a plain SELECT; the row lock was already taken by the update above.
            ps = wpsDSCtx.prepareStatement(GET_LAST_ID2);

            rs = wpsDSCtx.executeQuery();;

            // An empty table leaves found false and curID 0, so the first id issued is 1 and is
            // inserted as a new row. Otherwise, with LAST_ID 41 for example, the method stores and
            // returns 42.
            if (rs.next()){
                found = true;

                curID = rs.getInt(1);

                // A second row is only traced. The first row's value is used, and SET_LAST_ID then
                // writes the new id to every row.
                if (rs.next() && logger!=null && logger.isLogging(112)) 
                {logger.text(112, METHOD, "Found more than one record ");}            
            }

            curID++;

            if (found){
                ps = wpsDSCtx.prepareStatement(SET_LAST_ID);
            } else {
                ps = wpsDSCtx.prepareStatement(ADD_LAST_ID);

                if (logger!=null && logger.isLogging(110)) 
                {logger.text(110, METHOD, "creating new record in database");}
            }

            ps.setInt(1,curID);

            int rc = wpsDSCtx.executeUpdate();

            // Zero or several affected rows are only traced; curID is returned either way.
            if ( rc == 0) 
            {               
                if (logger!=null && logger.isLogging(112)) 
                {logger.text(112, METHOD, "record was not updated or created");}
            } 
            else if (rc > 1 ) 
            {
                if (logger!=null && logger.isLogging(112)) 
                {logger.text(112, METHOD, String.valueOf(rc) + " records updated in database");}            
            }

        } catch (SQLException se) {
            // Any SQL or runtime failure makes the method log and return 1.
            curID = 1;
            wpsDSCtx.handleException(se);
            logger.message(100, METHOD, PreloadNoticeMsgs.SQL_ERROR_1, new Object[]{DATASOURCE}, se);
        }
        catch (RuntimeException se) {
            curID = 1;
            wpsDSCtx.handleException(se);
            logger.message(100, METHOD, PreloadNoticeMsgs.SQL_ERROR_1, new Object[]{DATASOURCE}, se);
        } 
        finally 
        {
            wpsDSCtx.release();
        }

        if (logger!=null && logger.isLogging(111)) {logger.exit(111,METHOD);}

        return curID;
    }

    /**
     *
     * This method retrieves data from the MWPplnDB. If a session is given, we will first try the cache in the session.
     * If the data is not in the cache, we will hit the database.
     *
     * @return the value, or null if it could not be retrieved
     */
    private String getMetadataValue(HttpSession session, MWPDataStoreContext wpsDSCtx, String userId, String userDn, int preloadNoticeID, String contentId, String name)
    {
        final String METHOD = "getMetadataValue (HttpSession session, MWPDataStoreContext wpsDSCtx, String userId, String userDn, int preloadNoticeID, String contentId, String name)";
        
        if (logger!=null && logger.isLogging(111)) {logger.entry(111,METHOD);}
            
        String value = null;
        MetadataRecord dataRecord = null;
        HashMap plnMap = null;
        boolean rc = true;
        String cacheKey = null;

        // The session map is copied with readonly false so the record can be stored back with
        // setSessionPLNMap at the end.
        if (session != null) {            
            cacheKey = generateCacheKey(contentId,preloadNoticeID);

            if (logger!=null && logger.isLogging(111)) {logger.text(111, METHOD, "attempting to retrieve record from cache : " + cacheKey);}

            plnMap = getSessionPLNMap(session, false);
            dataRecord = (MetadataRecord) plnMap.get(cacheKey);

            // A new record starts with every value null, so the lookup below always falls through
            // to the database.
            if (dataRecord == null){
                dataRecord = new MetadataRecord();
                dataRecord.nodeId = contentId;
                dataRecord.preloadNoticeId = preloadNoticeID;
            } else {
                // A cached record answers a single name only when that field is non-null. A null
                // field, never loaded or cleared by deleteMetadataValue, also goes to the
                // database.
                if (name.equals(PROMPT_USER)){
                    value = dataRecord.prompt;
                } else if (name.equals(DISPLAY_COUNT)){
                    value = dataRecord.count;
                } else if (name.equals(LAST_DISPLAY_TIME)){
                    value = dataRecord.lastDisplay;
                } else if (name.equals(ALL) && (dataRecord.prompt != null && dataRecord.count != null && dataRecord.lastDisplay != null)){
                    value = ALL;
                }
            }
        } else {
            if (logger!=null && logger.isLogging(110)) {logger.text(110, METHOD, "session was null");}

            // Without a session nothing is cached; the record is dropped after the database read.
            dataRecord = new MetadataRecord();
            dataRecord.nodeId = contentId;
            dataRecord.preloadNoticeId = preloadNoticeID;
        }

        if (value == null){
            if (logger!=null && logger.isLogging(111)) {logger.text(111, METHOD, "attempting to retrieve record from database");}
            // The database read only fills fields that are still null. Values changed in the cache
            // but not yet written therefore keep precedence over the stored rows.
            rc = getMetadataValuesFromDatabase(wpsDSCtx, userId, userDn, dataRecord, name);
            // For ALL no single value is picked, so after a database read the result is null.
            // Callers wanting all values read the record from the session.
            if (rc){
                if (name.equals(PROMPT_USER)){
                    value = dataRecord.prompt;
                } else if (name.equals(DISPLAY_COUNT)){
                    value = dataRecord.count;
                } else if (name.equals(LAST_DISPLAY_TIME)){
                    value = dataRecord.lastDisplay;
                }
            }
        }

        // save data against session, if appropriate
        if (plnMap != null && session != null)  {
            // The record is stored even when the database read failed. A partly filled record can
            // therefore sit in the cache, and later lookups of its null fields try the database
            // again.
            plnMap.put(cacheKey, dataRecord);
            setSessionPLNMap(session, plnMap);
        }
                    
        if (logger!=null && logger.isLogging(111)) {logger.exit(111,METHOD);}

        return value;        
    }



    
    /**
     * Private method for assistance with MWP database read/write
     * This method will retrieve all metadata for a given MWP preload notice
     */
    private boolean getMetadataValuesFromDatabase(MWPDataStoreContext wpsDSCtx, String userId, String userDn, MetadataRecord dataRecord, String requestedName)
    {
        final String METHOD = "getMetadataValuesFromDatabase (MWPDataStoreContext wpsDSCtx, String userId, String userDn, MetadataRecord dataRecord, String requestedName)";
        
        if (logger!=null && logger.isLogging(111)) {logger.entry(111,METHOD);}

        boolean rc = false;
        PreparedStatement ps = null;
        ResultSet rs = null;
        boolean conIsLocal = false;
        
        try {
            // A context passed in is used but not released here; one created here is released in
            // the finally.
            if (wpsDSCtx == null) {
                wpsDSCtx = new MWPDataStoreContext();
                conIsLocal = true;
            } 
            
            wpsDSCtx.init();
            
            ps = wpsDSCtx.prepareStatement(GET_ALL_METADATA_RULES);
            
            // Bound in WHERE order: content id, user id, notice id.
            ps.setString(1, dataRecord.nodeId);
            ps.setString(2, userId);
            ps.setInt(3, dataRecord.preloadNoticeId);
            
            rs = wpsDSCtx.executeQuery();
            
            String name = null;
            String value = null;
            
            while (rs.next()) {
                name = rs.getString(1);
                value = rs.getString(2);
                
                // Only fields that are still null are filled, and rows with other names are
                // ignored. If several rows share a name, the first one returned wins.
                if (name.equals(PROMPT_USER)){
                    if (dataRecord.prompt == null)
                        dataRecord.prompt = value;
                } else if (name.equals(DISPLAY_COUNT)){
                    if (dataRecord.count == null)
                        dataRecord.count = value;
                } else if (name.equals(LAST_DISPLAY_TIME)){
                    if (dataRecord.lastDisplay == null)
                        dataRecord.lastDisplay = value;
                }            
            }
                                                                                                             
            // for each requested value that was not found, use the default and add a row to the database

            if ((requestedName.equals(PROMPT_USER) || requestedName.equals(ALL)) && dataRecord.prompt == null) {
                // For example, asking for DISPLAY_COUNT for a user with no rows sets count to "0"
                // and inserts that row, leaving prompt and lastDisplay null. ALL would insert all
                // three.
                dataRecord.prompt = PROMPT_USER_DEFAULT;

                // The insert's result is ignored. The default stays in the record even if the row
                // could not be created, and rc still becomes true.
                createMetadataValue(wpsDSCtx,
                                    userId, 
                                    userDn, 
                                    dataRecord.preloadNoticeId,
                                    dataRecord.nodeId,
                                    PROMPT_USER,
                                    dataRecord.prompt);
            }
            
            if ((requestedName.equals(DISPLAY_COUNT) || requestedName.equals(ALL)) && dataRecord.count == null) {
                dataRecord.count = DISPLAY_COUNT_DEFAULT;

                createMetadataValue(wpsDSCtx,
                                    userId, 
                                    userDn, 
                                    dataRecord.preloadNoticeId,
                                    dataRecord.nodeId,
                                    DISPLAY_COUNT,
                                    dataRecord.count);
            }               

            if ((requestedName.equals(LAST_DISPLAY_TIME) || requestedName.equals(ALL)) && dataRecord.lastDisplay == null) {
                dataRecord.lastDisplay = LAST_DISPLAY_TIME_DEFAULT;

                createMetadataValue(wpsDSCtx,
                                    userId, 
                                    userDn, 
                                    dataRecord.preloadNoticeId,
                                    dataRecord.nodeId,
                                    LAST_DISPLAY_TIME,
                                    dataRecord.lastDisplay);            
            }   
            
            rc = true;
            
        } catch (SQLException se) {
            // Unlike the update and delete helpers, failures are never rethrown here, even with a
            // caller's context. They end as a false return, which makes getMetadataValue return
            // null.
            wpsDSCtx.handleException(se);
            logger.message(100, METHOD, PreloadNoticeMsgs.SQL_ERROR_1, new Object[]{DATASOURCE}, se);
            rc = false;
        } catch (RuntimeException se) {
            wpsDSCtx.handleException(se);
            logger.message(100, METHOD, PreloadNoticeMsgs.SQL_ERROR_1, new Object[]{DATASOURCE}, se);
            rc = false;
        } finally {
            if (conIsLocal) {
                wpsDSCtx.release();
            }
        }	        
        
        if (logger!=null && logger.isLogging(111)) {logger.exit(111,METHOD);}

        return rc;
    }
   


    /**
     * Private method for assistance with MWP database read/write
     * This method will create a metadata rule in the MWPplnDB.
     * error  is logged
     */
    private boolean createMetadataValue(MWPDataStoreContext wpsDSCtx, String userId, String userDn, int preloadNoticeID, String contentId, String name, String value)
    {
        final String METHOD = "createMetadataValue (MWPDataStoreContext wpsDSCtx, String userId, String userDn, int preloadNoticeID, String contentId, String name, String value)";
        
        if (logger!=null && logger.isLogging(111)) {logger.entry(111,METHOD);}

        boolean rc = false;
        PreparedStatement ps = null;
        
        boolean localCtx = false;
            
        try {
            if (wpsDSCtx == null) {
                wpsDSCtx = new MWPDataStoreContext();
                localCtx = true;
            }
            
            wpsDSCtx.init();

            ps = wpsDSCtx.prepareStatement(ADD_METADATA_RULE);
            
            ps.setString(1, contentId);
            ps.setString(2, userId);
            ps.setString(3, userDn);
            ps.setLong(4, preloadNoticeID);
            ps.setString(5, name);
            ps.setString(6, value);
            
            int rs = wpsDSCtx.executeUpdate();
            
            // Success means exactly one row was inserted. Any other count is only traced and
            // returns false.
            if (rs == 1){
                rc = true;
                if (logger!=null && logger.isLogging(112)) 
                {
                    logger.text(112, 
                                METHOD, 
                                "created record for content='" + contentId + "'; preload notice='" + preloadNoticeID + "'; user='" + userId + "'; metadata='" + name + "'; value='" + value + "'");
                }
            }
            else if (logger!=null && logger.isLogging(110)) 
            {
                logger.text(110, 
                            METHOD, 
                            "rc " + rs + " on create for : content='" + contentId + "'; preload notice='" + preloadNoticeID + "'; user='" + userId + "'; metadata='" + name + "'");
            }
        } catch (SQLException se) {
            // Errors are logged and swallowed here, whether or not the context belongs to the
            // caller.
            wpsDSCtx.handleException(se);
            logger.message(100, METHOD, PreloadNoticeMsgs.SQL_ERROR_1, new Object[]{DATASOURCE}, se);
            rc = false;
        } catch (RuntimeException se) {
            wpsDSCtx.handleException(se);
            logger.message(100, METHOD, PreloadNoticeMsgs.SQL_ERROR_1, new Object[]{DATASOURCE}, se);
            rc = false;
        } finally {
            if (localCtx) {
                wpsDSCtx.release();
            }
        }
        
        if (logger!=null && logger.isLogging(111)) {logger.exit(111,METHOD);}

        return rc;
    }



    /**
     * Private method for assistance with MWP database read/write
     * This method will update a metadata rule in the MWPplnDB.
     * @returns true on success
     * @throws SQLException
     */
    private boolean updateMetadataValue(HttpSession session, MWPDataStoreContext wpsDSCtx, String userId, String userDn, int preloadNoticeID, String contentId, String name, String value) throws SQLException
    {
        final String METHOD = "updateMetadataValue (HttpSession session, MWPDataStoreContext wpsDSCtx, String userId, String userDn, int preloadNoticeID, String contentId, String name, String value)";
        
        if (logger!=null && logger.isLogging(111)) {logger.entry(111,METHOD);}

        boolean rc = false;
        HashMap plnMap = null;
        String cacheKey = null;
        MetadataRecord dataRecord = null;

        // With a session the change goes only into the cached record, marked modified. SQL runs
        // only if the value has to be read first.
        if (session != null) {            
            cacheKey = generateCacheKey(contentId,preloadNoticeID);

            plnMap = getSessionPLNMap(session, false);
            dataRecord = (MetadataRecord) plnMap.get(cacheKey);

            // we have not read this yet OR we are updating AND this value was not read yet! - get it!
            if (dataRecord == null || 
                (name.equals(PROMPT_USER) && dataRecord.prompt == null) || 
                (name.equals(DISPLAY_COUNT) && dataRecord.count == null) || 
                (name.equals(LAST_DISPLAY_TIME) && dataRecord.lastDisplay == null)) 
            {
                // Reading first makes sure a row exists for this name, inserting a default one
                // when missing, because writeSession later issues only UPDATE statements.
                getMetadataValue(session, wpsDSCtx, userId, userDn, preloadNoticeID, contentId, name);

                // get this newly created record...
                
                plnMap = getSessionPLNMap(session, false);
                dataRecord = (MetadataRecord) plnMap.get(cacheKey);
            }

            if (dataRecord == null){
                // something wrong happened on the session read
                if (logger!=null && logger.isLogging(110)) {logger.text(110, METHOD, "could not get metadataRecord");}

                dataRecord = new MetadataRecord();
                dataRecord.nodeId = contentId;
                dataRecord.preloadNoticeId = preloadNoticeID;
            }

            // A name other than the three known ones changes nothing, yet the record is still
            // stored and true is returned.
            if (name.equals(PROMPT_USER)){
                dataRecord.prompt = value;
                dataRecord.modified = true;
            } else if (name.equals(DISPLAY_COUNT)){
                dataRecord.count = value;
                dataRecord.modified = true;
            } else if (name.equals(LAST_DISPLAY_TIME)){
                dataRecord.lastDisplay = value;
                dataRecord.modified = true;
            }

            if (logger!=null && logger.isLogging(110)) {logger.text(110, METHOD, "storing data record" + cacheKey + " in the session");}

            // store the record back into the session...
            if (plnMap == null){
                plnMap = getSessionPLNMap(session, false);
            }

            plnMap.put(cacheKey, dataRecord);

            setSessionPLNMap(session, plnMap);

            // True means the cache was updated. Whether the later database write succeeds is only
            // known inside writeSession.
            rc = true;
        } else {
            if (logger!=null && logger.isLogging(110)) {logger.text(110, METHOD, "session was null");}
            // reading the value first adds its row with the default when the user has none yet
            getMetadataValue(null, wpsDSCtx, userId, userDn, preloadNoticeID, contentId, name);
            // Without a session the value goes straight to the table, and the result reflects
            // whether a row was changed.
            rc = updateMetadataValueInDB(wpsDSCtx, 
                                         userId, 
                                         userDn, 
                                         preloadNoticeID, 
                                         contentId, 
                                         name, 
                                         value);
        }

        if (logger!=null && logger.isLogging(111)) {logger.exit(111,METHOD);}

        return rc;
    }

   
    /**
     * Private method for assistance with MWP database read/write
     * This method will update a metadata rule in the MWPplnDB.
     * Note: This version of the call <b>does not</b> use the cache
     * @returns true on success
     * @throws SQLException
     */
    private boolean updateMetadataValueInDB(MWPDataStoreContext wpsDSCtx, String userId, String userDn, int preloadNoticeID, String contentId, String name, String value) throws SQLException
    {
        final String METHOD = "updateMetadataValueInDB (MWPDataStoreContext wpsDSCtx, String userId, String userDn, int preloadNoticeID, String contentId, String name, String value)";
        
        if (logger!=null && logger.isLogging(111)) {logger.entry(111,METHOD);}

        boolean rc = false;
        PreparedStatement ps = null;
        boolean localCtx = false;            
        
        try {
            if (wpsDSCtx == null) {
                wpsDSCtx = new MWPDataStoreContext();
                localCtx = true;
            }
            
            wpsDSCtx.init();

            // Bound in statement order: value, content id, user id, notice id, name.
            ps = wpsDSCtx.prepareStatement(UPDATE_METADATA_RULE);
            ps.setString(1,value);
            ps.setString(2,contentId);
            ps.setString(3,userId);
            ps.setLong(4,preloadNoticeID);
            ps.setString(5,name);
 
            int rs = wpsDSCtx.executeUpdate();
            
            // Zero matched rows is not an exception but makes the method return false; one or more
            // rows returns true.
            if (rs != 0)
                rc = true;
            if ((logger!=null && logger.isLogging(112)) || logger.isLogging(110)) 
            {
                if (rs == 0){
                    logger.text(110, 
                                METHOD, 
                                "record not found for : content='" + contentId + "'; preload notice='" + preloadNoticeID + "'; user='" + userId + "'; metadata='" + name + "'; value='" + value + "'");
                } else {
                    logger.text(112, 
                                METHOD, 
                                "updated " + rs + " records for content='" + contentId + "'; preload notice='" + preloadNoticeID + "'; user='" + userId + "'; metadata='" + name + "'; value='" + value + "'");
                }
            }
        } catch (SQLException se) {
            // With a caller's context the exception is passed back, so the caller handles and
            // releases it. Only a context created here is handled and released locally.
            if (!localCtx) {
                throw se;
            }
            wpsDSCtx.handleException(se);
            logger.message(100, METHOD, PreloadNoticeMsgs.SQL_ERROR_1, new Object[]{DATASOURCE}, se);
            rc = false;
        } catch (RuntimeException se) {
            if (!localCtx) {
                throw se;
            }
            wpsDSCtx.handleException(se);
            logger.message(100, METHOD, PreloadNoticeMsgs.SQL_ERROR_1, new Object[]{DATASOURCE}, se);
            rc = false;
        } finally {
            if (localCtx) {
                wpsDSCtx.release();
            }
        }
        
        if (logger!=null && logger.isLogging(111)) {logger.exit(111,METHOD);}

        return rc;
    }    
        
    /**
     * Private method for assistance with MWP database read/write
     * This method will update a metadata rule in the MWPplnDB for all users.
     *
     * @param wpsDSCtx the datastore connection (just for convenience), a datastore connection will be retrieved by this object also if null
     * @param preloadNoticeID
     * @param contentId string uniquely identifying the registry node (WPSNode object)
     * @param name string uniquely identifying the name of the metadata rule
     * @param value data we are trying to store
     * @return true on success
     * @throws SQLException if the datastore context was passed in by the caller
     */
    private boolean updateMetadataValueForAllUsers(MWPDataStoreContext wpsDSCtx,
                                                   int preloadNoticeID, 
                                                   String contentId, 
                                                   String name, 
                                                   String value)  throws SQLException
    {
        final String METHOD = "updateMetadataValueForAllUsers (MWPDataStoreContext wpsDSCtx, int preloadNoticeID, String contentId, String name, String value)";
        
        if (logger!=null && logger.isLogging(111)) {logger.entry(111,METHOD);}

        boolean rc = false;
        boolean localCtx = false;
        PreparedStatement ps = null;
            
        try {
            if (wpsDSCtx == null){
                wpsDSCtx = new MWPDataStoreContext();
                localCtx = true;
            }
            
            wpsDSCtx.init();

            ps = wpsDSCtx.prepareStatement(UPDATE_ALL_USERS); 

            ps.setString(1,value);
            ps.setString(2,contentId);
            ps.setLong(3,preloadNoticeID);            
            ps.setString(4,name);
            
            int rs = wpsDSCtx.executeUpdate();
            
            // Success means the statement ran, even when it changed no rows, unlike
            // updateMetadataValueInDB.
            rc = true;

            if (logger!=null && logger.isLogging(111)) 
            {
                logger.text(111, 
                                     METHOD, 
                                     "updated " + rs + " records for content='" + contentId + "'; preload notice='" + preloadNoticeID + "'; metadata='" + name + "'; value='" + value + "'");
            }
        } catch (SQLException se) {
            // Same rethrow rule as updateMetadataValueInDB: only a locally created context is
            // handled and logged here.
            if (!localCtx) {
                throw se;
            }

            wpsDSCtx.handleException(se);
            logger.message(100, METHOD, PreloadNoticeMsgs.SQL_ERROR_1, new Object[]{DATASOURCE}, se);
            rc = false;
        } catch (RuntimeException se) {
            if (!localCtx) {
                throw se;
            }

            wpsDSCtx.handleException(se);
            logger.message(100, METHOD, PreloadNoticeMsgs.SQL_ERROR_1, new Object[]{DATASOURCE}, se);
            rc = false;
        } finally {
            if (localCtx) {
                wpsDSCtx.release();
            }
        }
        
        if (logger!=null && logger.isLogging(111)) {logger.exit(111,METHOD);}
        
        return rc;
    }        

    
    /**
     * Private method for assistance with MWP database read/write
     * This method will increment a counter in the metadata record in the MWPplnDB for this user and increments the counter value by 1.
     * @return true on success
     * @throws SQLException
     */
    private boolean incrementCounter(HttpSession session,
                                     MWPDataStoreContext wpsDSCtx, 
                                     String userId, 
                                     String userDn, 
                                     int preloadNoticeID, 
                                     String contentId) throws SQLException
    {
        final String METHOD = "incrementCounter(HttpSession session,MWPDataStoreContext wpsDSCtx, String userId, String userDn, int preloadNoticeID, String contentId)";
        
        if (logger!=null && logger.isLogging(111)) {logger.entry(111,METHOD);}

        boolean rc = false;
        boolean localCtx = false;
        String newVal = "1";
        
            try {
                // A context created here is only handed to the read and the update below. It is
                // released in the finally whatever happens.
                if (wpsDSCtx == null) {
                    wpsDSCtx = new MWPDataStoreContext();
                    localCtx = true;
                }
                
                // With a session this comes from the cache when the count is present there.
                // Otherwise it comes from the database, where a missing row is inserted as "0" and
                // so becomes "1" below.
                String curVal = getMetadataValue(session, wpsDSCtx, userId, userDn, preloadNoticeID, contentId, DISPLAY_COUNT);
                
                // Null means the read failed; nothing is written and false is returned.
                if (curVal != null){
                    long l_val = 0;
                    
                    try {
                        // Parsed as long. Text that is not a number restarts the count at 1: "x"
                        // gives "1", and "41" gives "42".
                        l_val = Long.parseLong(curVal);
                    } catch (NumberFormatException nfe){
                        //log error and default
                        logger.message(100, METHOD, PreloadNoticeMsgs.DATA_ERROR_1, new Object[]{curVal}, nfe);
                        l_val = 0;
                    }
                    l_val += 1;
                    newVal = String.valueOf(l_val);
                    // With a session this only updates the cached count. Without one it reads
                    // again and then runs the UPDATE.
                    rc = updateMetadataValue(session, wpsDSCtx, userId, userDn, preloadNoticeID, contentId, DISPLAY_COUNT, newVal);
                } 
            } catch (SQLException se) {
                if (!localCtx) {
                    throw se;
                }
                wpsDSCtx.handleException(se);
                logger.message(100, METHOD, PreloadNoticeMsgs.SQL_ERROR_1, new Object[]{DATASOURCE}, se);
                rc = false;
            } catch (RuntimeException se) {
                if (!localCtx) {
                    throw se;
                }
                wpsDSCtx.handleException(se);
                logger.message(100, METHOD, PreloadNoticeMsgs.SQL_ERROR_1, new Object[]{DATASOURCE}, se);
                rc = false;
            } finally {
                if (localCtx) {
                    wpsDSCtx.release();
                }
            }
        
        if (logger!=null && logger.isLogging(111)) {logger.exit(111,METHOD);}
        
        return rc;
    }    


    /**
     * Private method for assistance with MWP database read/write
     * This method will delete a metadata rule in the MWPplnDB for a user
     * @return true on success
     * @throws SQLException
     */
    private boolean deleteMetadataValue(HttpSession session, MWPDataStoreContext wpsDSCtx, int preloadNoticeID, String userId, String contentId, String name) throws SQLException
    {
        final String METHOD =     "deleteMetadataValue (HttpSession session, MWPDataStoreContext wpsDSCtx, int preloadNoticeID, String userId, String contentId, String name)";
        
        if (logger!=null && logger.isLogging(111)) {logger.entry(111,METHOD);}

        boolean rc = false;
        boolean localCtx = false;
        PreparedStatement ps = null;
        // Cache and table are both cleared. The cached field goes to null so the next read skips
        // the cache for it, and the row is deleted now rather than at writeSession.
        String cacheKey = generateCacheKey(contentId,preloadNoticeID);

        // clear this value in the cached record, if there is one
        if (session != null) {  
            MetadataRecord dataRecord = null;
            HashMap plnMap = getSessionPLNMap(session, false);
            dataRecord = (MetadataRecord) plnMap.get(cacheKey);

            // Marking the record modified makes writeSession revisit it. Null fields are skipped
            // there, so that write does not recreate the deleted row.
            if (dataRecord != null){
                if (name.equals(PROMPT_USER)){
                    dataRecord.prompt = null;
                    dataRecord.modified = true;
                }

                if (name.equals(DISPLAY_COUNT)){
                    dataRecord.count = null;
                    dataRecord.modified = true;
                }            

                if (name.equals(LAST_DISPLAY_TIME)){
                    dataRecord.lastDisplay = null;
                    dataRecord.modified = true;
                }

                // The same record object is already in the session map the copy came from. Putting
                // it and storing the copy replaces the session attribute.
                plnMap.put(cacheKey, dataRecord);

                setSessionPLNMap(session, plnMap);
            }
        }
        
        try {
            if (wpsDSCtx == null) 
            {
                wpsDSCtx = new MWPDataStoreContext();
                localCtx = true;
            }
            
            wpsDSCtx.init();

            ps = wpsDSCtx.prepareStatement(DELETE_METADATA_RULE);
            ps.setString(1,contentId);
            ps.setString(2,userId);
            ps.setLong(3,preloadNoticeID);
            ps.setString(4,name);            
            
            int rs = wpsDSCtx.executeUpdate();
            
            // Success means the DELETE ran, even if no row matched.
            rc = true;

            if (logger!=null && logger.isLogging(111)) 
            {
                logger.text(111, 
                                     METHOD, 
                                     "deleted " + rs + " records for content='" + contentId + "'; preload notice='" + preloadNoticeID + "'; metadata='" + name + "'");
            }
        } catch (SQLException se) {
            if (!localCtx) {
                throw se;
            }

            wpsDSCtx.handleException(se);
            logger.message(100, METHOD, PreloadNoticeMsgs.SQL_ERROR_1, new Object[]{DATASOURCE}, se);
            rc = false;
        } catch (RuntimeException se) {
            if (!localCtx) {
                throw se;
            }
            wpsDSCtx.handleException(se);
            logger.message(100, METHOD, PreloadNoticeMsgs.SQL_ERROR_1, new Object[]{DATASOURCE}, se);
            rc = false;
        } finally {
            if (localCtx) {
                wpsDSCtx.release();
            }
        }
 
        if (logger!=null && logger.isLogging(111)) {logger.exit(111,METHOD);}

        return rc;
    }

    /**
     * The key is the content id, a dot and the notice id: content "abc" with notice 7 gives
     * "abc.7". A null content id appears as the text null. The user is not part of the key, so a
     * session map is assumed to belong to one user.
     */
    private String generateCacheKey(String contentId, int preloadNoticeID) {
        StringBuffer keybuf = new StringBuffer();

        keybuf.append(contentId);
        keybuf.append(".");
        keybuf.append(String.valueOf(preloadNoticeID));

        return keybuf.toString();
    }
    
    /**
     * Flushes the cache. For every record marked modified, each non-null value is written with an
     * UPDATE for the session's user, all through one shared context.
     */
    public void writeSession(HttpSession session) {
        final String METHOD = "writeSession(HttpSession session)";   
        
        if (logger!=null && logger.isLogging(111)) {logger.entry(111,METHOD);}

        // The user comes from the session attributes, not from the records, so it must be the same
        // user the cached values were read for.
        String userId = (String) session.getAttribute("com.ibm.mwp.user.id");
        String userDn = (String) session.getAttribute("com.ibm.mwp.user.dn");
        
        HashMap plnMap = (HashMap) session.getAttribute(SESSION_KEY_PREFIX);

        // The attribute is removed before writing, so later reads in this session reload from the
        // table. Values that fail to write are not kept anywhere.
        session.removeAttribute(SESSION_KEY_PREFIX);

        if (plnMap != null){                        
            MWPDataStoreContext ctx = new MWPDataStoreContext();
            try {
                synchronized (plnMap) 
                {
                    MetadataRecord dataRecord;

                    for (Iterator it = plnMap.values().iterator(); it.hasNext();) 
                    {
                        dataRecord = (MetadataRecord) it.next();

                        // Records that were only read are skipped. The modified flag is never
                        // reset because the whole map leaves the session anyway.
                        if (dataRecord.modified){
                            if (dataRecord.prompt != null) {
                                // The context is passed in, so a failing UPDATE throws out of the
                                // loop and the remaining records are not written; the catch below
                                // logs it.
                                updateMetadataValueInDB(ctx, userId, userDn, dataRecord.preloadNoticeId, dataRecord.nodeId, PROMPT_USER, dataRecord.prompt);
                            }

                            if (dataRecord.count != null) {
                                updateMetadataValueInDB(ctx, userId, userDn, dataRecord.preloadNoticeId, dataRecord.nodeId, DISPLAY_COUNT, dataRecord.count);
                            }

                            if (dataRecord.lastDisplay != null) {
                                updateMetadataValueInDB(ctx, userId, userDn, dataRecord.preloadNoticeId, dataRecord.nodeId, LAST_DISPLAY_TIME, dataRecord.lastDisplay);
                            }
                        }
                    }
                }
            } catch (SQLException se) {
                ctx.handleException(se);
                logger.message(100, METHOD, PreloadNoticeMsgs.SQL_ERROR_1, new Object[]{DATASOURCE}, se);
            } catch (RuntimeException se) {
                ctx.handleException(se);
                logger.message(100, METHOD, PreloadNoticeMsgs.SQL_ERROR_1, new Object[]{DATASOURCE}, se);
            } finally {
                // Releases the shared context once, after all records or after the first failure.
                ctx.release();
            }
        }

        if (logger!=null && logger.isLogging(111)) {logger.exit(111,METHOD);}
    }
}
