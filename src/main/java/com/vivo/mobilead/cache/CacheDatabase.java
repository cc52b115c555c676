/*
 * Persists event records in a local SQLite table through a lazily created singleton. init creates
 * the helper and a background HandlerThread; insertEntry, updateEntry and deleteEntry post work to
 * that thread, so writes run one at a time in the order they were posted. loadEntries instead runs
 * synchronously on the caller's thread. Every path shares one SQLiteDatabase through openDatabase
 * and closeDatabase, which keep a reference count, so each acquire must be matched by exactly one
 * release.
 */
package com.vivo.mobilead.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

/**
 * Only one instance exists per process; obtain it with getInstance and call init before any write
 * is posted.
 */
public class CacheDatabase {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * object.
     */
    private static volatile CacheDatabase instance;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    /**
     * Number of callers currently holding the database; read and changed only inside the
     * synchronized open and close methods.
     */
    private AtomicInteger openCount = new AtomicInteger();

    /**
     * Stays null until init runs, and each write method checks it first, so writes issued before
     * init are silently dropped.
     */
    private Handler handler;
    private HandlerThread handlerThread;

    public static CacheDatabase getInstance() {
        if (instance == null) {
            synchronized (CacheDatabase.class) {
                if (instance == null) {
                    instance = new CacheDatabase();
                }
            }
        }
        return instance;
    }

    // Reference counted: the database is opened on the first acquire and closed when the count drops to zero
    private synchronized SQLiteDatabase openDatabase() {
        // Before init there is no helper, so callers get null and must cope with it.
        if (dbHelper == null) {
            LogUtil.info(StringDecoder2.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 138));
            return null;
        }

        int currentCount = openCount.incrementAndGet();
        // Only the first holder opens the connection; later holders reuse the cached one, e.g. a
        // count going 0 to 1 opens it, 1 to 2 does not.
        if (currentCount == 1) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void init(Context context) {
        // The application context is kept so the helper does not hold on to a short-lived
        // component.
        dbHelper = new DatabaseHelper(context.getApplicationContext());
        handlerThread = new HandlerThread(StringDecoder2.decode(new byte[]{}, 247));
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Runs on the calling thread, not the handler thread, so it can overlap with queued writes;
     * the shared reference count keeps the connection open until both sides release it.
     */
    public List<EventRecord> loadEntries() {
        List<EventRecord> results = new ArrayList<>();
        Cursor cursor = null;
        try {
            try {
                // If init has not run, openDatabase returns null and the query throws; the inner
                // catch logs it and an empty list is returned.
                cursor = queryEntries(openDatabase());
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int attemptCount = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 182)));
                        // A negative stored count is replaced by 5 before the increment, so -1
                        // becomes 6, while a stored 2 becomes 3.
                        if (attemptCount < 0) {
                            attemptCount = 5;
                        }
                        attemptCount++;
                        long createTime = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 243)));
                        String requestId = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 99)));
                        String requestAd = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 118)));
                        long rowId = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 190)));
                        int pkgType = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 216)));
                        String materialUrl = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 36)));
                        String packageName = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 231)));
                        String appVersion = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 36)));
                        int pageIndex = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 86)));
                        int tag = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 67)));

                        // The count handed to the record is already incremented, so each load
                        // raises it by one compared with the stored row.
                        EventRecord event = new EventRecord(requestId, requestAd, rowId, pkgType, attemptCount, createTime);
                        event.setMaterialUrl(materialUrl);
                        event.setPackageName(packageName);
                        event.setAppVersion(appVersion);
                        event.setPageIndex(pageIndex);
                        event.setAttempt(tag);

                        results.add(event);
                    }
                } else {
                    LogUtil.error(StringDecoder2.decode(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 242));
                }
            } catch (Exception e) {
                LogUtil.error(StringDecoder.decode(new byte[]{}, 225), StringDecoder2.decode(new byte[]{}, 240), e);
            }
        } catch (Throwable t) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    LogUtil.error(StringDecoder.decode(new byte[]{}, 66), StringDecoder2.decode(new byte[]{}, 135), e);
                }
            }
            closeDatabase();
            throw t;
        }
        // Normal path cleanup: the cursor is closed before the database is released so the
        // connection is not closed under an open cursor.
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                LogUtil.error(StringDecoder2.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 82), e);
            }
        }
        closeDatabase();

        LogUtil.debug(StringDecoder2.decode(new byte[]{}, 62), StringDecoder2.decode(new byte[]{}, 249) + results.size());
        return results;
    }

    /**
     * Queues an insert on the background thread and returns at once; a null record is only
     * rejected when the task runs.
     */
    public void insertEntry(final EventRecord record) {
        if (handler == null) {
            return;
        }

        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                long nowTime = System.currentTimeMillis();
                LogUtil.info(StringDecoder2.decode(new byte[]{}, 235), StringDecoder2.decode(new byte[]{}, 115) + nowTime);
                if (record == null) {
                    return;
                }
                try {
                    LogUtil.info(StringDecoder.decode(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 250) + record.getRequestId() + StringDecoder2.decode(new byte[]{}, 108) + record.getSource() + StringDecoder2.decode(new byte[]{}, 190) + record.getViewUrl());

                    // Acquire and release are paired across try and finally so the count falls
                    // back even when the insert throws.
                    SQLiteDatabase db = acquireDatabase(CacheDatabase.this);
                    ContentValues values = buildValues(CacheDatabase.this, record);
                    long index =  db.insert(StringDecoder2.decode(new byte[]{}, 191), null, values);
                    // The returned row id is stored on the record as its offset; update and delete
                    // later locate the row by this value, so they must be posted after the insert
                    // for the same record, which the FIFO handler queue preserves.
                    record.setOffset(index);
                    LogUtil.info(StringDecoder.decode(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 37) + System.currentTimeMillis());
                } catch (Exception e) {
                    LogUtil.error(StringDecoder.decode(new byte[]{}, 7), StringDecoder2.decode(new byte[]{}, 33) + e);
                } finally {
                    // Runs even when acquiring failed, because closeDatabase returns early when no
                    // database is open and so never drives the count negative.
                    releaseDatabase(CacheDatabase.this);
                }
            }
        });
    }

    /**
     * Writes only the record's category back to the row whose id equals its offset; the result is
     * logged as true when at least one row changed.
     */
    public void updateEntry(final EventRecord record) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {

                if (record == null) {
                    return;
                }
                try {
                    LogUtil.debug(StringDecoder.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 227) + record.getRequestId() + StringDecoder2.decode(new byte[]{}, 68) + record.getSource() + StringDecoder2.decode(new byte[]{}, 80) + record.getOffset() + StringDecoder.decode(new byte[]{}, 77) + record.getCategory());

                    SQLiteDatabase db = acquireDatabase(CacheDatabase.this);
                    ContentValues cv = new ContentValues();
                    cv.put(StringDecoder.decode(new byte[]{}, 21), record.getCategory());
                    // The condition is built by appending the offset as a number, so it matches
                    // the single row created by insertEntry.
                    String where = StringDecoder.decode(new byte[]{}, 91) + record.getOffset();
                    int result = db.update(StringDecoder2.decode(new byte[]{}, 225), cv, where, null);
                    LogUtil.debug(StringDecoder2.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 139) + record.getOffset() + StringDecoder.decode(new byte[]{}, 83) + (result > 0));
                } catch (Exception e) {
                    LogUtil.error(StringDecoder2.decode(new byte[]{}, 50), StringDecoder2.decode(new byte[]{}, 14) + e);
                } finally {
                    releaseDatabase(CacheDatabase.this);
                }
            }
        });

    }

    /**
     * Removes the row identified by the record's offset on the background thread; a record never
     * inserted still carries no valid offset and matches nothing.
     */
    public void deleteEntry(final EventRecord record) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (record == null) {
                    return;
                }
                try {
                    LogUtil.debug(StringDecoder.decode(new byte[]{}, 154), StringDecoder2.decode(new byte[]{}, 65) + record.getRequestId() + StringDecoder.decode(new byte[]{}, 197) + record.getSource() + StringDecoder.decode(new byte[]{}, 46) + record.getOffset() + StringDecoder.decode(new byte[]{}, 244) + record.getCategory());
                    SQLiteDatabase db = acquireDatabase(CacheDatabase.this);
                    ContentValues cv = new ContentValues();
                    cv.put(StringDecoder2.decode(new byte[]{}, 34), 2);
                    String where = StringDecoder2.decode(new byte[]{}, 133) + record.getOffset();
                    // Only the where clause is passed to delete; the ContentValues built just
                    // above play no part in it.
                    int result = db.delete(StringDecoder2.decode(new byte[]{}, 159), where, null);
                    LogUtil.debug(StringDecoder2.decode(new byte[]{}, 15), StringDecoder2.decode(new byte[]{}, 238) + record.getOffset() + StringDecoder.decode(new byte[]{}, 88) + (result > 0));
                } catch (Exception e) {
                    LogUtil.error(StringDecoder.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 212) + e);
                } finally {
                    releaseDatabase(CacheDatabase.this);
                }
            }
        });
    }

    /**
     * These static helpers give the posted anonymous tasks a way into the private conversion, open
     * and close methods.
     */
    public static ContentValues buildValues(CacheDatabase cacheDatabase, EventRecord record) {
        return cacheDatabase.toContentValues(record);
    }

    /**
     * Every call raises the reference count and must be followed by releaseDatabase.
     */
    public static SQLiteDatabase acquireDatabase(CacheDatabase cacheDatabase) {
        return cacheDatabase.openDatabase();
    }

    public static void releaseDatabase(CacheDatabase cacheDatabase) {
        cacheDatabase.closeDatabase();
    }

    /**
     * Copies the record's fields into column values for an insert; boxed getters may put null into
     * a column.
     */
    private ContentValues toContentValues(EventRecord record) {
        ContentValues values = new ContentValues();
        String requestId = record.getRequestId();
        values.put(StringDecoder.decode(new byte[]{}, 85), requestId);
        Integer extraId = record.getErrorCode();
        values.put(StringDecoder2.decode(new byte[]{}, 98), extraId);
        Long createTime = record.getTimestamp();
        values.put(StringDecoder.decode(new byte[]{}, 16), createTime);
        Integer pkgType = record.getCategory();
        values.put(StringDecoder.decode(new byte[]{}, 70), pkgType);
        String requestAd = record.getSource();
        values.put(StringDecoder2.decode(new byte[]{}, 87), requestAd);
        String requestMiAd = record.getMaterialUrl();
        values.put(StringDecoder2.decode(new byte[]{}, 159), requestMiAd);
        String aid = record.getPackageName();
        values.put(StringDecoder.decode(new byte[]{}, 73), aid);
        Integer logicId = record.getAttempt();
        values.put(StringDecoder.decode(new byte[]{}, 95), logicId);
        Integer positionIndex = record.getPosition();
        values.put(StringDecoder.decode(new byte[]{}, 106), positionIndex);
        // The view URL is written only when non-empty, so an empty or null value leaves that
        // column out of the insert entirely.
        if (!TextUtils.isEmpty(record.getViewUrl())) {
            String viewKey = record.getViewUrl();
            values.put(StringDecoder.decode(new byte[]{}, 156), viewKey);
        }
        return values;
    }

    /**
     * Passing null for columns selects every column; no ordering is requested, so rows come back
     * in whatever order SQLite chooses.
     */
    private Cursor queryEntries(SQLiteDatabase database) {
        String selection = new StringBuffer()
                .append(StringDecoder.decode(new byte[]{}, 194))
                .append(StringDecoder2.decode(new byte[]{}, 202))
                .append(StringDecoder.decode(new byte[]{}, 47))
                .toString();
        return database.query(StringDecoder2.decode(new byte[]{}, 76), null, selection, null, null, null, null);
    }

    /**
     * Counterpart of openDatabase: only the last holder actually closes the connection and clears
     * the cached reference.
     */
    private synchronized void closeDatabase() {
        if (dbHelper == null) {
            LogUtil.info(StringDecoder.decode(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 98));
            return;
        }
        // With no open connection the count is left untouched, so an unmatched release cannot push
        // it below zero.
        if (database == null) {
            LogUtil.info(StringDecoder.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 251));
            return;
        }
        try {
            // Any exception from closing is swallowed, so a release never fails for the caller.
            if (openCount.decrementAndGet() == 0) {
                database.close();
                database = null;
            }
        } catch (Exception e) {
        }
    }
}
