/*
 * Removes stored metadata when a portal page is deleted. Only deleted does any work: it gets the
 * singleton database handle, serializes the page's object ID and asks the database to drop
 * metadata keyed by that ID. Every other page event is ignored.
 */
package com.ibm.mwp.util;

import com.ibm.mwp.db.user.MWPplnDB;
import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.portal.ObjectID;
import com.ibm.portal.WpsException;
import com.ibm.portal.events.PageAdministrationEventListener;
import com.ibm.portal.puma.User;

public final class MWPPLNPageListener implements PageAdministrationEventListener {
	
	public static final long serialVersionUID = 1L;
	
	public static final String COPYRIGHT
	= "\n\n(C) Copyright Northwind Labs 2004, 2005 All Rights Reserved.\n\n";
	
	private static Logger logger = LogManager.getLogManager().getLogger(MWPPLNPageListener.class);
		
	public void administrationFailed(User subject, ObjectID objectID, WpsException exception) {	}
	public void created(User subject, ObjectID objectID) {	}
	public void created(User subject, ObjectID objectID, ObjectID parentObjectID) { }
	public void modified(User subject, ObjectID objectID) { }
	public void contentModified(User subject, ObjectID objectID) { }

	/**
	 * If no database instance is available, the deletion is dropped with no logging and no retry.
	 */
	public void deleted(User subject, ObjectID objectID) {
		
		MWPplnDB db = MWPplnDB.getInstance();
		if (db != null) {
			db.deleteMetadataForContent(ObjectIDHelper.getSerializedID(objectID));
		}	
	}
}
