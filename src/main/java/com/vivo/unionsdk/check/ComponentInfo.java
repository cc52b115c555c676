package com.vivo.unionsdk.check;

/** A component of the manifest by its class name. */
public class ComponentInfo {
    private final String name;
    private boolean exported;

    public ComponentInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isExported() {
        return exported;
    }
}
