// Stand-in for the portal server's datastore transaction (host: portal server): one per thread;
// begin and commit nest, the outermost commit commits the connection, or rolls it back when the
// transaction was marked rollback-only.
package com.ibm.wps.services.datastore;

import java.sql.Connection;
import java.sql.SQLException;

public class Transaction {

    static final int STATUS_ACTIVE = 0;
    static final int STATUS_MARKED_ROLLBACK = 1;
    static final int STATUS_NO_TRANSACTION = 6;

    private int depth = 0;
    private boolean rollbackOnly = false;
    private Connection conn;

    public int getStatus() {
        return depth == 0 ? STATUS_NO_TRANSACTION : rollbackOnly ? STATUS_MARKED_ROLLBACK : STATUS_ACTIVE;
    }

    public String getStatusAsString() {
        switch (getStatus()) {
            case STATUS_ACTIVE: return "STATUS_ACTIVE";
            case STATUS_MARKED_ROLLBACK: return "STATUS_MARKED_ROLLBACK";
            default: return "STATUS_NO_TRANSACTION";
        }
    }

    public void begin() {
        depth++;
    }

    public void setRollbackOnly() {
        if (depth > 0) {
            rollbackOnly = true;
        }
    }

    public void commit() {
        if (depth == 0 || --depth > 0) {
            return;
        }
        try {
            if (conn != null) {
                if (rollbackOnly) {
                    conn.rollback();
                } else {
                    conn.commit();
                }
                conn.close();
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        } finally {
            conn = null;
            rollbackOnly = false;
        }
    }

    Connection connection() throws SQLException {
        if (conn == null) {
            conn = DataStore.open();
            conn.setAutoCommit(false);
        }
        return conn;
    }
}
