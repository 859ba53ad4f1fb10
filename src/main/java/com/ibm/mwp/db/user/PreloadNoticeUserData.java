package com.ibm.mwp.db.user;

import com.ibm.portal.puma.User;

import javax.servlet.http.HttpSession;

/**
 * An object that represents additional user data for a preload notice.
 * This data includes the prompt flag, display count and the time of last display.
 *
 */
public class PreloadNoticeUserData {

	/** Version numbering */
	private static final long serialVersionUID = 1L;

	/** Copyright statement. */
	private static final String COPYRIGHT = "\n\n(C) Copyright Example Vendor 2004, 2005 All Rights Reserved.\n\n";

	/**
	 * A new instance has a display count of 0, a last display time of 0 and prompting on, and it
	 * has no user, content ID or additional data until they are set.
	 */
	private int preloadNoticeID;
	private User user;
	private String contentId;
	private int displayCount = 0; // Number of prior displays
    private long lastDisplayTime = 0L; // Time last displayed
	private boolean doPrompt = true; // Prompt user again?


    /**
     * Marked transient, so the session reference is not kept if an instance is serialized.
     */
    private transient HttpSession httpSession = null;

    private java.lang.Object additionalData = null ;



	/**
		Used by an application to get the current users display count.

		@return Current users display count.
	*/
	public int getDisplayCount() { return displayCount; }


	/**
		Used by an application to get the current users prompt state.

		@return prompt state
	*/
	public boolean doPrompt() { return doPrompt; }


	/**
		Used by an application to get last display time.

		@return last display time
	*/
	public long getLastDisplayTime() { return lastDisplayTime; }


	/**
		Used by the application to set the current users display count.

		@param displayCount The current users display count.
	*/
	public void setDisplayCount(int displayCount) { this.displayCount = displayCount; }


	/**
		Used by the application to set the current users prompt state.

		@param doPrompt The current users prompt state.
	*/
	public void setPrompt(boolean doPrompt) { this.doPrompt = doPrompt; }


	/**
		Used by the application to set the current users last display time.

		@param lastDisplayTime The current users last display time.
	*/
	public void setLastDisplayTime(long lastDisplayTime) { this.lastDisplayTime = lastDisplayTime; }


    /**
     * Used to return the value of the contentID field
     *
     * @return    The contentID value
     */
    public String getContentID() {
        return contentId;
    }


	/**
		Used to return the value of the preloadNoticeID field.

		@return    The preloadNoticeID value
	*/
	public int getPreloadNoticeID() {
	    return preloadNoticeID;
	}

	/**
		Used to return the user object.

		@return    The User object
	*/
	public User getUser()
	{ return user; }


	/**
		Used by the application to set the content ID of the notice.

		@param contentID The ID of the content this is for
	*/
	public void setContent(String contentID) { this.contentId = contentID; }

	/**
		Used by the application to set the preload notice ID.

		@param preloadNoticeID The preloadNoticeID.
	*/
	public void setPreloadNoticeID(int preloadNoticeID) { this.preloadNoticeID = preloadNoticeID; }


	/**
		Used by the application to set the user of the notice.

		@param user The user object.
	*/
	public void setUser(User user) { this.user = user; }


	/**
		Used by the application to get the HttpSession.

		This is just some convenient data so we can access the HttpSession
		without having to pass it everywhere we want to access it.

		@return HttpSession
	*/
	public HttpSession getHttpSession() { return httpSession; }

	/**
		Used by the application to set the HttpSession.

		This is just some convenient data so we can access the HttpSession
		without having to pass it everywhere we want to access it.


		@param httpSession the HttpSession
	*/
	public void setHttpSession(HttpSession httpSession) {
		this.httpSession = httpSession;
	}

	/**
	 * Returns a string representation of this object
	 * @return a description of this user data
	 */
	public String toString()
	{

	  // The content ID, session and additional data are left out. The user is printed through its
	  // own toString, and a null user prints as "null".
	  return "[PLN_ID= " + preloadNoticeID +
	         " User= " + user +
	         " count= " + displayCount +
	         " time= " + lastDisplayTime +
	         " prompt= " + doPrompt +
	         "]";

	}

  	/**
  	    Used by the application to get additional user-specific data.

     	@return additional data connected to the content
     	*/
	public java.lang.Object getAdditionalData() { return additionalData; }


  /** Used by the application to set additional user-specific data.

      @param object connected to the content
      */
  public void setAdditionalData(java.lang.Object object) { additionalData = object; }

}
