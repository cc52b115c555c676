/*
 * Holds one activity or receiver read from the installed package: its name (kept by
 * ComponentInfo), its theme resource id and its intent filters; PackageInfoReader builds one per
 * component and passes it to ManifestInfo.
 */
package com.vivo.unionsdk.check;

import android.content.IntentFilter;

import java.util.ArrayList;

import app.common.text.codec.decoder.StringDecoder;

/**
 * 扩展的Activity组件，包含了主题信息和所支持的IntentFilter 集合
 */
public class ActivityEntry extends ComponentInfo {

    /**
     * getIntentFilters hands out this list itself, so a caller that edits it edits this entry.
     */
    private ArrayList<IntentFilter> intentFilters = new ArrayList<IntentFilter>();

    /**
     * Stays 0 unless setTheme is called.
     */
    private int theme = 0;

    public ActivityEntry(String name) {
        super(name);
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public ArrayList<IntentFilter> getIntentFilters() {
        return intentFilters;
    }

    public int getTheme() {
        return theme;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 4) + getName()
                + StringDecoder.decode(new byte[]{}, 9)
                + intentFilters + StringDecoder.decode(new byte[]{}, 93);
    }

    /**
     * Null filters are dropped, so the list never contains null.
     */
    public void addIntentFilter(IntentFilter intentFilter) {
        if (intentFilter != null) {
            intentFilters.add(intentFilter);
        }
    }
}
