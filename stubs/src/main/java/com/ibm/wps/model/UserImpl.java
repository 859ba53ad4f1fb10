// Stand-in for the portal server's user (host: portal server): a user of the stand-in's data file.
package com.ibm.wps.model;

import com.ibm.portal.ObjectID;
import com.ibm.portal.puma.Group;
import com.ibm.wps.puma.User;
import com.ibm.wps.datastore.id.ObjectIDImpl;

import java.util.ArrayList;
import java.util.List;

public class UserImpl implements User {

    private final ObjectID id;
    String dn;
    final List<String> groups = new ArrayList<>();

    UserImpl(String uid) {
        id = new ObjectIDImpl("user_" + uid);
    }

    public ObjectID getObjectID() {
        return id;
    }

    public String getID() {
        return dn;
    }

    public List getGroups() {
        List<Group> list = new ArrayList<>();
        for (String name : groups) {
            list.add(() -> name);
        }
        return list;
    }
}
