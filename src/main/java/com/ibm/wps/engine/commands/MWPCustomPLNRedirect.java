package com.ibm.wps.engine.commands;

import com.ibm.mwp.db.user.MWPplnDB;
import com.ibm.mwp.nls.AggrMsgs;
import com.ibm.mwp.util.Copyright;
import com.ibm.wps.engine.RunData;
import com.ibm.wps.logging.LogManager;
import com.ibm.wps.logging.Logger;
import com.ibm.wps.portlets.customizer.utils.ContextInfo;

import javax.servlet.http.HttpServletRequest;

/* 
 * MWPCustomPLNRedirect
 * 
 *    Command redirect from a custom preload notice page
 */
public class MWPCustomPLNRedirect extends MWPRedirect {

	static final String copyright = Copyright.COPYRIGHT;

	//#### class member variables ########################################################
	private static final MWPplnDB dbHelper = MWPplnDB.getInstance();


	/**
	 * Class logger
	 */
	private static final Logger logger =
		LogManager.getLogManager().getLogger(MWPCustomPLNRedirect.class);
	
	//#### WebSphere Portal Overrides ####################################################
		
	/**
	 * Execute method overrides super.execute() to do Content specific processing
	 * 
	 *
	 * @param runData RunData object
	 */
	public void execute(RunData runData) throws com.ibm.portal.WpsException {
	
		final String METHOD = "execute(RunData)";		
		boolean tracing = logger.isLogging(110);
		if (tracing) logger.entry(110, METHOD , runData);

		HttpServletRequest request = runData.getRequest();
		
		
		String tempParam = null;

		// Check if this is a No Prompt type.  The JSP might set it up so
		// that it thinks this user has already seen the PLN (no PLN should
		// be generated for them later for this content), which will be
		// indicated by the mwpNoPrompt parameter.
		tempParam = request.getParameter("mwpNoPrompt");
		// The no-prompt record is written before the redirect, whichever button was pressed.
		if (null != tempParam && "1".equals(tempParam)) {
			String userOID = request.getParameter("mwpUser");
			String contentOID = request.getParameter("mwpContentOID");
			String preloadNoticeID = request.getParameter("mwpPreloadNoticeID");	
			
			// All three IDs are required; a missing one is only logged and the redirect below
			// still happens. A non-numeric notice ID makes parseInt throw before anything is
			// recorded.
			if (null != userOID && null != contentOID && null != preloadNoticeID) {
				dbHelper.setPromptSubscriber(request.getSession(), 
									 Integer.parseInt(preloadNoticeID),
									 ContextInfo.getObjectIDFromString(userOID),
									 ContextInfo.getObjectIDFromString(contentOID),
									 false);
			}
			else {
				logger.message(100, METHOD, AggrMsgs.DO_NOT_PROMPT_ERROR_3, new Object[] {preloadNoticeID, userOID, contentOID});
			}
		}			

		// Buttons are checked in order 1 to 5 and the first one present wins, so only its URL is
		// used; the button's value is ignored. With no button pressed, null is handed on to
		// computeRedirectURL.
		String mwpURL = null;
		
		// CustomPLN: there is up to 5 buttons on the custom PLN page 
		if (request.getParameter("mwpButton1") != null)
			mwpURL = request.getParameter("mwpURL1"); 
		else if (request.getParameter("mwpButton2") != null)
			mwpURL = request.getParameter("mwpURL2"); 
		else if (request.getParameter("mwpButton3") != null)
			mwpURL = request.getParameter("mwpURL3");
		else if (request.getParameter("mwpButton4") != null)
			mwpURL = request.getParameter("mwpURL4");
		else if (request.getParameter("mwpButton5") != null)
			mwpURL = request.getParameter("mwpURL5");
			
			
		mwpURL = computeRedirectURL(mwpURL, runData);
		
		if (tracing) logger.text(110, METHOD, "Redirecting to " + mwpURL);
		sendRedirect(mwpURL ,runData);

		if (tracing) logger.exit(110, METHOD);

	}
	

}
