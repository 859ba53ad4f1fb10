/*
 * Intercepts each request in the filter chain, optionally traces its cookies, headers, parameters
 * and paths, and stores a RunData on the request for later code to retrieve. The request then
 * takes one of three routes: a preload-notice redirect chosen by button parameters, a redirect
 * named by a parameter, or the rest of the chain. Afterwards, a redirect URL left as a request
 * attribute by downstream code triggers a further redirect. handleRedirect forwards
 * server-relative URLs inside the application and sends all others to the client. init must run
 * first, because it sets the servlet context and initializes MCSUtil.
 */
package com.ibm.mwp.engine;

import com.ibm.mwp.db.user.MWPplnDB;
import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.mwp.nls.AggrMsgs;
import com.ibm.mwp.util.URLUtil;
import com.ibm.mwp.util.mcs.MCSUtil;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Enumeration;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The MWPFilter filter looks for a specially formed request for specific pda operation
 */
public final class MWPFilter implements Filter {
	private static final String COPYRIGHT = "\n\n(C) Copyright Example Corp. 2004, 2005 All Rights Reserved.\n\n";

	private static final Logger logger = LogManager.getLogManager().getLogger(MWPFilter.class);

	/**
	 * Set once in init and handed to each RunData created in doFilter.
	 */
	private ServletContext context = null;

	/**
	 * Shared instance used by handlePLNRedirect to record a subscriber's do-not-prompt choice on
	 * the session.
	 */
	private static MWPplnDB dbHelper = MWPplnDB.getInstance();

	/**
	 * The trigger parameter must equal PLN_REDIRECT_TRIGGER_VALUE exactly for the preload-notice
	 * route to run.
	 */
	public static final String PLN_REDIRECT_TRIGGER = "mwp.pln.redirect";
	public static final String PLN_REDIRECT_TRIGGER_VALUE = "21";
	/**
	 * Used both as a request parameter name and as a request attribute name checked after the
	 * chain returns.
	 */
	public static final String PDA_REDIRECT = "mwp.redirect.url";

	/**
	 * @see javax.servlet.Filter#init(FilterConfig)
	 */
	public void init(final FilterConfig filterConfig) throws ServletException {
		// Kept for RunData and needed before any request arrives, so doFilter relies on init
		// having run.
		context = filterConfig.getServletContext();
		// Initialize the MCS Utility
		MCSUtil.init(context);
	}

	/**
	 * @see javax.servlet.Filter#doFilter(ServletRequest, ServletResponse, FilterChain)
	 */
	public void doFilter(final ServletRequest request, final ServletResponse response, final FilterChain chain)
			throws IOException, ServletException {
		final String METHOD = "doFilter(ServletRequest request, ServletResponse response, FilterChain chain)";
		// Read once so the pre and post trace blocks either both run or both stay silent for the
		// same request.
		boolean isTracing = logger.isLogging(112);
		if (isTracing) {
			// The request is cast to HttpServletRequest here and below, so this filter assumes
			// HTTP requests.
			logger.entry(112, METHOD, new Object[] { request, response, chain });
			// Output all the request information
			HttpServletRequest hRequest = (HttpServletRequest) request;

			// Cookie Information
			logger.text(112, METHOD, "Cookies:");
			Cookie[] cookies = hRequest.getCookies();
			// getCookies returns null when the request has no cookies, so the null check stops the
			// loop before any access.
			for (int i = 0; null != cookies && i < cookies.length; i++) {
				StringBuffer cookieInfo = new StringBuffer(1024);
				cookieInfo.append("Cookie #").append(i + 1).append(", Name:  ").append(cookies[i].getName()).append('\n');
				cookieInfo.append("Path:  ").append(cookies[i].getPath()).append('\n');
				cookieInfo.append("Domain:  ").append(cookies[i].getDomain()).append('\n');
				cookieInfo.append("Value:  ").append(cookies[i].getValue()).append('\n');
				cookieInfo.append("Comment:  ").append(cookies[i].getComment()).append('\n');
				cookieInfo.append("MaxAge:  ").append(cookies[i].getMaxAge()).append('\n');
				cookieInfo.append("Is Secure:  ").append(cookies[i].getSecure()).append('\n');
				cookieInfo.append("Version:  ").append(cookies[i].getVersion());
				logger.text(112, METHOD, cookieInfo.toString());
			}

			// Header Information
			logger.text(112, METHOD, "Header Information:");
			String headerName = null;
			Enumeration enumHeader = hRequest.getHeaderNames();
			while (enumHeader.hasMoreElements()) {
				headerName = (String) enumHeader.nextElement();
				Enumeration enumValues = hRequest.getHeaders(headerName);
				// Counts the values of one header name from 1, so a header sent twice logs as #1
				// and #2.
				int x = 0;
				while (enumValues.hasMoreElements()) {
					logger.text(112, METHOD, new StringBuffer("Header ").append(headerName).append(" #")
							.append(++x).append(", value:  ").append(enumValues.nextElement()).toString());
				}
			}

			// Parameter Information
			logger.text(112, METHOD, "Parameter Information:");
			String parameterName = null;
			Enumeration enumParameterNames = hRequest.getParameterNames();
			while (enumParameterNames.hasMoreElements()) {
				parameterName = (String) enumParameterNames.nextElement();
				String[] values = hRequest.getParameterValues(parameterName);
				// Each value of a multi-valued parameter gets its own numbered line.
				for (int i = 0; null != values && i < values.length; i++) {
					logger.text(112, METHOD, new StringBuffer("Parameter ").append(parameterName).append(" #")
							.append(i + 1).append(", value:  ").append(values[i]).toString());
				}
			}

			logger.text(112, METHOD, new StringBuffer("Pre doFilter()  Context Path is. . .  ").append(
					hRequest.getContextPath()).toString());

			logger.text(112, METHOD, new StringBuffer("Pre doFilter()  Servlet Path is. . .  ").append(
					hRequest.getServletPath()).toString());

			logger.text(112, METHOD, new StringBuffer("Pre doFilter()  Path Info is. . .  ").append(
					hRequest.getPathInfo()).toString());

			logger.text(112, METHOD, new StringBuffer("Pre doFilter()  Request URL is. . .  ").append(
					(Object) hRequest.getRequestURL()).toString());

			logger.text(112, METHOD, new StringBuffer("Pre doFilter()  Request URI is. . .  ").append(
					hRequest.getRequestURI()).toString());

			logger.text(112, METHOD, new StringBuffer("Pre doFilter()  Response Character Encoding is. . .  ")
					.append(response.getCharacterEncoding()).toString());

			logger.text(112, METHOD, new StringBuffer("Pre doFilter()  Request Character Encoding is. . .  ")
					.append(request.getCharacterEncoding()).toString());
		}

		// stash RunData as an attribute
		new RunData(context, (HttpServletRequest) request, (HttpServletResponse) response);

		// Reused below to hold the attribute-based redirect after the chosen route has finished.
		String redirectUrl = null;
		String triggerValue = request.getParameter(PLN_REDIRECT_TRIGGER);
		// Calling equals on the constant means a missing parameter (null) simply falls through to
		// the next check.
		if (PLN_REDIRECT_TRIGGER_VALUE.equals(triggerValue)) { // look for our pln special operation (mwp.pln.redirect=21)
			handlePLNRedirect((HttpServletRequest) request, (HttpServletResponse) response);
		} else if (null != (redirectUrl = request.getParameter(PDA_REDIRECT))) { // a redirect has been specified
			handleRedirect(redirectUrl, (HttpServletRequest) request, (HttpServletResponse) response);
		} else {
			// Send the request down the filter chain.
			chain.doFilter(request, response);
		}

		// look for the redirect attribute - operations can set their own redirect URL under this name
		redirectUrl = (String) request.getAttribute(PDA_REDIRECT);
		// Runs after whichever route was taken, so an operation reached through the chain can
		// still ask for a redirect by setting this attribute.
		if (redirectUrl != null) {
			handleRedirect(redirectUrl, (HttpServletRequest) request, (HttpServletResponse) response);
		}

		// Repeats the path and encoding trace so it can be compared with the values logged before
		// the routes ran.
		if (isTracing) {
			HttpServletRequest hRequest = (HttpServletRequest) request;
			logger.text(112, METHOD, new StringBuffer("Post doFilter()  Context Path is. . .  ").append(
					hRequest.getContextPath()).toString());

			logger.text(112, METHOD, new StringBuffer("Post doFilter()  Servlet Path is. . .  ").append(
					hRequest.getServletPath()).toString());

			logger.text(112, METHOD, new StringBuffer("Post doFilter()  Path Info is. . .  ").append(
					hRequest.getPathInfo()).toString());

			logger.text(112, METHOD, new StringBuffer("Post doFilter()  Request URL is. . .  ").append(
					(Object) hRequest.getRequestURL()).toString());

			logger.text(112, METHOD, new StringBuffer("Post doFilter()  Request URI is. . .  ").append(
					hRequest.getRequestURI()).toString());

			logger.text(112, METHOD, new StringBuffer("Post doFilter()  Response Character Encoding is. . .  ")
					.append(response.getCharacterEncoding()).toString());

			logger.text(112, METHOD, new StringBuffer("Post doFilter()  Request Character Encoding is. . .  ")
					.append(request.getCharacterEncoding()).toString());
			logger.exit(112, METHOD);
		}
	}

	/**
	 * @see javax.servlet.Filter#destroy()
	 */
	public void destroy() {
	}

	/**
	 * Looks at the query parameters and handles the request based on the mwpButton and mwpURL parameters
	 */
	private void handlePLNRedirect(final HttpServletRequest request, final HttpServletResponse response) throws IOException,
			ServletException {
		final String METHOD = "handlePLNRedirect(HttpServletRequest request, HttpServletResponse response)";
		boolean isTracing = logger.isLogging(112);
		if (isTracing) {
			logger.entry(112, METHOD, new Object[] { request, response });
		}

		// If there's a "do not prompt" flag, honor it.
		String doNotPromptFlag = null;
		// Only the exact value "1" records the do-not-prompt choice; any other value skips it.
		if (null != (doNotPromptFlag = request.getParameter("mwpNoPrompt"))
				&& "1".equals(doNotPromptFlag)) {
			final String contentOID = request.getParameter("mwpContentOID");
			final String preloadNoticeID = request.getParameter("mwpPreloadNoticeID");
			// The regex allows an optional minus and 1 to 9 digits, so parseInt cannot overflow;
			// for example "1234567890" has ten digits and is logged as an error instead.
			if (null != contentOID && null != preloadNoticeID && preloadNoticeID.matches("-?[0-9]{1,9}")) {
				dbHelper.setPromptSubscriber(request.getSession(), Integer.parseInt(preloadNoticeID), contentOID, false);
			} else {
				logger.message(100, METHOD, AggrMsgs.DO_NOT_PROMPT_ERROR_3, new Object[] { preloadNoticeID, contentOID });
			}
		}

		String preloadURL = null;
		// Buttons are checked in order 1 to 5 and the first one present picks its matching URL; if
		// none is present, preloadURL stays null and handleRedirect treats it as an empty URL.
		if (request.getParameter("mwpButton1") != null) {
			preloadURL = request.getParameter("mwpURL1");
		} else if (request.getParameter("mwpButton2") != null) {
			preloadURL = request.getParameter("mwpURL2");
		} else if (request.getParameter("mwpButton3") != null) {
			preloadURL = request.getParameter("mwpURL3");
		} else if (request.getParameter("mwpButton4") != null) {
			preloadURL = request.getParameter("mwpURL4");
		} else if (request.getParameter("mwpButton5") != null) {
			preloadURL = request.getParameter("mwpURL5");
		}

		if (isTracing) {
			logger.text(112, METHOD, new StringBuffer("Redirect URL is:  ").append(preloadURL).toString());
		}
		// The redirect happens whether or not the do-not-prompt step above succeeded.
		handleRedirect(preloadURL, request, response);
		if (isTracing) {
			logger.exit(112, METHOD);
		}
	}

	/**
	 * Handle a redirect
	 */
	private void handleRedirect(String redirectURL, final HttpServletRequest request, final HttpServletResponse response)
			throws IOException, ServletException {
		final String METHOD = "handleRedirect(String redirectURL, HttpServletRequest request, HttpServletResponse response)";
		boolean isTracing = logger.isLogging(112);
		if (isTracing) {
			logger.entry(112, METHOD, new Object[] { redirectURL, request, response });
		}

		// default the url to something useful
		if (null == redirectURL) {
			// An empty string does not start with "/", so a missing URL always ends in a client
			// redirect instead of a forward.
			redirectURL = "";
		}
		// Encoding happens before the "/" test, so any text the container adds, such as a session
		// id, is part of what gets forwarded.
		redirectURL = response.encodeRedirectURL(redirectURL);

		if (isTracing) {
			logger.text(112, METHOD, new StringBuffer("Redirect URL is:  ").append(redirectURL).toString());
		}

		// if this looks like a server-relative request, drop the first path segment
		// and forward the remainder within this application
		if (redirectURL.startsWith("/")) {
			// Drops the first path segment: "/ctx/page?x=1" finds '/' at index 4 and becomes
			// "/page?x=1", while "/page" has no second slash and stays as it is.
			int index = redirectURL.indexOf('/', 1);
			if (-1 != index) {
				redirectURL = redirectURL.substring(index);
			}

			// a path that climbs up or into the application's protected folders is not found
			final String path = URLDecoder.decode(redirectURL.split("\\?")[0], "UTF-8").toUpperCase();
			if (path.contains("/..") || path.contains("/WEB-INF") || path.contains("/META-INF")) {
				// A path matching any of these tests gets a 404 and no forward.
				response.sendError(HttpServletResponse.SC_NOT_FOUND);
			} else {
				// do the actual forward to the servlet
				final RequestDispatcher dispatcher = request.getRequestDispatcher(redirectURL);
				// Forwards to the remaining path within this application, so the forward target
				// never includes the dropped first segment.
				dispatcher.forward(request, response);
			}
		} else {
			// a URL to a host that redirects may not go to is treated like a missing one
			if (!URLUtil.isRedirectAllowed(redirectURL, request)) {
				// A disallowed URL is replaced by the empty string rather than refused, so the
				// client still receives a redirect.
				redirectURL = "";
			}
			// encode the URL that goes back to the client and respond
			redirectURL = response.encodeRedirectURL(redirectURL);
			// Sends the URL as it stands after the check above, either the original or the emptied
			// one.
			response.sendRedirect(redirectURL);
		}
		if (isTracing) {
			logger.exit(112, METHOD);
		}
	}
}
