// Stand-in for the portal server's engine URL (host: portal server): the engine servlet's address
// with the query of a state of its own.
package com.ibm.wps.state;

import com.ibm.portal.state.EngineURL;
import com.ibm.portal.state.StateHolderController;

import java.io.IOException;
import java.io.Writer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PortalURL implements EngineURL {

    /** The path of the engine servlet in the web application. */
    public static final String ENGINE_PATH = "/portal";

    private final HttpServletRequest request;
    private final HttpServletResponse response;
    private final PortalState state;

    public PortalURL(HttpServletRequest request, HttpServletResponse response, PortalState state) {
        this.request = request;
        this.response = response;
        this.state = state;
    }

    public StateHolderController getState() {
        return state;
    }

    /** Writes the URL for markup, its query separators as &amp;amp;. */
    public void writeCopy(Writer out) throws IOException {
        out.write(toString().replace("&", "&amp;"));
    }

    public String toString() {
        String query = state.toQuery();
        String url = request.getContextPath() + ENGINE_PATH + (query.length() == 0 ? "" : "?" + query);
        return response == null ? url : response.encodeURL(url);
    }
}
