package com.ibm.wps.engine.commands;

import com.ibm.mwp.util.Copyright;
import com.ibm.mwp.util.URLUtil;
import com.ibm.portal.WpsException;
import com.ibm.wps.engine.Command;
import com.ibm.wps.engine.EngineMessages;
import com.ibm.wps.engine.RunData;
import com.ibm.wps.logging.LogManager;
import com.ibm.wps.logging.Logger;
import com.ibm.wps.services.config.Config;
import com.ibm.wps.util.NameValuePairs;

import javax.servlet.ServletRequest;

/* 
 * MWPRedirect
 * 
 *    Redirect command 
 */
public class MWPRedirect extends Command {
    

	static final String copyright = Copyright.COPYRIGHT;

	//#### finals/constants ##############################################################

	// does portal use ssl ? 
	private static final Boolean REDIRECT_SSL = 
		((NameValuePairs) Config.getParameters())
		.getBoolean("redirect.login.ssl", Boolean.FALSE);


	/**
	 * Class logger
	 */
	private static final Logger logger =
		LogManager.getLogManager().getLogger(MWPRedirect.class);
	
	//#### WebSphere Portal Overrides ####################################################
		
	/**
	 * Execute method overrides super.execute() with extra processing
	 * 
	 *
	 * @param runData RunData object
	 */
	public void execute(RunData runData) throws com.ibm.portal.WpsException {
	
		final String METHOD = "execute(RunData)";		
		boolean tracing = logger.isLogging(110);
		if (tracing) logger.entry(110, METHOD , runData);

		ServletRequest request = runData.getRequest();
		
		// The target comes from the mwp.redirect.url request parameter. A disallowed URL comes
		// back as null and is still passed on to sendRedirect.
		String mwpURL = computeRedirectURL(request.getParameter("mwp.redirect.url"),runData);
	
		if (tracing) logger.text(110, METHOD, "Redirecting to " + mwpURL);
		sendRedirect(mwpURL ,runData);

		if (tracing) logger.exit(110, METHOD);

	}
	
	
	
	
	/**
	 * Turns a server-relative URL into an absolute one, using the HTTPS or HTTP host
	 * of the server data depending on the redirect.login.ssl setting; a URL that redirects
	 * may not go to (URLUtil.isRedirectAllowed) gives null, like a missing one.
	 */
	public static String computeRedirectURL(String redirectURL, RunData runData) {
		if (!URLUtil.isRedirectAllowed(redirectURL, runData.getRequest())) {
			return null;
		}
		// change relative URL to absolute URL.
		if (redirectURL != null && redirectURL.length() > 0 && '/' == redirectURL.charAt(0)) {

			// Only a URL that begins with "/" gets a host prefix. For example, "/a/b" becomes the
			// configured host string followed by "/a/b", and every other URL is returned
			// unchanged.
			StringBuffer sb = new StringBuffer( 256 );

			// REDIRECT_SSL is read once, when the class loads, so a change to redirect.login.ssl
			// takes effect only after the class is loaded again.
			if ( REDIRECT_SSL.booleanValue() ) {
				sb.append(runData.getServerData().getHostHTTPS());
			} else {
				sb.append(runData.getServerData().getHostHTTP());
			}
			
			sb.append(redirectURL);
			redirectURL = sb.toString();
		}
		return redirectURL;

	}
	

	/**
	 * Sends a 302 redirect to the given URL.
	 * @param redirectURL URL to redirect to
	 * @param runData RunData object
	 */
	protected void sendRedirect( String redirectURL, RunData runData ) throws WpsException {

		final String METHOD = "sendRedirect(String, RunData)";

		// Redirect URLs require some preparation.
		runData.setRedirectURL( redirectURL );
		// A redirect must have a 3xx status code.
		runData.setStatusCode( 302 );
		// Then execute the redirect.
		try {

			runData.sendRedirect();

		} catch ( Exception e ) {
			logger.text(100, METHOD, "Exception", e);
			// The caught exception is only logged. The WpsException thrown here does not carry it
			// as a cause.
			throw new WpsException(EngineMessages.REDIRECT_FAILED_ERROR);
		}
	}
    
	
}
