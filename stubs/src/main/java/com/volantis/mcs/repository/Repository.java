// Stand-in for the device server's policy repository (host: device server): the policies of a
// project are the files of a folder, <mcs.repository>/<project> (system property mcs.repository, by
// default target/mcs-repository, where the policy import tool puts them).
package com.volantis.mcs.repository;

import java.io.File;

public class Repository {

    private final File folder;

    public Repository(String project) {
        folder = new File(System.getProperty("mcs.repository", "target/mcs-repository"), String.valueOf(project));
    }

    public RepositoryConnection connect() throws RepositoryException {
        return new RepositoryConnection(folder);
    }
}
