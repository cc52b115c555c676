/*
 * Supplies a component map keyed by class that is filled once when the class loads. ActivityRouter
 * maps to a sparse array with one LifecycleServiceImpl at index 0.
 */
package com.sdk.registry;

import android.util.SparseArray;

import java.util.HashMap;

import app.messaging.registry.ComponentCache;
import app.callbacks.ActivityRouter;
import app.dialog.LifecycleServiceImpl;

public final class ComponentRegistry implements ComponentCache {

    private static final HashMap<Class, SparseArray<Object>> components = new HashMap<>();

    static {
        SparseArray<Object> eventBus2Components = new SparseArray<>();
        eventBus2Components.put(0, new LifecycleServiceImpl());
        components.put(ActivityRouter.class, eventBus2Components);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getComponentMap() {
        // Returns the shared static map itself, so changes made through it are seen by every
        // caller.
        return components;
    }
}
