// Stand-in for the portal server's state constants (host: portal server).
package com.ibm.portal.state;

public interface Constants {

    /** How a URL takes over the state it is made from. */
    final class Clone {
        private Clone() {
        }
    }

    /** The URL gets its own copy of the state. */
    Clone SMART_COPY = new Clone();
}
