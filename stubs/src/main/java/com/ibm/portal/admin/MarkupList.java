// Stand-in for the portal server's list of markups (host: portal server): html, xdime and wml.
package com.ibm.portal.admin;

import com.ibm.portal.ListModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MarkupList implements ListModel {

    public Iterator iterator() {
        List<Markup> markups = new ArrayList<>();
        for (String name : new String[] { "html", "xdime", "wml" }) {
            markups.add(() -> name);
        }
        return markups.iterator();
    }
}
