/*
 * Gathers what the SDK's config requires or excludes in the app's manifest, in nine append-only
 * lists. They hold required and excluded receivers, excluded activities, required services,
 * excluded providers, meta-data items and three tiers of resource names. The add methods append in
 * call order and keep duplicates, and the getters return the live lists. Which list each add
 * method fills is set by the field it writes, as noted below.
 */
package com.vivo.unionsdk.check;

import java.util.ArrayList;

/** What the SDK's manifest config asks of the app: required and excluded components, meta-data, resources. */
public class AppConfig {
    private final ArrayList<ActivityEntry> requiredReceivers = new ArrayList<>();
    private final ArrayList<ActivityEntry> excludedReceivers = new ArrayList<>();
    private final ArrayList<ActivityEntry> excludedActivities = new ArrayList<>();
    private final ArrayList<ComponentInfo> requiredServices = new ArrayList<>();
    private final ArrayList<ComponentInfo> excludedProviders = new ArrayList<>();
    private final ArrayList<MetaDataItem> metaData = new ArrayList<>();
    private final ArrayList<String> primaryResNames = new ArrayList<>();
    private final ArrayList<String> secondaryResNames = new ArrayList<>();
    private final ArrayList<String> tertiaryResNames = new ArrayList<>();

    /**
     * A primary activity entry is added to the required receivers list.
     */
    public void addPrimaryActivity(ActivityEntry entry) {
        requiredReceivers.add(entry);
    }

    /**
     * A secondary activity entry is added to the excluded receivers list.
     */
    public void addSecondaryActivity(ActivityEntry entry) {
        excludedReceivers.add(entry);
    }

    /**
     * A tertiary activity entry is added to the excluded activities list.
     */
    public void addTertiaryActivity(ActivityEntry entry) {
        excludedActivities.add(entry);
    }

    /**
     * A primary component is kept as a required service.
     */
    public void addPrimaryComponent(ComponentInfo info) {
        requiredServices.add(info);
    }

    /**
     * A secondary component is kept as an excluded provider.
     */
    public void addSecondaryComponent(ComponentInfo info) {
        excludedProviders.add(info);
    }

    public void addMetaData(MetaDataItem item) {
        metaData.add(item);
    }

    /**
     * Resource names go into three separate lists by tier, and a repeated name is added again.
     */
    public void addPrimaryName(String name) {
        primaryResNames.add(name);
    }

    public void addSecondaryName(String name) {
        secondaryResNames.add(name);
    }

    public void addTertiaryName(String name) {
        tertiaryResNames.add(name);
    }

    public ArrayList<ActivityEntry> getRequiredReceivers() {
        return requiredReceivers;
    }

    public ArrayList<ActivityEntry> getExcludedReceivers() {
        return excludedReceivers;
    }

    public ArrayList<ActivityEntry> getExcludedActivities() {
        return excludedActivities;
    }

    public ArrayList<ComponentInfo> getRequiredServices() {
        return requiredServices;
    }

    public ArrayList<ComponentInfo> getExcludedProviders() {
        return excludedProviders;
    }

    public ArrayList<MetaDataItem> getMetaData() {
        return metaData;
    }

    public ArrayList<String> getPrimaryResNames() {
        return primaryResNames;
    }

    public ArrayList<String> getSecondaryResNames() {
        return secondaryResNames;
    }

    public ArrayList<String> getTertiaryResNames() {
        return tertiaryResNames;
    }
}
