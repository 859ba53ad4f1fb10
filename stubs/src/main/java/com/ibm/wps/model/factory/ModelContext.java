// Stand-in for the portal server's model context (host: portal server): opaque to the callers.
package com.ibm.wps.model.factory;

public interface ModelContext {
}
