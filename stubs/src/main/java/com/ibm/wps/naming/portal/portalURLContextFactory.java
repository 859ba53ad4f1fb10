// Stand-in for the portal server's JNDI names (host: portal server): the context of portal: URLs,
// found through java.naming.factory.url.pkgs, which the engine servlet sets; it holds the homes of the models.
package com.ibm.wps.naming.portal;

import com.ibm.portal.model.ContentModelHome;
import com.ibm.portal.model.NavigationModelHome;
import com.ibm.portal.model.NavigationSelectionModelHome;

import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameNotFoundException;
import javax.naming.spi.ObjectFactory;

public class portalURLContextFactory implements ObjectFactory {

    public Object getObjectInstance(Object obj, Name name, Context context, Hashtable environment) {
        return Proxy.newProxyInstance(Context.class.getClassLoader(), new Class[] { Context.class }, (proxy, method, args) -> {
            if (!method.getName().equals("lookup")) {
                return null;
            }
            switch (String.valueOf(args[0])) {
                case "portal:service/model/NavigationModel": return new NavigationModelHome();
                case "portal:service/model/NavigationSelectionModel": return new NavigationSelectionModelHome();
                case "portal:service/model/ContentModel": return new ContentModelHome();
                default: throw new NameNotFoundException(String.valueOf(args[0]));
            }
        });
    }
}
