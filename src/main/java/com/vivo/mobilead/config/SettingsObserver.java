/*
 * Watches a content URI for one value type and, on any change, asks the manager to re-run that
 * type's query on its worker thread, which refreshes the cached value.
 */
package com.vivo.mobilead.config;

import android.database.ContentObserver;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class SettingsObserver extends ContentObserver {
    private SettingsManager manager;

    private final int type;

    private final String key;

    public SettingsObserver(final SettingsManager manager, final int type, final String key) {
        super(null);
        this.manager = manager;
        this.type = type;
        this.key = key;
    }

    @Override
    public void onChange(final boolean b) {
        // Without a manager, the change is only logged.
        if (this.manager != null) {
            this.manager.postRequest(this.type, this.key);
            return;
        }
        LogUtil.logError(StringDecoder.decode(new byte[]{}, 221), StringDecoder2.decode(new byte[]{}, 41));
    }
}
