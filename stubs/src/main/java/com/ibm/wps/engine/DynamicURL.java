// Stand-in for the portal server's URL of the engine with path data (host: portal server): the
// path data become the query parameters of the engine's address.
package com.ibm.wps.engine;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicURL {

    private final RunData runData;
    private final Map<String, String> pathData = new LinkedHashMap<>();

    public DynamicURL(RunData runData, Boolean secure, Object unused) {
        this.runData = runData;
    }

    public void addPathData(String name, String value) {
        pathData.put(name, value);
    }

    public void write(Writer out) {
        try {
            out.write(toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The URL for markup, its query separators as &amp;amp;. */
    public String toString() {
        StringBuilder url = new StringBuilder(runData.getRequest().getContextPath()).append("/portal");
        char separator = '?';
        try {
            for (Map.Entry<String, String> data : pathData.entrySet()) {
                url.append(separator).append(URLEncoder.encode(data.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(data.getValue(), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return runData.getResponse().encodeURL(url.toString()).replace("&", "&amp;");
    }
}
