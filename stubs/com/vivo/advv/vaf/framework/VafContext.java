// Stand-in for the virtual-view template framework (outside code): the context that builds a template's views
// with the builders registered for its types and hands their events on.
package com.vivo.advv.vaf.framework;

import android.content.Context;

import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.event.EventManager;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;

import java.util.HashMap;
import java.util.Map;

public class VafContext {
    private final Context context;
    private final StringLoader stringLoader = new StringLoader();
    private final EventManager eventManager = new EventManager();
    private final Map<String, ViewBase.IBuilder> builders = new HashMap<>();

    public VafContext(Context context) {
        this.context = context;
    }

    public Context forViewConstruction() {
        return context;
    }

    public StringLoader getStringLoader() {
        return stringLoader;
    }

    public EventManager getEventManager() {
        return eventManager;
    }

    public void registerBuilder(String type, ViewBase.IBuilder builder) {
        builders.put(type, builder);
    }

    /** A new view of the template type, or null for a type nobody registered. */
    public ViewBase createView(String type) {
        ViewBase.IBuilder builder = builders.get(type);
        return builder == null ? null : builder.build(this, new ViewCache());
    }
}
