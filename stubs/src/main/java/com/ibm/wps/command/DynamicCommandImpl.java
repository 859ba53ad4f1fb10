// Stand-in for the portal server's dynamic command (host: portal server): it makes the command
// class named, sets an attribute through the command's setter of that name and reads one through
// its getter.
package com.ibm.wps.command;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DynamicCommandImpl implements DynamicCommand {

    private final Object command;

    public DynamicCommandImpl(String className) throws CommandException {
        try {
            command = Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new CommandException("no command " + className);
        }
    }

    public void setCmdAttribute(String name, Object value) {
        setCmdAttribute(name, value, null);
    }

    /** Calls set<name>(value), the setter taking the type when one is given. */
    public void setCmdAttribute(String name, Object value, Class type) {
        for (Method setter : command.getClass().getMethods()) {
            Class[] parameters = setter.getParameterTypes();
            if (setter.getName().equals("set" + name) && parameters.length == 1
                    && (type != null ? parameters[0] == type : value == null || box(parameters[0]).isInstance(value))) {
                invoke(setter, value);
                return;
            }
        }
        throw new IllegalArgumentException("no attribute " + name);
    }

    public Object getCmdAttribute(String name) {
        try {
            return invoke(command.getClass().getMethod("get" + name));
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("no attribute " + name);
        }
    }

    public void execute() throws CommandException {
        try {
            command.getClass().getMethod("execute").invoke(command);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof CommandException ? (CommandException) e.getCause() : new CommandException(String.valueOf(e.getCause()));
        } catch (ReflectiveOperationException e) {
            throw new CommandException(e.toString());
        }
    }

    private Object invoke(Method method, Object... args) {
        try {
            return method.invoke(command, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Class box(Class type) {
        return type == boolean.class ? Boolean.class : type;
    }
}
