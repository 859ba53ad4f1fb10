// Stand-in for the portal server's listener of user sessions (host: portal server).
package com.ibm.portal.events;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public interface UserSessionEventListener {

    void loginFailed(HttpServletRequest request, int errorCode);

    void start(HttpServletRequest request);

    void end(HttpServletRequest request);

    void timedOut(HttpSession session);
}
