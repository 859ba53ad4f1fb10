// Stand-in for the portal server's navigational state (host: portal server): the selected page,
// screen template, locale, tools flag, the engine action with its parameters, and the portlet
// modes. It is read from and written to the query of an engine URL.
package com.ibm.wps.state;

import com.ibm.portal.ObjectID;
import com.ibm.portal.state.StateHolderController;
import com.ibm.wps.datastore.id.ObjectIDImpl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class PortalState implements StateHolderController {

    /** The request attribute that holds the state of the request. */
    public static final String REQUEST_ATTRIBUTE = PortalState.class.getName();

    public ObjectID selection;
    public String screenTemplate;
    public Locale locale;
    public boolean showTools;
    public String action;
    public Map<String, String[]> actionParameters = new LinkedHashMap<>();
    public Map<String, String> portletModes = new LinkedHashMap<>();

    /** The state of the query parameters of an engine URL. */
    public static PortalState parse(Map<String, String[]> parameters) {
        PortalState state = new PortalState();
        for (Map.Entry<String, String[]> p : parameters.entrySet()) {
            String name = p.getKey();
            String value = p.getValue()[0];
            if (name.equals("page")) {
                state.selection = new ObjectIDImpl(value);
            } else if (name.equals("screen")) {
                state.screenTemplate = value;
            } else if (name.equals("locale")) {
                state.locale = Locale.forLanguageTag(value.replace('_', '-'));
            } else if (name.equals("tools")) {
                state.showTools = true;
            } else if (name.equals("action")) {
                state.action = value;
            } else if (name.startsWith("ap.")) {
                state.actionParameters.put(name.substring(3), p.getValue());
            } else if (name.startsWith("mode.")) {
                state.portletModes.put(name.substring(5), value);
            }
        }
        return state;
    }

    public PortalState copy() {
        PortalState copy = new PortalState();
        copy.selection = selection;
        copy.screenTemplate = screenTemplate;
        copy.locale = locale;
        copy.showTools = showTools;
        copy.action = action;
        for (Map.Entry<String, String[]> p : actionParameters.entrySet()) {
            copy.actionParameters.put(p.getKey(), p.getValue().clone());
        }
        copy.portletModes.putAll(portletModes);
        return copy;
    }

    /** The query that parse reads back. */
    public String toQuery() {
        StringBuilder query = new StringBuilder();
        append(query, "page", selection == null ? null : selection.toString());
        append(query, "screen", screenTemplate);
        append(query, "locale", locale == null ? null : locale.toString());
        append(query, "tools", showTools ? "1" : null);
        append(query, "action", action);
        for (Map.Entry<String, String[]> p : actionParameters.entrySet()) {
            for (String value : p.getValue()) {
                append(query, "ap." + p.getKey(), value);
            }
        }
        for (Map.Entry<String, String> p : portletModes.entrySet()) {
            append(query, "mode." + p.getKey(), p.getValue());
        }
        return query.toString();
    }

    private static void append(StringBuilder query, String name, String value) {
        if (value != null) {
            try {
                query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(name, "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
