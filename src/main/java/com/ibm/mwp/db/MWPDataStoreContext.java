package com.ibm.mwp.db;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.mwp.nls.UtilMsgs;
import com.ibm.wps.services.datastore.DataStore;
import com.ibm.wps.services.datastore.Transaction;
import com.ibm.wps.util.ConcurrentModificationException;
import com.ibm.wps.util.DataBackendException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This convenience class presents a wrapper around the DataStore service in WPS.
 * It allows for transaction handling, creation of prepared statements and the associated
 * cleanup.
 *
 *
 */
public class MWPDataStoreContext {

    /** Version numbering */
    private static final long serialVersionUID = 1L;

    /** Copyright statement. */
    private static final String COPYRIGHT = "\n\n(C) Copyright Example Vendor 2004, 2005 All Rights Reserved.\n\n";

    /** The logger. */
    private static Logger logger = LogManager.getLogManager().getLogger(MWPDataStoreContext.class);

    /** Transaction status. */
    private boolean initialized = false;

    /** Transaction */
    private Transaction transaction;

    /** Connection */
    private Connection conn;

    /** Prepared statement */
    private PreparedStatement stmt;

    /** ResultSet */
    private ResultSet result;

    /** SQL statement */
    private String sql;

    /**
     * Get the transaction.
     * @return the transaction
     */
    public Transaction getTransaction() {
        return transaction;
    }

    /**
     * Get the connection.
     * @return the connection
     */
    public Connection getConnection() {
        return conn;
    }

    /**
     * Initialize a transactional data store context.
     */
    public void init() throws SQLException {
        this.init(true);
    }

    /**
     * Initialise this object.
     * This means the following:
     * <ul>
     *  <LI>Get the current transaction and begin it (if no transaction is active, only when transactional)</LI>
     *  <LI>Get a database connection</LI>
     * </ul>
     * @param    transactional Create a new transaction if we're not already in one ?
     */
    public void init(boolean transactional) throws SQLException {
        if (logger.isLogging(111))
            logger.entry(111, "init", new Boolean(transactional));
        // A second init call on an initialised context does nothing, so the transactional flag of
        // a later call is ignored until release() runs.
        if (!this.initialized) {
            initialized = true;
            Transaction tx = DataStore.getTransaction();
            if (logger.isLogging(111))
                logger.text(111, "init", "Initial transaction state: "+tx.getStatusAsString());
            // Status 6 is taken as no active transaction. Only then may a non-transactional caller
            // go without one and leave transaction null; in any other state the transaction is
            // begun and held.
            if (tx.getStatus()==6) {
                if (transactional) {
                    tx.begin();
                    transaction = tx;
                }
                else {
                    transaction = null;
                }
            }
            else {
                tx.begin();
                transaction = tx;
            }
            if (logger.isLogging(111))
                logger.text(111, "init", "New transaction state: "+tx.getStatusAsString());
            // The connection is taken after the transaction is begun, so it is obtained inside
            // that transaction when there is one.
            conn = DataStore.getConnection();
            stmt = null;
            result = null;
            if (logger.isLogging(112))
                logger.text(112, "init", "Initialized MWPDataStoreContext!");
        }
        if (logger.isLogging(111))
            logger.exit(111, "init");
    }

    /**
     * A database exception occurred.
     * Wrap the exception into the appropriate format and then perform
     * the failure handling.
     * @param ex The exception that occurred.
     * @return exception
     */
    public DataBackendException handleException(SQLException ex) {
        DataBackendException resExc;
        // The last SQL passed to prepareStatement is named in the message when one has been
        // prepared.
        if (sql!=null) {
            resExc = new DataBackendException(UtilMsgs.DATABASE_ACCESS_ERROR_1, new Object[] { sql }, ex);
        }
        else {
            resExc = new DataBackendException(UtilMsgs.DATABASE_ACCESS_ERROR_0, null, ex);
        }
        return handleException(resExc);
    }

    /**
     * An unknown runtime exception occurred.
     * Wrap the exception into the appropriate format and then perform
     * the failure handling.
     * @param ex The exception that occurred.
     * @return exception
     */
    public DataBackendException handleException(RuntimeException ex) {
        DataBackendException resExc = new DataBackendException(UtilMsgs.INTERNAL_ERROR_0, null, ex);
        return handleException(resExc);
    }

    /**
     * A non-database exception occurred.
     * Mark the transaction for rollback and log the exception.
     * @param ex The exception that occurred.
     * @return exception
     */
    public DataBackendException handleException(DataBackendException ex) {
        // A transaction marked here is not undone by release(); release() still calls commit() on
        // it.
        if (transaction!=null)
            transaction.setRollbackOnly();
        if (sql!=null) {
            logger.message(100, "handleException", UtilMsgs.DATABASE_ACCESS_ERROR_1, new Object[] { sql }, ex);
        }
        else {
            logger.message(100, "handleException", UtilMsgs.DATABASE_ACCESS_ERROR_0, ex);
        }
        return ex;
    }

   /**
     * The object does not exist in the database (anymore).
     * Mark the transaction for rollback and log the exception.
     * @param ex The exception that occurred.
     * @return exception
     */
    public ConcurrentModificationException handleException(ConcurrentModificationException ex) {
        // Same rollback marking as for other failures, but logged as a missing object and returned
        // unwrapped.
        if (transaction!=null)
            transaction.setRollbackOnly();
        logger.message(100, "handleException", UtilMsgs.OBJECT_NOT_FOUND_0, ex);
        return ex;
    }

    /**
     * Release this object.
     * This means the following:
     * <ul>
     *  <LI>Ensure that the current transaction is committed.</LI>
     *  <LI>Ensure that the database connection is closed.</LI>
     * </ul>
     */
    public void release() {
        if (logger.isLogging(111))
            logger.entry(111, "release");
        // Only an initialised context is cleaned up, so a second release does nothing. The flag is
        // cleared first, so a failure during commit still leaves the context released.
        if (initialized) {
            initialized = false;
            // Result, statement and connection are closed in that order, each on its own, so that
            // one failed close does not stop the others; the failure is logged and ignored.
            try {
                if (result!=null)
                    result.close();
            }
            catch (SQLException ignore) {
                logger.message(100, "release", UtilMsgs.CLEANUP_ERROR_0);
                if(logger.isLogging(110))
                    logger.text(110, "release", "Exception ignored.", ignore);
            }
            try {
                if (stmt!=null)
                    stmt.close();
            }
            catch (SQLException ignore) {
                logger.message(100, "release", UtilMsgs.CLEANUP_ERROR_0);
                if(logger.isLogging(110))
                    logger.text(110, "release", "Exception ignored.", ignore);
            }
            try {
                if (conn!=null)
                    conn.close();
            }
            catch (SQLException ignore) {
                logger.message(100, "release", UtilMsgs.CLEANUP_ERROR_0);
                if(logger.isLogging(110))
                    logger.text(110, "release", "Exception ignored.", ignore);
            }
            // Commit comes after the connection is closed, and only when init began a transaction.
            if (transaction!=null) {
                if (logger.isLogging(111))
                    logger.text(111, "release", "Committing transaction");
                transaction.commit();
                if (logger.isLogging(111))
                    logger.text(111, "release", "New transaction state: "+transaction.getStatusAsString());
            }
            if (logger.isLogging(112))
                logger.text(112, "release", "Released MWPDataStoreContext!");
        }
        if (logger.isLogging(111))
            logger.exit(111, "release");
    }

    /**
     * Create a prepared statement.
     * @param sql The SQL statement.
     * @return statement A prepared statement.
     */
    public PreparedStatement prepareStatement(String sql) throws SQLException {
        // Any earlier result and statement are closed first, so only one statement is open per
        // context. Calling this before init fails because the connection is still null.
        this.sql = sql;
        if (result!=null)
            result.close();
        if (stmt!=null)
            stmt.close();
        stmt = conn.prepareStatement(sql);
        // A fetch size of -1 leaves the driver default in place.
        int fetchSize = DataStore.getFetchSize();
        if (fetchSize!=-1) {
            stmt.setFetchSize(fetchSize);
        }
        return stmt;
    }

    /**
     * Execute the query in the prepared statement.
     * @return resultSet The ResultSet
     */
    public ResultSet executeQuery() throws SQLException {
        // The previous result set is closed, so a ResultSet returned earlier is no longer usable.
        if (result!=null)
            result.close();
        if (logger.isLogging(111))
            logger.text(111, "executeQuery", "Submitting JDBC statement [{0}]: {1}", new Object[] { sql, stmt });
        result = stmt.executeQuery();
        return result;
    }

    /**
     * Execute the update in the prepared statement.
     * @return count The number of records affected.
     */
    public int executeUpdate() throws SQLException {
        if (logger.isLogging(111))
            logger.text(111, "executeUpdate", "Submitting JDBC statement [{0}]: {1}", new Object[] { sql, stmt });
        // For DBMS 1007 the statement may return several results. The loop walks over them and
        // returns the update count of the last one; it stops at the first result set or once no
        // results remain, where the count is -1.
        if (DataStore.getDBMS()!=1007) {
            return stmt.executeUpdate();
        }
        else {
			stmt.execute();
			// We're only interested in the last result count
			int rc = stmt.getUpdateCount();
			while( ! stmt.getMoreResults() && stmt.getUpdateCount()!=-1 ){
				rc = stmt.getUpdateCount();
			}
            return rc;
        }
    }
}
