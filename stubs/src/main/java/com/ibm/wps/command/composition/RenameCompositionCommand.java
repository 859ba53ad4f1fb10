// Stand-in for the portal server's command that sets the title of a node in a locale (host: portal server).
package com.ibm.wps.command.composition;

import com.ibm.portal.puma.User;
import com.ibm.wps.command.CommandException;
import com.ibm.wps.command.ObjectKey;
import com.ibm.wps.model.ContentNodeImpl;
import com.ibm.wps.model.Portal;
import com.ibm.wps.model.factory.ModelContext;

import java.util.Locale;
import java.util.Map;

public class RenameCompositionCommand {

    private ObjectKey composition;
    private String title;
    private Locale locale;

    public void setModelContext(ModelContext context) {
    }

    public void setComposition(ObjectKey composition) {
        this.composition = composition;
    }

    public void setUser(User user) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public void execute() throws CommandException {
        ContentNodeImpl node = composition == null ? null : Portal.get().getNode(composition.getObjectID());
        if (node == null || title == null || locale == null) {
            throw new CommandException("no node, title or locale");
        }
        node.setProperties(Map.of("title." + locale, title));
    }
}
