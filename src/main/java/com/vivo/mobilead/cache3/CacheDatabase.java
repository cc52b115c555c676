/*
 * Stores cache records in a SQLite table managed through SQLiteOpenHelper, with one row per string
 * key. put works as an upsert: it looks the key up with find, then either updates the row while
 * keeping the stored time or inserts a new row. find queries by key and turns the first matching
 * row into a CacheRecord through readRecord. findOrInsert either inserts a placeholder row for an
 * unknown key or moves the time of an existing row to the given expiration. toValues and
 * readRecord are the two mappings between record fields and column values, and table and column
 * names are decoded where each is used.
 */
package com.vivo.mobilead.cache3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.mobilead.cache.CacheRecord;
import com.vivo.mobilead.cache.Validator;

import java.util.Objects;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class CacheDatabase extends SQLiteOpenHelper implements CacheStore {

    /**
     * Projection passed to the query in find.
     */
    private static final String[] columns = new String[] {};

    public CacheDatabase(Context context) {
        // The database name is decoded here, the null selects the default cursor factory, and 1 is
        // the schema version.
        super(context, StringDecoder.decode(new byte[]{}, 54), null, 1);
        Validator.checkNotNull(context);
    }

    @Override
    public void closeDatabase() {
        // SQLiteOpenHelper.close closes any open database, and a later getReadableDatabase or
        // getWritableDatabase call reopens it.
        close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Objects.requireNonNull(db);
        // This runs only when the database file is first created, so the decoded statement must
        // build the whole schema.
        db.execSQL(StringDecoder2.decode(new byte[]{}, 114));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void put(String key, CacheRecord record) {
        Validator.checkEntry(key, record);

        // The existing row's time is copied onto the incoming record, so replacing a value leaves
        // its stored time unchanged. This also changes the caller's record object.
        CacheRecord old = find(key);
        if (old != null) {
            record.time = old.time;
            ContentValues values = toValues(record);
            SQLiteDatabase database = getWritableDatabase();
            String selection = StringDecoder.decode(new byte[]{}, 80);
            String[] selectionArgs = { key };
            database.update(StringDecoder2.decode(new byte[]{}, 54), values, selection, selectionArgs);
        } else {
            ContentValues values = toValues(record);
            SQLiteDatabase database = getWritableDatabase();
            database.insert(StringDecoder2.decode(new byte[]{}, 6), null, values);
        }
    }

    @Override
    public CacheRecord find(String key) {
        // A null key throws NullPointerException before the database is opened.
        Objects.requireNonNull(key);
        SQLiteDatabase database = null;
        Cursor cursor = null;
        CacheRecord record = null;
        try {
            database = getReadableDatabase();
            String table = StringDecoder.decode(new byte[]{}, 92);
            String selection = StringDecoder.decode(new byte[]{}, 18);
            String[] selectionArgs = { key };
            cursor = database.query(table, columns, selection, selectionArgs, null, null, null);

            // Only the first matching row is read, and with no row the result stays null.
            if (cursor != null && cursor.moveToFirst()) {
                record = readRecord(cursor);
            }
        } catch (Exception e) {
            // A failed query or row mapping returns null, which callers see the same way as a
            // missing key.
            String message = StringDecoder2.decode(new byte[]{}, 19) + e.getMessage();
            return null;
        } finally {
            // The cursor is closed on every path, including the early return from the catch block.
            if (cursor != null) {
                cursor.close();
            }
        }
        return record;
    }

    private ContentValues toValues(CacheRecord record) {
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(new byte[]{}, 222), record.key);
        values.put(StringDecoder.decode(new byte[]{}, 126), record.createdAt);
        values.put(StringDecoder2.decode(new byte[]{}, 230), record.value);
        values.put(StringDecoder2.decode(new byte[]{}, 140), record.time);
        return values;
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException for a missing column, and find catches
     * it and returns null.
     */
    private CacheRecord readRecord(Cursor cursor) {
        return new CacheRecord(
                cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 97))),
                cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 152))),
                cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 6))),
                cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 42)))
        );
    }

    /**
     *
     * @param url 缓存键
     * @param expiration 过期时间
     * @return 更新前查到的缓存，无记录时为 null
     */
    @Override
    public CacheRecord findOrInsert(String url, long expiration) {
        // The return value is the row found before any write, so null means a placeholder was just
        // inserted. For an existing row, the returned object already carries the new time. For
        // example, a stored time of 100 and an expiration of 500 leave both the row and the
        // returned record at 500.
        CacheRecord record = find(url);
        try {
            if (record == null) {
                //空数据插入
                ContentValues contentValues = toValues(new CacheRecord(url, 0L, "", expiration));
                SQLiteDatabase db = getWritableDatabase();
                db.insert(StringDecoder2.decode(new byte[]{}, 54), null, contentValues);
            } else {
                //过期时间刷新
                record.time = expiration;
                ContentValues values = toValues(record);
                SQLiteDatabase database = getWritableDatabase();
                String selection = StringDecoder.decode(new byte[]{}, 81);
                String[] selectionArgs = {url};
                database.update(StringDecoder2.decode(new byte[]{}, 53), values, selection, selectionArgs);
            }
        }catch (Exception e){
            // A failed write is ignored, and the caller still gets the record that find returned.
            e.getMessage();
        }
        return record;
    }
}
