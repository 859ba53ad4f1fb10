// Stand-in for the portal server's list of themes (host: portal server): the XDIME theme of the
// web application (/themes/xdime).
package com.ibm.portal.admin;

import com.ibm.portal.ListModel;

import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

public class ThemeList implements ListModel {

    private static final Theme XDIME = new Theme() {
        public String getResourceRoot() {
            return "xdime";
        }

        public String getTitle(Locale locale) {
            return "XDIME";
        }

        public ListModel getLocales() {
            return Collections.singletonList(Locale.ENGLISH)::iterator;
        }
    };

    public Iterator iterator() {
        return Collections.singletonList(XDIME).iterator();
    }

    public Theme getDefault() {
        return XDIME;
    }
}
