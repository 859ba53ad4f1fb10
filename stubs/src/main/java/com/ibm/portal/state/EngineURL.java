// Stand-in for the portal server's URL of a navigational state (host: portal server).
package com.ibm.portal.state;

import java.io.IOException;
import java.io.Writer;

public interface EngineURL {

    StateHolderController getState();

    void writeCopy(Writer out) throws IOException;
}
