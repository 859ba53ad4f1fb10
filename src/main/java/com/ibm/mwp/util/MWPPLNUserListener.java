/*
 * When a portal user is deleted, removes that user's stored metadata. It uses the user-specific
 * deletion call rather than the content call used for pages and portlets.
 */
package com.ibm.mwp.util;

import com.ibm.mwp.db.user.MWPplnDB;
import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.portal.ObjectID;
import com.ibm.portal.WpsException;
import com.ibm.portal.events.UserAdministrationEventListener;
import com.ibm.portal.puma.User;

public final class MWPPLNUserListener implements UserAdministrationEventListener {

	public static final long serialVersionUID = 1L;
	
	public static final String COPYRIGHT
	= "\n\n(C) Copyright Northwind Labs 2004, 2005 All Rights Reserved.\n\n";
	
	private static Logger logger = LogManager.getLogManager().getLogger(MWPPLNUserListener.class);
	
	public void administrationFailed(User subject, ObjectID objectID, WpsException exception) { }
	public void created(User subject, ObjectID objectID) {	}
	public void modified(User subject, ObjectID objectID) { }

	/**
	 * The user's object ID is serialized before it is passed on; if no database instance exists,
	 * the event is skipped silently.
	 */
	public void deleted(User subject, ObjectID objectID) {
		
		MWPplnDB db = MWPplnDB.getInstance();
		if (db != null) {
			db.deleteMetadataForUser(ObjectIDHelper.getSerializedID(objectID));
		}	
	}
}
