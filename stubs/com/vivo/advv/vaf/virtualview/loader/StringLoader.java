// Stand-in for the virtual-view template framework (outside code): attribute names to their ids.
package com.vivo.advv.vaf.virtualview.loader;

public class StringLoader {
    /** The id of an attribute name, as the templates key their attributes. */
    public int getStringId(String name, boolean create) {
        return name == null ? 0 : name.hashCode();
    }
}
