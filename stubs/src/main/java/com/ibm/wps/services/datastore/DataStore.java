// Stand-in for the portal server's datastore service (host: portal server): connections to an
// embedded Apache Derby database (system property wps.datastore.url, by default under target/).
// A database without tables gets the product's tables from its schema file /config/mwp-schema.sql.
package com.ibm.wps.services.datastore;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Scanner;

public class DataStore {

    private static final ThreadLocal<Transaction> TRANSACTIONS = ThreadLocal.withInitial(Transaction::new);

    public static Transaction getTransaction() {
        return TRANSACTIONS.get();
    }

    /** A connection of the thread's transaction when one is active (closing it leaves the transaction open), else a new one. */
    public static Connection getConnection() throws SQLException {
        final Transaction tx = getTransaction();
        if (tx.getStatus() == Transaction.STATUS_NO_TRANSACTION) {
            return open();
        }
        final Connection conn = tx.connection();
        return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class[] { Connection.class },
                (proxy, method, args) -> {
                    try {
                        return "close".equals(method.getName()) ? null : method.invoke(conn, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
    }

    public static int getFetchSize() {
        return -1;
    }

    /** Derby returns one result per update. */
    public static int getDBMS() {
        return 0;
    }

    static synchronized Connection open() throws SQLException {
        Connection conn = DriverManager.getConnection(System.getProperty("wps.datastore.url", "jdbc:derby:target/wpsdb;create=true"));
        // a database without tables gets the schema
        if (!conn.getMetaData().getTables(null, null, "%", new String[] { "TABLE" }).next()) {
            InputStream in = DataStore.class.getResourceAsStream("/config/mwp-schema.sql");
            if (in != null) {
                try (Scanner sql = new Scanner(in, "UTF-8").useDelimiter(";\\s*"); Statement st = conn.createStatement()) {
                    while (sql.hasNext()) {
                        st.execute(sql.next());
                    }
                }
            }
        }
        return conn;
    }
}
