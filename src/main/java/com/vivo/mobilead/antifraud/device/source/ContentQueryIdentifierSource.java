/*
 * Reads one identifier string from a content provider by querying a URI built from a decoded
 * string and taking a decoded column from the first row. A missing resolver, a null cursor, an
 * empty result or an absent column gives an empty string.
 */
package com.vivo.mobilead.antifraud.device.source;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public final class ContentQueryIdentifierSource extends IdentifierSource {

    private Context context;

    public ContentQueryIdentifierSource(Context paramContext) {
        context = paramContext;
    }

    @Override
    public final String fetchIdentifier() {
        Uri uri = Uri.parse(StringDecoder.decode(new byte[] {}, 1));
        ContentResolver localContentResolver = context.getContentResolver();
        String output = "";
        if (localContentResolver == null) {
            return output;
        } else {
            // Null projection, selection and sort arguments ask for every column and row the
            // provider returns.
            Cursor cursor = localContentResolver.query(uri, null, null, null, null);
            if (cursor != null) {
                int index = cursor.getColumnIndex(StringDecoder2.decode(new byte[] {}, 59));
                // getColumnIndex returns -1 for an absent column, so the index check keeps
                // getString from getting a bad index, and only the first row is read.
                if (cursor.moveToNext() && index >= 0) {
                    output = cursor.getString(index);
                }
                cursor.close();
            }
        }
        return output;
    }
}
