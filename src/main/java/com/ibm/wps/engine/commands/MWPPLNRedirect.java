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
 * MWPPLNRedirect
 * 
 *    Command redirect from a preload page
 */
public class MWPPLNRedirect extends MWPRedirect {

	static final String copyright = Copyright.COPYRIGHT;

	//#### class member variables ########################################################
	private static final MWPplnDB dbHelper = MWPplnDB.getInstance();


	/**
	 * Class logger
	 */
	private static final Logger logger =
		LogManager.getLogManager().getLogger(MWPPLNRedirect.class);
	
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
		int templateType = 0;
				
		// Get the type of template being used.  This will determine what form
		// data or parameter is being supplied, which in turn determines what
		// we need to do.
		tempParam = request.getParameter("mwpTemplateType");
		if(null != tempParam) {
			// A non-numeric value throws NumberFormatException here, before the no-prompt record
			// or any redirect. If the parameter is absent, the type stays 0.
			templateType = Integer.parseInt(tempParam);
		} 
		
		if (tracing) logger.text(110, METHOD, "Template Type is " + templateType);

		// Check if this is a No Prompt type.  The JSP might set it up so
		// that it thinks this user has already seen the PLN (no PLN should
		// be generated for them later for this content), which will be
		// indicated by the mwpNoPrompt parameter.
		tempParam = request.getParameter("mwpNoPrompt");
		// Only the exact value "1" turns this on.
		if (null != tempParam && "1".equals(tempParam)) {
			String userOID = request.getParameter("mwpUser");
			String contentOID = request.getParameter("mwpContentOID");
			String preloadNoticeID = request.getParameter("mwpPreloadNoticeID");	
			
			// All three IDs are required; a missing one is only logged and the redirect still goes
			// ahead. A non-numeric notice ID makes parseInt throw.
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

		String mwpActionURL = null;
		String mwpBackURL = null;
		String mwpTargetURL = null;
		// A missing URL parameter leaves this null rather than falling back to another field.
		String mwpURL = null;
		
		// Types other than 1, 2 and 3, including the default 0, match no case and leave mwpURL
		// null for computeRedirectURL.
		switch (templateType) {
		
		// authenticate template: just sending them to URL w/o doing anything
		case 1 : 			
			mwpTargetURL = request.getParameter("mwpTargetURL"); 
			if (null != mwpTargetURL) {																
				mwpURL = mwpTargetURL;
			}
			break;
			
			
		// yes/no template: the actionURL + targetURL form data fields have
		// been set by the JSP.  When they select yes, they are sent to the
		// action URL, otherwise to the target URL.
		case 2  : 
			// Only the presence of the button parameter matters, not its value; without it the
			// target URL is used.
			if (null != request.getParameter("mwpYesButton")) { 
				mwpActionURL = request.getParameter("mwpActionURL"); 
				if (null != mwpActionURL) {																
					mwpURL = mwpActionURL;
				}
			} 
			else {
				mwpTargetURL = request.getParameter("mwpTargetURL"); 
				if (null != mwpTargetURL) {																
					mwpURL = mwpTargetURL;
				}
			}
			break;
					
		// alternative authenticate template: the backURL + targetURL form
		// data fields have been set by the JSP.  When they choose Reject,
		// they are sent to the back URL, otherwise to the target URL.
		case 3 : 
			// As in type 2, only whether mwpRejectButton is present decides between the back URL
			// and the target URL.
			if (null != request.getParameter("mwpRejectButton")) { 
				mwpBackURL = request.getParameter("mwpBackURL"); 
				if (null != mwpBackURL) {																
					mwpURL = mwpBackURL;
				}
			} 
			else {
				mwpTargetURL = request.getParameter("mwpTargetURL"); 
				if (null != mwpTargetURL) {																
					mwpURL = mwpTargetURL;
				}
			}
			break;
		}
			
		mwpURL = computeRedirectURL(mwpURL, runData);
		
		if (tracing) logger.text(110, METHOD, "Redirecting to " + mwpURL);
		sendRedirect(mwpURL ,runData);

		if (tracing) logger.exit(110, METHOD);

	}
	

}
