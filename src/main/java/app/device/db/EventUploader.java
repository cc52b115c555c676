package app.device.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Map;

import app.assets.secure.LogUtil;
import app.messaging.TaskExecutor;
import app.net.http.HttpApi;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The analytics event queue, kept in a database: events to send now ("report") and events that wait for the
 * next batch or failed to go ("failed"). Batches go to the analytics server as a JSON array.
 */
public class EventUploader {
    private static final String TAG = "EventUploader";
    /** Setting: the analytics server (collector) that the batches are posted to. */
    public static final String URL_PROPERTY = "analytics.collector.url";
    private static final String REPORT = "report";
    private static final String FAILED = "failed";
    private static EventUploader instance;

    private SQLiteOpenHelper helper;
    private final Object flushLock = new Object();

    public static synchronized EventUploader getInstance() {
        if (instance == null) {
            instance = new EventUploader();
        }
        return instance;
    }

    public static String getServerUrl() {
        return System.getProperty(URL_PROPERTY, "http://127.0.0.1:8090/analytics");
    }

    public synchronized void initHelpers(Context context) {
        if (helper != null) {
            return;
        }
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "analytics_events.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE report (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, data TEXT)");
                db.execSQL("CREATE TABLE failed (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, data TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Sends the event at once. */
    public void reportEvent(String event, Map<String, Object> data) {
        insertRecord(event, new JSONObject(data).toString());
        sendReports();
    }

    public void insertRecord(String event, String json) {
        insert(REPORT, event, json);
    }

    public void insertFailedEvent(String event, String json) {
        insert(FAILED, event, json);
    }

    private synchronized void insert(String table, String event, String json) {
        ContentValues values = new ContentValues();
        values.put("name", event);
        values.put("data", json);
        helper.getWritableDatabase().insert(table, null, values);
    }

    public synchronized int countRecords() {
        return (int) android.database.DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), FAILED);
    }

    /** Sends the events waiting to go now; those that fail wait in the batch queue. */
    public void sendReports() {
        send(false);
    }

    /** Sends every queued event as one batch. */
    public void uploadAll() {
        send(true);
    }

    private void send(final boolean all) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (flushLock) {
                    flush(all);
                }
            }
        });
    }

    private void flush(boolean all) {
        SQLiteDatabase db = helper.getWritableDatabase();
        JSONArray batch = new JSONArray();
        ArrayList<String> tables = new ArrayList<>();
        tables.add(REPORT);
        if (all) {
            tables.add(FAILED);
        }
        long[] maxIds = new long[tables.size()];
        try {
            for (int t = 0; t < tables.size(); t++) {
                try (Cursor c = db.query(tables.get(t), new String[]{"id", "name", "data"}, null, null, null, null, "id")) {
                    while (c.moveToNext()) {
                        maxIds[t] = c.getLong(0);
                        batch.put(new JSONObject().put("event", c.getString(1)).put("params", new JSONObject(c.getString(2))));
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logError(TAG, "read queue", e);
            return;
        }
        if (batch.length() == 0) {
            return;
        }
        boolean sent = new HttpApi().postString(getServerUrl(), batch.toString()).getCode() == 200;
        LogUtil.logInfo(TAG, "batch of " + batch.length() + (sent ? " sent" : " not sent"));
        for (int t = 0; t < tables.size(); t++) {
            String[] upTo = {String.valueOf(maxIds[t])};
            if (!sent && REPORT.equals(tables.get(t))) {
                db.execSQL("INSERT INTO failed (name, data) SELECT name, data FROM report WHERE id <= ?", upTo);
            }
            if (sent || REPORT.equals(tables.get(t))) {
                db.delete(tables.get(t), "id <= ?", upTo);
            }
        }
    }
}
