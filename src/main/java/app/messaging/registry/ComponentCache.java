package app.messaging.registry;

import android.util.SparseArray;

import java.util.HashMap;

/** A generated registry: the app's service implementations by the type they serve, each under its id. */
public interface ComponentCache {
    HashMap<Class, SparseArray<Object>> getComponentMap();
}
