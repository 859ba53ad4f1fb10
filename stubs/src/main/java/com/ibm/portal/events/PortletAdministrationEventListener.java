// Stand-in for the portal server's listener of portlet administration (host: portal server).
package com.ibm.portal.events;

import com.ibm.portal.ObjectID;
import com.ibm.portal.WpsException;
import com.ibm.portal.puma.User;

public interface PortletAdministrationEventListener {

    void administrationFailed(User subject, ObjectID objectID, WpsException exception);

    void created(User subject, ObjectID objectID);

    void modified(User subject, ObjectID objectID);

    void deleted(User subject, ObjectID objectID);
}
