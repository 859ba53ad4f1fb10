// Stand-in for the device server's connection to a repository (host: device server).
package com.volantis.mcs.repository;

import java.io.File;

public class RepositoryConnection {

    final File folder;

    RepositoryConnection(File folder) {
        this.folder = folder;
    }

    public void disconnect() {
    }
}
