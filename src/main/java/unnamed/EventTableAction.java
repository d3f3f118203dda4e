/*
 * Owns the schema and row operations of the t_events table that holds tracking events: an
 * autoincrement _id, the event data, department_id, business_id and the insert time in
 * milliseconds. createTable and dropTable build and remove the table, insert stamps each row with
 * the current time, query reads the oldest rows back as TrackingEvent objects, delete removes one
 * row by id and count2 counts rows. Every row operation first checks isLegal, which here always
 * returns true, and an open database. On failed checks or caught exceptions the methods log and
 * return 0, an empty list, false or -1.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 埋点事件数据表添加
 *
 */
public class EventTableAction implements TableAction {
    private static final String TABLE_TIRGGER = "t_events";
    private static final String TABLE_COLUMN_ID = "_id";
    private static final String TABLE_COLUMN_DATA = "data";
    /**
     * The ENV constant names the department_id column and MSG names business_id; insert and query
     * rely on this pairing.
     */
    private static final String TABLE_COLUMN_ENV = "department_id";
    private static final String TABLE_COLUMN_MSG = "business_id";
    private static final String TABLE_COLUMN_TIME_STAMP = "_insert_time";

    @Override
    public boolean dropTable(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_TIRGGER);
            return true;
        } catch (Exception e) {
            LogHelper.logCaught("", "base",
                    "EventTableAction", e);
        }
        return false;
    }

    @Override
    public boolean createTable(SQLiteDatabase db) {
        try {
            // This is a plain CREATE TABLE without IF NOT EXISTS, so running it while the table
            // exists throws, which is logged and reported as false. Every column except _id is NOT
            // NULL.
            db.execSQL("CREATE TABLE " + TABLE_TIRGGER + " ( " + TABLE_COLUMN_ID +
                    " INTEGER PRIMARY KEY AUTOINCREMENT, " + TABLE_COLUMN_DATA +
                    " TEXT NOT NULL, " + TABLE_COLUMN_ENV + " TEXT NOT NULL, " + TABLE_COLUMN_MSG +
                    " TEXT NOT NULL, " + TABLE_COLUMN_TIME_STAMP + " INT8 NOT NULL);");
            return true;
        } catch (Exception e) {
            LogHelper.logCaught("", "base",
                    "EventTableAction", e);
        }
        return false;
    }

    /**
     * 获取数据库中的事件数量
     */
    public int count2(SQLiteDatabase db) {
        if (!isLegal()) {
            return 0;
        }
        if (db == null) {
            return 0;
        }
        if (!db.isOpen()) {
            return 0;
        }
        int r = 0;
        Cursor cursor = null;
        try {
            // count(*) always yields one row, so moveToFirst and getInt(0) read the total; any
            // exception leaves r at 0.
            cursor = db.rawQuery("SELECT count(*) FROM "
                    + TABLE_TIRGGER, null);
            cursor.moveToFirst();
            r = cursor.getInt(0);
        } catch (SQLiteException e) {
            LogHelper.logCaught("", "base",
                    "EventTableAction", e);
        } catch (Exception e) {
            LogHelper.logCaught("", "base",
                    "EventTableAction", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return r;
    }

    public String getTableName() {
        return TABLE_TIRGGER;
    }

    public boolean delete(SQLiteDatabase db, int id) {
        if (!isLegal() || db == null || !db.isOpen() || id < 0) {
            return false;
        }
        String where = TABLE_COLUMN_ID + " = ?"; // 删除条件
        // _id is the primary key, so at most one row matches; true means that row existed and was
        // removed.
        int length = db.delete(TABLE_TIRGGER, where, new String[]{String.valueOf(id)});
        return length != 0;
    }

    public long insert(SQLiteDatabase db, String env, String msg, String data) {
        // Any empty string, including the department or business id, returns -1 without touching
        // the database, the same value SQLiteDatabase.insert gives on failure.
        if (!isLegal() || db == null || !db.isOpen() || TextUtils.isEmpty(data) || TextUtils.isEmpty(env) || TextUtils.isEmpty(msg)) {
            return -1;
        }

        ContentValues cv = new ContentValues();
        cv.put(TABLE_COLUMN_DATA, data);
        cv.put(TABLE_COLUMN_MSG, msg);
        cv.put(TABLE_COLUMN_ENV, env);
        // Insert time is wall-clock milliseconds, and query orders by it.
        cv.put(TABLE_COLUMN_TIME_STAMP, System.currentTimeMillis());

        return db.insert(TABLE_TIRGGER, null, cv);
    }

    @Override
    public boolean isLegal() {
        return true;
    }

    public List<TrackingEvent> query(SQLiteDatabase db, int limit) {
        List<TrackingEvent> list = new ArrayList<>();
        if (!isLegal()) {
            return list;
        }
        if (db == null) {
            return list;
        }
        if (!db.isOpen()) {
            return list;
        }
        if (limit <= 0) {
            return list;
        }

        Cursor cursor = null;
        try {
            // Orders by _insert_time ascending and passes limit as SQLite's LIMIT, so limit 10
            // returns at most the ten oldest events. Columns are then read by name, so their order
            // in this array does not matter.
            cursor = db.query(TABLE_TIRGGER, new String[]{TABLE_COLUMN_ID, TABLE_COLUMN_ENV, TABLE_COLUMN_MSG, TABLE_COLUMN_DATA},
                    null, null, null, null, TABLE_COLUMN_TIME_STAMP, String.valueOf(limit));
            while (cursor.moveToNext()) {
                list.add(TrackingEvent.create(cursor.getInt(cursor.getColumnIndex(TABLE_COLUMN_ID)),
                        cursor.getString(cursor.getColumnIndex(TABLE_COLUMN_ENV)),
                        cursor.getString(cursor.getColumnIndex(TABLE_COLUMN_MSG)),
                        cursor.getString(cursor.getColumnIndex(TABLE_COLUMN_DATA))));
            }
        } catch (SQLiteException e) {
            LogHelper.logCaught("", "base",
                    "EventTableAction", e);
        } catch (Exception e) {
            LogHelper.logCaught("", "base",
                    "EventTableAction", e);
        } finally {
            // Closing in finally releases the cursor even when reading a row throws; rows added
            // before the failure are still returned.
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }
}
