// Stand-in for the portal server's command loader (host: portal server): commands go by their
// full names.
package com.ibm.wps.services.loader;

public class Loader {

    public static String abbreviateCommand(String command) {
        return command;
    }
}
