// Stand-in for the device server's database repository (host: device server): the stand-in keeps
// its policies in folders only, so no database repository can be made.
package com.volantis.mcs.repository.jdbc;

import com.volantis.mcs.repository.Repository;
import com.volantis.mcs.repository.RepositoryException;

import java.util.Map;

public class JDBCRepository extends Repository {

    private JDBCRepository() {
        super(null);
    }

    public static JDBCRepository createRepository(Map settings) throws RepositoryException {
        throw new RepositoryException();
    }
}
