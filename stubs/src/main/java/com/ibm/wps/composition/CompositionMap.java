// Stand-in for the portal server's compositions of a request (host: portal server): one for each
// node of the stand-in's content.
package com.ibm.wps.composition;

import com.ibm.portal.ObjectID;
import com.ibm.wps.engine.RunData;
import com.ibm.wps.model.Portal;

public class CompositionMap {

    public static CompositionMap from(RunData runData) {
        return new CompositionMap();
    }

    public Composition getRootComposition() {
        return get(Portal.get().resolveUniqueName("wps.content.root"));
    }

    /** The composition of the node with the id, or null. */
    public Composition get(ObjectID id) {
        return id == null || Portal.get().getNode(id) == null ? null : new Composition(id);
    }
}
