// Stand-in for the device server's manager of image components (host: device server): the image
// components of a repository are its files ending in .mimg, named /<file name>.
package com.volantis.mcs.repository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageRepositoryManager {

    public ImageRepositoryManager(RepositoryConnection connection) {
    }

    public RepositoryEnumeration enumerateImageComponentNames(RepositoryConnection connection) throws RepositoryException {
        List<String> names = new ArrayList<>();
        String[] files = connection.folder.list((dir, name) -> name.endsWith(".mimg"));
        for (String file : files == null ? new String[0] : files) {
            names.add("/" + file);
        }
        Collections.sort(names);
        return new RepositoryEnumeration(names.iterator());
    }
}
