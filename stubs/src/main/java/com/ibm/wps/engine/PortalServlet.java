// Stand-in for the portal server's engine (host: portal server), mapped to /portal: it reads the
// navigational state from the URL, signs in the user named by the parameter user (standing in for
// the portal's sign-in) or signs out (action=LogoutUser), lets an administrator delete a page,
// portlet or user (admin=delete&id=...) or deploy a web module (admin=deploy|update&id=...), with
// the event broker telling the listeners, makes the request's RunData, runs the engine action or
// the command (parameter command) named in the URL, delivers a portlet action to the legacy portlet
// container, and forwards to the theme page of the markup; a page without it (the administration
// pages) is an HTML page of its portlets, rendered by the container.
// The command packages and the CC/PP profile factory come from the product's /config/registration.properties.
package com.ibm.wps.engine;

import com.ibm.portal.ObjectID;
import com.ibm.portal.puma.Group;
import com.ibm.wps.datastore.id.ObjectIDImpl;
import com.ibm.wps.model.ContentNodeImpl;
import com.ibm.wps.model.Portal;
import com.ibm.wps.model.PortalModels;
import com.ibm.wps.model.PortletWindowImpl;
import com.ibm.wps.pe.pc.legacy.PortletContainer;
import com.ibm.wps.portlets.admin.shared.AdminNavigationHelper;
import com.ibm.wps.puma.User;
import com.ibm.wps.state.PortalState;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ccpp.ProfileFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.jetspeed.portlet.PortletException;

public class PortalServlet extends HttpServlet {

    private static final String USER = PortalServlet.class.getName() + ".user";
    private static final Logger LOG = Logger.getLogger(PortalServlet.class.getName());

    private final Properties registration = new Properties();

    public void init() throws ServletException {
        // the portal: JNDI names (com.ibm.wps.naming.portal.portalURLContextFactory)
        System.setProperty("java.naming.factory.url.pkgs", "com.ibm.wps.naming");
        try (InputStream in = PortalServlet.class.getResourceAsStream("/config/registration.properties")) {
            registration.load(in);
            ProfileFactory.setInstance((ProfileFactory) Class.forName(registration.getProperty("ccpp.profile.factory"))
                    .getDeclaredConstructor().newInstance());
        } catch (IOException | ReflectiveOperationException e) {
            throw new ServletException(e);
        }
    }

    protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        PortalState state = PortalState.parse(req.getParameterMap());
        HttpSession session = req.getSession();
        if ("LogoutUser".equals(state.action)) {
            EventBroker.sessionEnded(req);
            session.invalidate();
            session = req.getSession();
        }
        String uid = req.getParameter("user");
        if (uid != null && Portal.get().getUser(uid) != null) {
            session.setAttribute(USER, uid);
        }
        User user = Portal.get().getUser((String) session.getAttribute(USER));

        // administration: an administrator deletes a page, portlet or user, or deploys a web module
        String admin = req.getParameter("admin");
        if (admin != null) {
            if (user == null || !user.getGroups().stream().anyMatch(g -> ((Group) g).getName().equals("wpsadmins"))) {
                resp.sendError(HttpServletResponse.SC_FORBIDDEN);
                return;
            }
            ObjectID id = new ObjectIDImpl(req.getParameter("id"));
            if (admin.equals("delete")) {
                EventBroker.deleted(user, id);
            } else {
                EventBroker.deployed(user, id, admin.equals("update"));
            }
        }

        PortalRequest request = new PortalRequest(req);
        request.setAttribute(PortalState.REQUEST_ATTRIBUTE, state);
        request.setAttribute("com.ibm.portal.puma.request-user", user);
        RunData runData = new RunData(request, resp, user);

        String command = state.action != null ? state.action : req.getParameter(Tracker.PARAMETER_COMMAND);
        if (command != null && !command.equals("LoginUser") && !command.equals("LogoutUser")) {
            run(command, runData);
        }
        // the page manager's choice of the node whose properties an admin portlet edits
        if (req.getParameter("anh.node") != null) {
            request.setAttribute("com.ibm.wps.ANH", new AdminNavigationHelper(request));
        }
        ContentNodeImpl page = (ContentNodeImpl) new PortalModels(request).getSelectedNode();
        List<PortletWindowImpl> windows = Portal.get().getPortletWindows(page);
        try {
            for (PortletWindowImpl window : windows) {
                PortletContainer.action(request, resp, window);
            }
            if (resp.isCommitted()) {
                return;
            }
            if (page.supportsMarkup(runData.getMarkupName())) {
                request.getRequestDispatcher("/themes/" + runData.getMarkupName() + "/Default.jsp").forward(request, resp);
                return;
            }
            // a page of HTML portlets, the administration pages
            resp.setContentType("text/html; charset=UTF-8");
            PrintWriter out = resp.getWriter();
            String title = page.getTitle(request.getLocale());
            out.print("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>\n");
            for (PortletWindowImpl window : windows) {
                out.print("<div class=\"portlet\">");
                PortletContainer.render(request, resp, window);
                out.print("</div>\n");
            }
            out.print("</body></html>\n");
        } catch (PortletException e) {
            throw new ServletException(e);
        }
    }

    /** Runs the command of that name from the first command package that has it. */
    private void run(String name, RunData runData) {
        for (String pkg : registration.getProperty("command.packages").split(",")) {
            Class<?> type;
            try {
                type = Class.forName(pkg.trim() + "." + name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                ((Command) type.getDeclaredConstructor().newInstance()).execute(runData);
            } catch (Exception e) {
                LOG.log(Level.SEVERE, "command " + name + " failed", e);
            }
            return;
        }
        LOG.warning("no command " + name);
    }
}
