package com.ibm.mwp.engine;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The RunData is a class that wraps up the information being passed to an operation.
 */
public final class RunData {
	private static final String COPYRIGHT = "\n\n(C) Copyright Example Corp. 2004, 2005 All Rights Reserved.\n\n";

	/**
	 * This constant is used to store the local RunData as an attribute on the ServletRequest.
	 */
	public static final String RUNDATA_ATTRIBUTE_KEY = "com.ibm.mwp.engine.RunData.0610";

	private ServletContext servletContext = null;
	private HttpServletRequest request = null;
	private HttpServletResponse response = null;

	/**
	 * Creates the RunData and stores it on the request.
	 * 
	 * @param ctx
	 * @param request
	 * @param response
	 */
	public RunData(final ServletContext ctx, final HttpServletRequest request, final HttpServletResponse response) {
		servletContext = ctx;
		this.request = request;
		this.response = response;
		// The fields are assigned before this call so that from() never sees a half-built object.
		// A second RunData built on the same request replaces the first one under this key. A null
		// request throws here.
		request.setAttribute(RUNDATA_ATTRIBUTE_KEY, this);
	}

	/**
	 * returns the servletContext
	 * 
	 * @return ServletContext
	 */
	public ServletContext getServletContext() {
		return servletContext;
	}

	/**
	 * Returns the response
	 * 
	 * @return HttpServletResponse
	 */
	public HttpServletResponse getResponse() {
		return response;
	}

	/**
	 * Returns the request
	 * 
	 * @return HttpServletRequest
	 */
	public HttpServletRequest getRequest() {
		return request;
	}

	/**
	 * Find RunData on this request
	 */
	public static RunData from(final ServletRequest request) {
		// Returns null when no RunData was built for this request, and throws ClassCastException
		// if another type sits under the key.
		return (RunData) request.getAttribute(RUNDATA_ATTRIBUTE_KEY);
	}
}
