/*
 * Supplies a fixed ComponentCache map with one entry: an instance stored at listener id 0 under
 * the imported ActivityNavigator callback class. The map is built once in the static initializer.
 */
package com.service.registry;

import android.util.SparseArray;

import java.util.HashMap;

import app.messaging.registry.ComponentCache;
import app.core.common.util.registry.callbacks.ActivityNavigator;

public final class ServiceRegistry implements ComponentCache {

    /**
     * Handlers keyed first by callback class, then by listener ID.
     */
    private final static HashMap<Class, SparseArray<Object>> serviceMap = new HashMap<>();

    static {
        SparseArray<Object> actionCallbackList;

        actionCallbackList = new SparseArray<>();
        // The fully qualified name is needed because the imported ActivityNavigator, used as the
        // key, is a different type with the same simple name.
        actionCallbackList.put(0, new app.core.launch.service.ActivityNavigator());
        serviceMap.put(ActivityNavigator.class, actionCallbackList);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getComponentMap() {
        // Returns the shared mutable map itself, not a copy.
        return serviceMap;
    }
}
