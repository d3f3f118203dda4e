/*
 * Stores tracking events in a local SQLite database named "EventsLog" at version 1 and answers the
 * RuleSet calls against it. The constructor builds the EventTableAction, wraps it in a
 * SqliteConfig and only then creates the DatabaseHelper, because the helper's constructor reads
 * that context and config. Each public method opens the writable database through the helper and
 * hands it to the table object, which counts, inserts, queries or deletes rows. The helper creates
 * the table on first open and drops and recreates it when the version changes.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 埋点事件数据本地存储的桥接实现类
 *
 */
public class BaseEventsLogAdapter implements RuleSet {
    public Context context;
    public EventTableAction table;
    public DatabaseHelper helper;
    public SqliteConfig config;

    public BaseEventsLogAdapter(Context context) {
        table = new EventTableAction();
        config = new SqliteConfig("EventsLog", 1, table);
        this.context = context;
        // A null context or a config that reports itself not legal throws IllegalArgumentException
        // before any helper or database exists.
        if (this.context == null || !config.isLegal()) {
            throw new IllegalArgumentException();
        }
        helper = new DatabaseHelper();
    }

    @Override
    public int getSize() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The table returns 0 when the database is closed or the count query fails.
        return table.count2(db);
    }

    @Override
    public List<TrackingEvent> getCandidates(int limit) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // A non-positive limit yields an empty list without a query; otherwise at most limit rows
        // come back, oldest insert time first.
        if (db == null || limit <= 0) {
            return new ArrayList<>();
        }
        return table.query(db, limit);
    }

    @Override
    public boolean canApply(BusinessEvent task) {
        // Inserts the event's data under its department and business ids. The result is true only
        // when the insert returns a row id of zero or more, so an invalid task, empty data, empty
        // ids or a failed insert all give false.
        boolean ack = false;
        if (task == null || !task.isLegal()) {
            return ack;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db == null) {
            return false;
        }
        String data = task.getEventData();
        if (TextUtils.isEmpty(data)) {
            return false;
        }

        long r = table.insert(db, task.getDepartmentID(), task.getBusinessID(), data);
        if (r >= 0) {
            ack = true;
        }
        return ack;
    }

    @Override
    public boolean isLegalAt(int id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Deletes the row whose _id equals id; true only when a row was removed, and false for
        // negative ids.
        if (db != null && id >= 0) {
            return table.delete(db, id);
        }
        return false;
    }

    @Override
    public boolean isLegal() {
        return context != null && config != null && table != null;
    }

    public class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper() {
            super(getContext(BaseEventsLogAdapter.this), getConfig(BaseEventsLogAdapter.this).getName(), null, getConfig(BaseEventsLogAdapter.this).getVersion());
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            if (!getConfig(BaseEventsLogAdapter.this).isLegal()) {
                throw new IllegalArgumentException();
            }
            // Creation runs in a transaction; if createTable throws, the exception is logged and
            // endTransaction rolls back, since setTransactionSuccessful was never reached.
            db.beginTransaction();
            try {
                getConfig(BaseEventsLogAdapter.this).createTable(db);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogHelper.logCaught("", "base", "BaseEventsLogAdapter", e);
            } finally {
                db.endTransaction();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (!getConfig(BaseEventsLogAdapter.this).isLegal()) {
                throw new IllegalArgumentException();
            }
            db.beginTransaction();
            try {
                // A version change drops the events table and recreates it empty, so every stored
                // event is discarded rather than migrated.
                getConfig(BaseEventsLogAdapter.this).dropTable(db);
                getConfig(BaseEventsLogAdapter.this).createTable(db);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogHelper.logCaught("", "base", "BaseEventsLogAdapter", e);
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * These static accessors let the inner DatabaseHelper read the outer instance's fields,
     * including inside its super constructor call.
     */
    public static Context getContext(BaseEventsLogAdapter self) {
        return self.context;
    }

    public static SqliteConfig getConfig(BaseEventsLogAdapter self) {
        return self.config;
    }
}
