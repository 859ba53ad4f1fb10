// Stand-in for the portal server's portlet window on a page (host: portal server): one window,
// and one entity, a portlet of the stand-in's content, sharing the portlet's id; its settings are
// the portlet's.
package com.ibm.wps.model;

import com.ibm.portal.ListModel;
import com.ibm.portal.Localized;
import com.ibm.portal.ObjectID;
import com.ibm.portal.content.LayoutControl;
import com.ibm.wps.command.portlets.PortletStub;
import com.ibm.wps.pe.om.definition.PortletDefinition;
import com.ibm.wps.pe.om.entity.PortletEntity;
import com.ibm.wps.pe.om.window.PortletWindow;

import java.util.Locale;

import org.apache.jetspeed.portlet.PortletSettings;

public class PortletWindowImpl implements PortletWindow, PortletEntity, LayoutControl, Localized, PortletSettings {

    private final PortletStub portlet;

    PortletWindowImpl(PortletStub portlet) {
        this.portlet = portlet;
    }

    public ObjectID getId() {
        return portlet.getObjectID();
    }

    public PortletEntity getPortletEntity() {
        return this;
    }

    public PortletDefinition getPortletDefinition() {
        return new PortletDefinition(portlet);
    }

    /** A setting of the portlet. */
    public String getAttribute(String name) {
        return (String) portlet.getConfiguration().get(name);
    }

    public Locale getDefaultLocale() {
        return Locale.ENGLISH;
    }

    /** The class of a legacy portlet (key class of the data file), or null. */
    public String getPortletClass() {
        return portlet.properties.get("class");
    }

    public ListModel getLocales() {
        return Portal.locales(portlet.properties);
    }

    public String getTitle(Locale locale) {
        return Portal.title(portlet.properties, locale);
    }
}
