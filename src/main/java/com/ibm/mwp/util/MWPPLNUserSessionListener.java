/*
 * Writes session data to the database when a portal user session finishes. Both end and timedOut
 * pass the HttpSession to writeSession on the singleton database, and login and start events are
 * ignored.
 */
package com.ibm.mwp.util;

import com.ibm.mwp.db.user.MWPplnDB;
import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.portal.events.UserSessionEventListener;
import com.ibm.portal.puma.User;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public final class MWPPLNUserSessionListener implements UserSessionEventListener {

	public static final long serialVersionUID = 1L;
	
	public static final String COPYRIGHT
	= "\n\n(C) Copyright Northwind Labs 2004, 2005 All Rights Reserved.\n\n";
	
	private static Logger logger = LogManager.getLogManager().getLogger(MWPPLNUserSessionListener.class);

	public void loginFailed(HttpServletRequest request, int errorCode) { }
	public void start(HttpServletRequest request) { }
	
	public void end(HttpServletRequest request) {
		
		final String METHOD = "end(javax.servlet.http.HttpServletRequest request)";
		
		if (logger.isLogging(112)) {
			logger.entry(112, METHOD);
		}
		
		// getSession() with no argument creates a session if the request has none, so writeSession
		// still gets a session object.
		HttpSession session = request.getSession();
		MWPplnDB db = MWPplnDB.getInstance();
		if (db != null) {
			User user = (User)request.getAttribute("com.ibm.portal.puma.request-user");
			db.writeSession(session);
		}	
		
		if (logger.isLogging(112)) {
			logger.exit(112, METHOD);
		}
	}
	
	/**
	 * A timeout supplies the session directly, with no request, so the session is written as
	 * given; a null database instance skips the write.
	 */
	public void timedOut(HttpSession session) {

		final String METHOD = "timedOut(javax.servlet.http.HttpSession session)";
		
		if (logger.isLogging(112)) {
			logger.entry(112, METHOD);
		}
		
		MWPplnDB db = MWPplnDB.getInstance();
		if (db != null) {
			db.writeSession(session);
		}		
		
		if (logger.isLogging(112)) {
			logger.exit(112, METHOD);
		}
	}
}
