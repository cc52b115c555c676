/*
 * Builds a content URI from a numeric type code and then either bulk-inserts rows into it or reads
 * one string column from it, through the context's ContentResolver. Types 6 and 7 are for inserts
 * and types 0 to 5 are for queries; some types append the caller's string to a fixed prefix. Any
 * unknown type, thrown exception or empty result is turned into false or null instead of being
 * thrown, so callers only need to check the return value.
 */
package com.vivo.mobilead.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

// Helper for ContentProviders
public class ProviderHelper {
    private Context context;

    public ProviderHelper(Context context) {
        this.context = context;
    }

    /**
     * Only types 6 and 7 build a URI, and both append countryCode; any other type returns false
     * without touching the resolver.
     */
    public boolean insertBulk(int type, String countryCode, ContentValues[] values) {
        Uri uri = null;
        switch (type) {
            case 6:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 120) + countryCode);
                break;
            case 7:
                uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 181) + countryCode);
                break;
        }
        if (uri == null) {
            return false;
        }
        int bulkInsert = 0;
        try {
            bulkInsert = this.context.getContentResolver().bulkInsert(uri, values);
            LogUtil.logDebug(StringDecoder2.decode(new byte[]{}, 141),
                StringDecoder.decode(new byte[]{}, 61) + bulkInsert);
            // A provider that accepts the call but stores no rows still counts as a failure, so
            // true means at least one row was inserted.
            if (bulkInsert == 0) {
                return false;
            }
        } catch (Exception ignore) {
            // Every exception from the resolver, such as a missing provider or a denied
            // permission, is logged and reported as false rather than passed on.
            LogUtil.logError(StringDecoder.decode(new byte[]{}, 78),
                StringDecoder.decode(new byte[]{}, 159));
            return false;
        }
        return true;
    }

    /**
     * Types 1, 2 and 4 append para to their prefix, while types 0, 3 and 5 ignore it, so para may
     * be null for those.
     */
    public String queryValue(int type, String para) {
        Cursor cursor = null;
        Uri uri = null;
        switch (type) {
            case 0:
                uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 244));
                break;
            case 1:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 114) + para);
                break;
            case 2:
                uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 70) + para);
                break;
            case 3:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 216));
                break;
            case 4:
                uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 156) + para);
                break;
            case 5:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 239));
                break;
        }
        if (uri == null) {
            return null;
        }
        String string = null;
        try {
            cursor = this.context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                // Only the first row is read, and any later rows are ignored; with no rows the
                // result stays null.
                if (cursor.moveToNext()) {
                    string = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 221)));
                }
            } else {
                LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 187),
                    StringDecoder.decode(new byte[]{}, 165));
            }
        } catch (Exception ignore) {
            LogUtil.logError(StringDecoder.decode(new byte[]{}, 70),
                StringDecoder.decode(new byte[]{}, 165));
        } finally {
            // Closed in finally so the cursor is released on every path, including when reading
            // the column throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return string;
    }
}
