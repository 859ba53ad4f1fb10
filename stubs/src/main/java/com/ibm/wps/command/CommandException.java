// Stand-in for the portal server's command exception (host: portal server).
package com.ibm.wps.command;

public class CommandException extends Exception {

    public CommandException(String message) {
        super(message);
    }
}
