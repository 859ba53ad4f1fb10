// Stand-in for the portal server's command driven by named attributes (host: portal server).
package com.ibm.wps.command;

public interface DynamicCommand {

    void setCmdAttribute(String name, Object value);

    void setCmdAttribute(String name, Object value, Class type);

    Object getCmdAttribute(String name);

    void execute() throws CommandException;
}
