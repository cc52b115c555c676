/*
 * Supplies a fixed ComponentCache map with one entry: an EventForwarder stored under
 * CryptoHelper.class at listener id 0. The map is built once in the static initializer.
 */
package com.module.registry;

import android.util.SparseArray;

import java.util.HashMap;

import app.messaging.registry.ComponentCache;
import app.callbacks.CryptoHelper;

public final class ModuleRegistry implements ComponentCache {

    /**
     * Handlers keyed first by callback class, then by listener ID.
     */
    private final static HashMap<Class, SparseArray<Object>> moduleMap = new HashMap<>();

    static {
        SparseArray<Object> actionCallbackList;

        actionCallbackList = new SparseArray<>();
        actionCallbackList.put(0, new app.cache.forward.EventForwarder());
        moduleMap.put(CryptoHelper.class, actionCallbackList);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getComponentMap() {
        // Returns the shared mutable map itself, so any change a caller makes is seen by every
        // later caller.
        return moduleMap;
    }
}
