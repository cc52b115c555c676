/*
 * Opens a SQLite database through SQLiteOpenHelper and manages one table whose SQL is assembled
 * from decoded string pieces around a table name. The constructors chain down to the
 * SQLiteOpenHelper constructor. The single-argument one supplies the application context, a
 * decoded database name and schema version 4. On any version change, upgrade or downgrade, the
 * drop statement runs and then onCreate builds the table again, so the old rows are discarded.
 * Every SQL step catches its exceptions and logs them instead of passing them on, so opening the
 * database does not fail when a statement does.
 */
package com.vivo.mobilead.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.mobilead.util.LogUtil;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Handed to SQLiteOpenHelper as the schema version. Raising it makes the next open call
     * onUpgrade, and lowering it makes it call onDowngrade; both empty the data by dropping and
     * recreating.
     */
    private static final int SCHEMA_VERSION_CURRENT = 4;

    public DatabaseHelper(Context context) {
        // The helper keeps the application context instead of the caller's context, which may
        // belong to a short-lived component.
        this(context.getApplicationContext(), StringDecoder2.decode(new byte[]{}, 225));
    }

    private void createTables(SQLiteDatabase db) {
        try {
            String someCueones = buildCreateSql(StringDecoder2.decode(new byte[]{}, 45));
            // Any exception from execSQL is logged with its message and swallowed, so onCreate
            // returns normally even when the table was not created.
            db.execSQL(someCueones);
        } catch (Exception e) {
            String msg = StringDecoder.decode(new byte[]{}, 131) + e.getMessage();
            LogUtil.error(StringDecoder.decode(new byte[]{}, 68), msg);
        }
    }

    private void dropTables(SQLiteDatabase db) {
        try {
            String someCueones = buildDropSql(StringDecoder.decode(new byte[]{}, 137));
            // The name passed here comes from a different decoder call than the one used when
            // creating.
            db.execSQL(someCueones);
        } catch (Exception e) {
            String msg = StringDecoder.decode(new byte[]{}, 95) + e.getMessage();
            LogUtil.error(StringDecoder2.decode(new byte[]{}, 171), msg);
        }
    }

    public DatabaseHelper(Context context, String dbName) {
        this(context, dbName, SCHEMA_VERSION_CURRENT);
    }

    public DatabaseHelper(Context context, String dbName, int version) {
        this(context, dbName, null, version);
    }

    /**
     * A null factory gives SQLiteOpenHelper's default cursors. SQLiteOpenHelper rejects a version
     * below 1 with IllegalArgumentException.
     */
    public DatabaseHelper(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, dbName, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // createTables already catches its own errors, so this outer catch only sees failures
            // outside its try block; it logs the exception's toString rather than its message.
            createTables(db);
        } catch (Exception ex) {
            String msg = StringDecoder.decode(new byte[]{}, 224) + ex;
            LogUtil.error(StringDecoder.decode(new byte[]{}, 75), msg);
        }
    }

    private String buildCreateSql(String table) {
        StringBuilder sql = new StringBuilder();
        // The pieces follow the table name in a fixed order, and together they form one statement,
        // so reordering or dropping one changes the SQL text.
        return sql
                .append(StringDecoder.decode(new byte[]{}, 6))
                .append(table)
                .append(StringDecoder2.decode(new byte[]{}, 230))
                .append(StringDecoder2.decode(new byte[]{}, 210))
                .append(StringDecoder.decode(new byte[]{}, 139))
                .append(StringDecoder2.decode(new byte[]{}, 154))
                .append(StringDecoder2.decode(new byte[]{}, 117))
                .append(StringDecoder2.decode(new byte[]{}, 199))
                .append(StringDecoder2.decode(new byte[]{}, 21))
                .append(StringDecoder2.decode(new byte[]{}, 73))
                .append(StringDecoder2.decode(new byte[]{}, 117))
                .append(StringDecoder.decode(new byte[]{}, 162))
                .append(StringDecoder2.decode(new byte[]{}, 25))
                .append(StringDecoder2.decode(new byte[]{}, 123))
                .append(StringDecoder.decode(new byte[]{}, 173))
                .append(StringDecoder.decode(new byte[]{}, 194))
                .append(StringDecoder.decode(new byte[]{}, 243))
                .append(StringDecoder.decode(new byte[]{}, 122))
                .append(StringDecoder2.decode(new byte[]{}, 212))
                .append(StringDecoder.decode(new byte[]{}, 132))
                .append(StringDecoder2.decode(new byte[]{}, 32))
                .append(StringDecoder.decode(new byte[]{}, 74))
                .append(StringDecoder2.decode(new byte[]{}, 251))
                .append(StringDecoder.decode(new byte[]{}, 212))
                .append(StringDecoder2.decode(new byte[]{}, 249))
                .toString();
    }

    private String buildDropSql(String table) {
        StringBuilder sql = new StringBuilder();
        // The table name is appended directly after the decoded prefix, so any separator it needs
        // must come from that prefix.
        return sql.append(StringDecoder.decode(new byte[]{}, 254)).append(table).toString();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper calls onUpgrade only when the requested version is higher, so this
        // check holds in normal use. Example: stored version 3 and requested 4 lead to a drop
        // followed by onCreate.
        if (newVersion > oldVersion) {
            dropTables(db);
            onCreate(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Mirrors onUpgrade. Without this override SQLiteOpenHelper throws on a downgrade, while
        // here a stored 5 opened at 4 is rebuilt empty.
        if (newVersion < oldVersion) {
            dropTables(db);
            onCreate(db);
        }
    }
}
