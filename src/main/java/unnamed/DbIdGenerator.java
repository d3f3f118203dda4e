/*
 * Supplies ids and timestamps for rows written through a subclass's SQLiteDatabase. Most methods
 * return the current server time from TimeUtil. The table-based id methods all go through
 * nextSeedValue, which reads and advances a per-table seed in t_id_seed. Subclasses only provide
 * getDatabase.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

@Deprecated
public abstract class DbIdGenerator {

    public static void closeQuietly(Cursor c) {
        if (null != c && !c.isClosed()) {
            c.close();
        }
    }

    /**
     * 获得下一个Id值
     */
    public static long generateIdFrom(SQLiteDatabase db) {
        // The database is not read here; the id is the current server time.
        return TimeUtil.getCurrentServerTime();
    }

    public long generateId() {
        return generateIdFrom(getDatabase());
    }

    /**
     * 读取 t_id_seed 中该表的种子值并加一写回，返回读到的值的相反数
     */
    public static long nextSeedValue(SQLiteDatabase db, String tableName) {
        Cursor c = null;
        // Stays -1 when no row matches the table name; the method then returns 1 and the update
        // changes no row. When several rows match, the last one read wins.
        long nextDbTimestamp = -1;
        try {
            c = db.rawQuery("select idSeed from t_id_seed where tableName = ?", new String[] { tableName });
            while (c.moveToNext()) {
                nextDbTimestamp = c.getLong(c.getColumnIndex("idSeed"));
            }
        } finally {
            closeQuietly(c);
        }
        ContentValues values = new ContentValues();
        values.put("idSeed", nextDbTimestamp + 1);
        db.update("t_id_seed", values, "tableName = ?", new String[] { tableName });
        // Returns the negated value read before the increment, e.g. seed 5 is written back as 6
        // and the call returns -5.
        return 0 - nextDbTimestamp;
    }

    public long nextSeedForTable(String tableName) {
        return nextSeedValue(getDatabase(), tableName);
    }

    public long nextId(String tableName) {
        return nextSeedForTable(tableName);
    }

    public long generateId(String tableName) {
        return nextSeedForTable(tableName);
    }

    public void closeCursor(Cursor c) {
        closeQuietly(c);
    }

    /**
     * The current server time, the value written to time columns.
     */
    public long currentTime() {
        return TimeUtil.getCurrentServerTime();
    }

    public long getCurrentTime() {
        return currentTime();
    }

    public long getUpdateTime() {
        return currentTime();
    }

    public long getTimestamp() {
        return currentTime();
    }

    public long getModifyTime() {
        return currentTime();
    }

    public long now() {
        return currentTime();
    }

    public long clientStamp() {
        return currentTime();
    }

    /**
     * The only abstract member; every seed-based method runs against this database.
     */
    public abstract SQLiteDatabase getDatabase();
}
