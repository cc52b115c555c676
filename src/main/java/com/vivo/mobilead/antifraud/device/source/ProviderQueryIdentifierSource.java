/*
 * Reads an identifier by querying a content provider with one selection argument and taking a
 * named column from the first row. An absent cursor or absent column gives an empty string, and
 * any thrown error also returns one.
 */
package com.vivo.mobilead.antifraud.device.source;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public final class ProviderQueryIdentifierSource extends IdentifierSource {
    private Context context;

    public ProviderQueryIdentifierSource(Context context) {
        this.context = context;
    }

    @Override
    public final String fetchIdentifier() {
        String uuid = "";
        try {
            Uri uri = Uri.parse(StringDecoder.decode(new byte[] {}, 236));
            Cursor cursor = context.getContentResolver().query(uri, null, null, new String[]{StringDecoder2.decode(new byte[] {}, 26)}, null);
            if (cursor != null) {
                // The result of moveToFirst is not checked. On an empty cursor the row read
                // throws, and the catch returns an empty string.
                cursor.moveToFirst();
                int index = cursor.getColumnIndex(StringDecoder2.decode(new byte[] {}, 247));
                if (index >= 0) {
                    uuid = cursor.getString(index);
                }
                cursor.close();
            }
            return uuid;
        } catch (Throwable ignore) {
            return "";
        }
    }
}
