/*
 * Thin base for data access on one SQLiteDatabase, with helpers that read the first column of the
 * first row and close the cursor in finally. nextId hands out per-table ids from the id_seed
 * table: the low 23 bits count up and the bits above hold a server id read from local_preference.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.beltezo.book.db.occasion.exception.DatabaseException;

public abstract class SqliteDao {
    public SQLiteDatabase database;

    public SqliteDao(SQLiteDatabase database) {
        this.database = database;
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return database.delete(table, whereClause, whereArgs);
    }

    public void execSql(String sql) {
        database.execSQL(sql);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return database.update(table, values, whereClause, whereArgs);
    }

    public Cursor rawQuery(String sql, String[] args) {
        return database.rawQuery(sql, args);
    }

    public long insert(String tableName, String nullColumnHack, ContentValues values) {
        return database.insert(tableName, nullColumnHack, values);
    }

    /**
     * Wraps SQLException in DatabaseException so callers handle one checked type, while insert
     * reports failure through its return value.
     */
    public long insertOrThrow(String tableName, String nullColumnHack, ContentValues values) throws DatabaseException {
        try {
            return database.insertOrThrow(tableName, nullColumnHack, values);
        } catch (SQLException ex) {
            throw new DatabaseException("数据插入失败", ex);
        }
    }

    public void execSqlWithArgs(String sql, Object[] args) throws SQLException {
        database.execSQL(sql, args);
    }

    public long currentTime() {
        return TimeUtil.getCurrentServerTime();
    }

    /**
     * Read, increment and write run in one transaction; if anything throws before
     * setTransactionSuccessful, endTransaction in finally rolls the seed change back.
     */
    public long nextId(String tableName) {
        long nextId = 0L;

        beginTransaction();
        Cursor cursor = null;
        try {
            cursor = rawQuery("SELECT seed FROM id_seed WHERE table_name=?", new String[]{tableName});
            if (cursor.moveToFirst()) {
                long seed = cursor.getLong(0);
                // Shifting left then unsigned right by 41 keeps the low 23 bits: for seed 41943041
                // this gives 1.
                int sequentId = (int) (seed << 41 >>> 41);
                // Stops 100 short of 2^23, at 8388508, so the counter never carries into the
                // server id bits.
                if (sequentId >= (1 << 23) - 100) {
                    throw new IllegalStateException("id overflow");
                }
                seed++;
                nextId = seed;
                execSqlWithArgs("UPDATE id_seed SET seed=? WHERE table_name=?", new String[]{String.valueOf(seed), tableName});
            } else {
                // First id for a table: server id 5 gives 5 << 23 | 1 = 41943041, stored as the
                // seed.
                long serverId = readServerId();
                long seed = 1L;
                seed |= serverId << 23;
                nextId = seed;
                // Relies on id_seed's column order being table name, then seed.
                execSqlWithArgs("INSERT INTO id_seed VALUES(?, ?)", new String[]{tableName, String.valueOf(seed)});
            }
            setTransactionSuccessful();
        } finally {
            closeCursor(cursor);
            endTransaction();
        }
        return nextId;
    }

    /**
     * Returns 0 both for no rows and for a stored 0.
     */
    public int queryInt(String sql) {
        int result = 0;
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    public long queryLong(String sql) {
        return queryLongWithArgs(sql, null);
    }

    public final long readServerId() {
        long serverId = 0L;
        String serverIdStr = queryString("SELECT p_value FROM local_preference WHERE p_key=?", new String[]{"server_uuid"});
        // No row yields "" and gives server id 0; text that is not a number makes Long.valueOf
        // throw NumberFormatException.
        if (!TextUtils.isEmpty(serverIdStr)) {
            serverId = Long.valueOf(serverIdStr);
        }
        return serverId;
    }

    public String queryString(String sql, String[] args) {
        String result = "";
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, args);
            if (cursor.moveToFirst()) {
                result = cursor.getString(0);
            }
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    /**
     * Returns 0 when the query has no rows; queryLong delegates here with null args.
     */
    public long queryLongWithArgs(String sql, String[] args) {
        long result = 0L;
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, args);
            if (cursor.moveToFirst()) {
                result = cursor.getLong(0);
            }
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    public final void beginTransaction() {
        database.beginTransaction();
    }

    public final void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public final void endTransaction() {
        database.endTransaction();
    }

    /**
     * Tolerates null, for queries whose rawQuery threw before assigning, and cursors already
     * closed.
     */
    public void closeCursor(Cursor cursor) {
        if (cursor != null && (!cursor.isClosed())) {
            cursor.close();
        }
    }
}
