// Stand-in for the portal server's engine (host: portal server), mapped to /portal: it reads the
// navigational state from the URL, signs in the user named by the parameter user (standing in for
// the portal's sign-in) or signs out (action=LogoutUser), lets an administrator delete a page,
// portlet or user (admin=delete&id=...) or deploy a web module (admin=deploy|update&id=...), with
// the event broker telling the listeners, makes the request's RunData, runs the engine action or
// the command (parameter command) named in the URL, and forwards to the theme page of the markup.
// The command packages and the CC/PP profile factory come from the product's /config/registration.properties.
package com.ibm.wps.engine;

import com.ibm.portal.ObjectID;
import com.ibm.portal.puma.Group;
import com.ibm.wps.datastore.id.ObjectIDImpl;
import com.ibm.wps.model.Portal;
import com.ibm.wps.puma.User;
import com.ibm.wps.state.PortalState;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ccpp.ProfileFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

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
        if (!resp.isCommitted()) {
            request.getRequestDispatcher("/themes/" + runData.getMarkupName() + "/Default.jsp").forward(request, resp);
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
