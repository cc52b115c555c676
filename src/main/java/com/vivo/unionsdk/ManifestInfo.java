/*
 * Collects the app's installed manifest into four maps keyed by class name, plus a meta-data
 * Bundle. The add methods fill the maps and the getters hand back the same map objects they fill,
 * not copies. Adding a name that is already present replaces the earlier entry, so each map holds
 * at most one component per name.
 */
package com.vivo.unionsdk;

import android.os.Bundle;

import com.vivo.unionsdk.check.ActivityEntry;
import com.vivo.unionsdk.check.ComponentInfo;

import java.util.HashMap;
import java.util.Map;

/** The app's manifest as installed: its components by name and its meta-data. */
public class ManifestInfo {
    private final Map<String, ActivityEntry> activities = new HashMap<>();
    private final Map<String, ActivityEntry> receivers = new HashMap<>();
    private final Map<String, ComponentInfo> services = new HashMap<>();
    private final Map<String, ComponentInfo> providers = new HashMap<>();
    /**
     * Null until setBundle is called, so getMetaData returns null before then.
     */
    private Bundle metaData;

    public void addActivity(ActivityEntry entry) {
        activities.put(entry.getName(), entry);
    }

    public void addReceiver(ActivityEntry entry) {
        receivers.put(entry.getName(), entry);
    }

    public void addService(ComponentInfo info) {
        services.put(info.getName(), info);
    }

    /**
     * Named components are stored in the providers map, which is the map getProviders returns.
     */
    public void addNamedComponent(ComponentInfo info) {
        providers.put(info.getName(), info);
    }

    public void setBundle(Bundle bundle) {
        this.metaData = bundle;
    }

    public Map<String, ActivityEntry> getActivities() {
        return activities;
    }

    public Map<String, ActivityEntry> getReceivers() {
        return receivers;
    }

    public Map<String, ComponentInfo> getServices() {
        return services;
    }

    public Map<String, ComponentInfo> getProviders() {
        return providers;
    }

    public Bundle getMetaData() {
        return metaData;
    }
}
