// Stand-in for the portal server's event broker (host: portal server): it makes the listeners
// that the product's /config/registration.properties names (event.listeners) and tells them of the
// events they listen for: deletions, deployments and sign-outs, which the engine reports, and, as a
// session listener of the web application, session timeouts.
package com.ibm.wps.engine;

import com.ibm.portal.ObjectID;
import com.ibm.portal.ResourceType;
import com.ibm.portal.events.PageAdministrationEventListener;
import com.ibm.portal.events.PortletAdministrationEventListener;
import com.ibm.portal.events.UserAdministrationEventListener;
import com.ibm.portal.events.UserSessionEventListener;
import com.ibm.portal.puma.User;
import com.ibm.wps.model.Portal;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class EventBroker implements HttpSessionListener {

    private static final String ENDED = EventBroker.class.getName() + ".ended";
    private static List<Object> listeners;

    /** The registered listeners of the type. */
    static synchronized <T> List<T> listeners(Class<T> type) {
        if (listeners == null) {
            listeners = new ArrayList<>();
            Properties registration = new Properties();
            try (InputStream in = EventBroker.class.getResourceAsStream("/config/registration.properties")) {
                registration.load(in);
                for (String name : registration.getProperty("event.listeners", "").split(",")) {
                    listeners.add(Class.forName(name.trim()).getDeclaredConstructor().newInstance());
                }
            } catch (IOException | ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        List<T> found = new ArrayList<>();
        for (Object listener : listeners) {
            if (type.isInstance(listener)) {
                found.add(type.cast(listener));
            }
        }
        return found;
    }

    /** The portal deleted the page, portlet or user with the id. */
    static void deleted(User user, ObjectID id) {
        ResourceType type = id.getResourceType();
        Portal.get().delete(id);
        if (type == ResourceType.CONTENT_NODE) {
            for (PageAdministrationEventListener listener : listeners(PageAdministrationEventListener.class)) {
                listener.deleted(user, id);
            }
        } else if (type == ResourceType.PORTLET) {
            for (PortletAdministrationEventListener listener : listeners(PortletAdministrationEventListener.class)) {
                listener.deleted(user, id);
            }
        } else if (type == ResourceType.USER) {
            for (UserAdministrationEventListener listener : listeners(UserAdministrationEventListener.class)) {
                listener.deleted(user, id);
            }
        }
    }

    /** The portal deployed the web module with the id anew, or updated it. */
    static void deployed(User user, ObjectID id, boolean update) {
        for (PortletAdministrationEventListener listener : listeners(PortletAdministrationEventListener.class)) {
            if (update) {
                listener.modified(user, id);
            } else {
                listener.created(user, id);
            }
        }
    }

    /** The user of the request's session signs out: the session ends. */
    static void sessionEnded(HttpServletRequest request) {
        for (UserSessionEventListener listener : listeners(UserSessionEventListener.class)) {
            listener.end(request);
        }
        request.getSession().setAttribute(ENDED, Boolean.TRUE);
    }

    public void sessionCreated(HttpSessionEvent event) {
    }

    /** A session that did not end with a sign-out timed out. */
    public void sessionDestroyed(HttpSessionEvent event) {
        if (event.getSession().getAttribute(ENDED) == null) {
            for (UserSessionEventListener listener : listeners(UserSessionEventListener.class)) {
                listener.timedOut(event.getSession());
            }
        }
    }
}
