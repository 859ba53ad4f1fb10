// Stand-in for the portal server's bookmark helper (host: portal server): the bookmark of the
// page the request selects.
package com.ibm.wps.engine;

import com.ibm.wps.composition.Composition;
import com.ibm.wps.composition.CompositionMap;
import com.ibm.wps.composition.elements.LayeredContainer;
import com.ibm.wps.model.ContentNodeImpl;
import com.ibm.wps.model.PortalModels;

public class BookmarkUtils {

    /** The URL of the selected page, relative to the engine. */
    public static String makeBookmarkURL(RunData runData) {
        return "?page=" + selected(runData).getObjectID();
    }

    /** The navigation element of the selected page. */
    public static Object getSelectedNavigation(RunData runData, CompositionMap map, Composition root) {
        return new LayeredContainer(selected(runData));
    }

    private static ContentNodeImpl selected(RunData runData) {
        return (ContentNodeImpl) new PortalModels(runData.getRequest()).getSelectedNode();
    }
}
