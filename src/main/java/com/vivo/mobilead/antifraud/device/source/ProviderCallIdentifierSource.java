/*
 * Reads an identifier string by calling a method on a content provider and accepts the returned
 * Bundle only when its status int equals 0. Above API 17 it goes through an acquired
 * ContentProviderClient, which is closed on API 24 and later and released before that. Otherwise
 * it calls the ContentResolver directly. Any exception yields the empty string.
 */
package com.vivo.mobilead.antifraud.device.source;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public final class ProviderCallIdentifierSource extends IdentifierSource {
    private final Context context;

    public ProviderCallIdentifierSource(Context context) {
        this.context = context;
    }

    @Override
    public final String fetchIdentifier() {
        String id = "";
        Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, 12));
        try {
            if (Build.VERSION.SDK_INT > 17) {
                ContentProviderClient providerClient = context.getContentResolver().acquireContentProviderClient(uri);
                Bundle bundle = null;
                if (providerClient != null) {
                    bundle = providerClient.call(StringDecoder2.decode(new byte[]{}, 91), null, null);
                    if (Build.VERSION.SDK_INT >= 24) {
                        providerClient.close();
                    } else {
                        providerClient.release();
                    }
                }
//Success.
                if (bundle != null && bundle.getInt(StringDecoder.decode(new byte[]{}, 94), -1) == 0) {
                    // getString returns null if the key is absent, and the method then returns
                    // null instead of the empty string.
                    id = bundle.getString(StringDecoder.decode(new byte[]{}, 20));
                }
            } else {
                Bundle bundle = context.getContentResolver().call(uri, StringDecoder.decode(new byte[]{}, 251), null, null);
                if (bundle != null && bundle.getInt(StringDecoder.decode(new byte[]{}, 94), -1) == 0) {
                    id = bundle.getString(StringDecoder.decode(new byte[]{}, 20));
                }
            }
        } catch (Exception ignore) {
        }
        return id;
    }
}
