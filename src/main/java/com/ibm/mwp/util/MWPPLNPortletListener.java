/*
 * Handles portlet administration events the same way as the page listener. When a portlet is
 * deleted, its serialized object ID goes to the same content-metadata deletion, while creation,
 * modification and failure events do nothing.
 */
package com.ibm.mwp.util;

import com.ibm.mwp.db.user.MWPplnDB;
import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.portal.ObjectID;
import com.ibm.portal.WpsException;
import com.ibm.portal.events.PortletAdministrationEventListener;
import com.ibm.portal.puma.User;

public final class MWPPLNPortletListener implements PortletAdministrationEventListener {

	public static final long serialVersionUID = 1L;
	
	public static final String COPYRIGHT
	= "\n\n(C) Copyright Northwind Labs 2004, 2005 All Rights Reserved.\n\n";
	
	private static Logger logger = LogManager.getLogManager().getLogger(MWPPLNPortletListener.class);
	
	public void administrationFailed(User subject, ObjectID objectID, WpsException exception) { }
	public void created(User subject, ObjectID objectID) {	}
	public void modified(User subject, ObjectID objectID) { }

	/**
	 * A null database instance means nothing is deleted, and no error reaches the caller.
	 */
	public void deleted(User subject, ObjectID objectID) {
		
		MWPplnDB db = MWPplnDB.getInstance();
		if (db != null) {
			db.deleteMetadataForContent(ObjectIDHelper.getSerializedID(objectID));
		}	
	}
}
