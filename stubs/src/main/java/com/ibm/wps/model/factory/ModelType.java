// Stand-in for the portal server's model types (host: portal server).
package com.ibm.wps.model.factory;

public final class ModelType {

    public static final ModelType NAVIGATIONSELECTION = new ModelType("NavigationSelection");

    private final String name;

    private ModelType(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
