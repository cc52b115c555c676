/*
 * Holds one static table mapping a class to index-keyed instances. It is filled at class load with
 * an AppServiceImpl for AdSwitch at index 0.
 */
package com.services;

import android.util.SparseArray;

import java.util.HashMap;

import ads.controller.AppServiceImpl;
import app.messaging.registry.ComponentCache;
import app.callbacks.AdSwitch;

public final class ServiceRegistry implements ComponentCache {
    private static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    static {
        SparseArray<Object> adTypeService = new SparseArray<>();
        adTypeService.put(0, new AppServiceImpl());
        services.put(AdSwitch.class, adTypeService);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getComponentMap() {
        // The shared static map itself is returned, so a caller's changes reach every instance.
        return services;
    }
}
