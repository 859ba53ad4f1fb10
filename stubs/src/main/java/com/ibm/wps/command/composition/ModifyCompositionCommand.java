// Stand-in for the portal server's command that changes a page (host: portal server): sets and
// removes the parameters of a node of the stand-in's content.
package com.ibm.wps.command.composition;

import com.ibm.portal.puma.User;
import com.ibm.wps.command.ObjectKey;
import com.ibm.wps.model.ContentNodeImpl;
import com.ibm.wps.model.Portal;
import com.ibm.wps.model.factory.ModelContext;

import java.util.LinkedHashMap;
import java.util.Map;

public class ModifyCompositionCommand {

    private ObjectKey composition;
    private final Map<String, String> changes = new LinkedHashMap<>();

    public void setModelContext(ModelContext context) {
    }

    public void setUser(User user) {
    }

    public void setComposition(ObjectKey composition) {
        this.composition = composition;
    }

    public void setParameter(String name, String value) {
        changes.put(name, value);
    }

    /** Removes the parameter; the second argument is the value to remove, null for any. */
    public void removeParameter(String name, String value) {
        changes.put(name, null);
    }

    public void execute() throws Exception {
        ContentNodeImpl node = Portal.get().getNode(composition.getObjectID());
        if (node == null) {
            throw new IllegalArgumentException("no node " + composition.getObjectID());
        }
        for (Map.Entry<String, String> change : changes.entrySet()) {
            node.setParameter(change.getKey(), change.getValue());
        }
        changes.clear();
    }
}
