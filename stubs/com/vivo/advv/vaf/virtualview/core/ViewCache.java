// Stand-in for the virtual-view template framework (outside code): the attributes of a view that are expressions
// bound to data later.
package com.vivo.advv.vaf.virtualview.core;

import java.util.ArrayList;
import java.util.List;

public class ViewCache {
    private final List<Object[]> items = new ArrayList<>();

    public void put(ViewBase view, int key, String expression, int valueType) {
        items.add(new Object[]{view, key, expression, valueType});
    }
}
