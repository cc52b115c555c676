/*
 * Supplies a fixed map from Scheduler.class to a SparseArray whose index 0 holds one SdkBridge
 * created when the class loads; getComponentMap returns that same shared map to every caller.
 */
package com.seltalor;

import android.util.SparseArray;

import java.util.HashMap;

import app.autoclick.helper.SdkBridge;
import app.messaging.registry.ComponentCache;
import app.callbacks.Scheduler;

public final class ServiceRegistry implements ComponentCache {

    private static final HashMap<Class, SparseArray<Object>> services;

    static {
        SparseArray<Object> array = new SparseArray<>();
            array.put(0, new SdkBridge());
        services = new HashMap<>();
            services.put(Scheduler.class, array);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getComponentMap() {
        return services;
    }
}
