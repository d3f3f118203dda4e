/*
 * Gives subclasses database access by looking up SQLiteManager.getInstance(database) on every call
 * instead of keeping a connection. Writes, transactions and raw queries are passed straight
 * through to that manager. queryList and queryMap read rows into maps keyed by the lowercased
 * column name passed through StringUtils.substringAfterDot, with each value read by the matching
 * entry of a types array and then trimmed. The single-value readers close their cursor in a
 * finally block.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseDao {
    /**
     * Read again on every call, so assigning a different value redirects all later calls from this
     * DAO.
     */
    public SQLiteManager.OpenOptions database;

    public BaseDao(SQLiteManager.OpenOptions database) {
        this.database = database;
    }

    public final void beginTransaction() {
        SQLiteManager.getInstance(database).beginTransaction2();
    }

    public void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public final void endTransaction() {
        SQLiteManager.getInstance(database).endTransaction2();
    }

    public void execSql(String sql) throws SQLException {
        SQLiteManager.getInstance(database).execSql(sql);
    }

    public void execSqlWithArgs(String sql, Object[] args) throws SQLException {
        SQLiteManager.getInstance(database).execSqlWithArgs(sql, args);
    }

    public long insertWithValues(String table, String nullColumnHack, ContentValues values) {
        return SQLiteManager.getInstance(database).insertOrThrow2(table, nullColumnHack, values);
    }

    /**
     * The mapper gets the fresh cursor, still before its first row, and the result is returned
     * only after the cursor is closed. It must therefore copy what it needs rather than return the
     * cursor or anything that reads it later. closeCursor ignores a cursor that is already closed,
     * so the repeated closes in try, catch and finally are harmless.
     */
    public Object queryWithMapper(String sql, String[] selectionArgs, CursorMapper callback) {
        Cursor cursor = null;
        Object result = null;
        try {
            cursor = rawQuery(sql, selectionArgs);
            result = callback.map(cursor);
            closeCursor(cursor);
        } catch (SQLiteException e) {
            closeCursor(cursor);
            throw e;
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    /**
     * types is indexed by column position: "1" reads a long, "2" a double, anything else a string.
     * It needs at least as many entries as the result has columns, or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public final List<Map<String, String>> queryList(String sql, String[] types, String[] selectionArgs) {
        List<Map<String, String>> list = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, selectionArgs);
            int count = 0;
            while (cursor.moveToNext()) {
                // The column count is taken once, from the first row, because every row shares the
                // same columns. A query with no rows returns an empty list.
                if (count == 0) {
                    count = cursor.getColumnCount();
                }
                Map<String, String> map = new HashMap(count);
                for (int i = 0; i < count; i++) {
                    String value;
                    String type = types[i];
                    // equals is called on the entry itself, so a null entry in types throws
                    // NullPointerException.
                    if (type.equals("1")) {
                        value = StringUtils.toTrimmedString(Long.valueOf(cursor.getLong(i)));
                    } else if (type.equals("2")) {
                        value = StringUtils.toTrimmedString(Double.valueOf(cursor.getDouble(i)));
                    } else {
                        value = StringUtils.toTrimmedString(cursor.getString(i));
                    }
                    // Keys go into a HashMap, so two columns that match after lowercasing keep
                    // only the last column's value.
                    map.put(StringUtils.substringAfterDot(cursor.getColumnName(i).toLowerCase()), value);
                }
                list.add(map);
            }
            closeCursor(cursor);
        } catch (SQLiteException e) {
            closeCursor(cursor);
            throw e;
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    /**
     * Only the first row is read and any further rows are ignored. With no rows the returned map
     * is empty, not null.
     */
    public final Map<String, String> queryMap(String sql, String[] types, String[] selectionArgs) {
        Map<String, String> hashMap = new HashMap(10);
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, selectionArgs);
            if (cursor.moveToNext()) {
                int count = cursor.getColumnCount();
                for (int i = 0; i < count; i++) {
                    String value;
                    String type = types[i];
                    if (type.equals("1")) {
                        value = StringUtils.toTrimmedString(Long.valueOf(cursor.getLong(i)));
                    } else if (type.equals("2")) {
                        value = StringUtils.toTrimmedString(Double.valueOf(cursor.getDouble(i)));
                    } else {
                        value = StringUtils.toTrimmedString(cursor.getString(i));
                    }
                    hashMap.put(StringUtils.substringAfterDot(cursor.getColumnName(i).toLowerCase()), value);
                }
            }
            closeCursor(cursor);
        } catch (SQLiteException e) {
            closeCursor(cursor);
            throw e;
        } finally {
            closeCursor(cursor);
        }
        return hashMap;
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return SQLiteManager.getInstance(database).rawQuery2(sql, selectionArgs);
    }

    public final void setTransactionSuccessful() {
        SQLiteManager.getInstance(database).setTransactionSuccessful2();
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return SQLiteManager.getInstance(database).delete(table, whereClause, whereArgs);
    }

    public void execSqlBatch(String sql, Object[] bindArgs, int beginIndex, int endIndex) {
        SQLiteManager.getInstance(database).executeBatchUpdate(sql, bindArgs, beginIndex, endIndex);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return SQLiteManager.getInstance(database).insert(table, nullColumnHack, values);
    }

    public Cursor query(String sql, String[] types, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return SQLiteManager.getInstance(database).query(sql, types, selection, selectionArgs, groupBy, having, orderBy);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return SQLiteManager.getInstance(database).update(table, values, whereClause, whereArgs);
    }

    public Cursor query(SQLiteQueryBuilder queryBuilder, String[] projectionIn, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder) {
        return SQLiteManager.getInstance(database).query(queryBuilder, projectionIn, selection, selectionArgs, groupBy, having, sortOrder);
    }

    public int update(String table, Object[] values, int conflictAlgorithm) {
        return SQLiteManager.getInstance(database).update(table, values, conflictAlgorithm);
    }

    public long getCurrentTime() {
        return TimeUtil.getCurrentServerTime();
    }

    /**
     * Next local id of the table from t_id_seed (see DbIdGenerator.nextSeedValue).
     */
    public long generateNextId(String tableName) {
        // The seed is read through the manager's underlying database for this DAO's options.
        return DbIdGenerator.nextSeedValue(SQLiteManager.getInstance(database).getDatabase(), tableName);
    }

    /**
     * First column of the first row, or 0 when the query yields no row.
     */
    public long queryLongValue(String sql) {
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, null);
            // Returns 0 both when there is no row and when the value is 0, so callers cannot tell
            // the two cases apart.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            closeCursor(cursor);
        }
    }

    public int queryIntSimple(String sql) {
        // The narrowing cast keeps only the low 32 bits, so 4294967297 becomes 1.
        return (int) queryLongValue(sql);
    }

    /**
     * First column of the first row as text, or "" when the query yields no row.
     */
    public String queryStringValue(String sql) {
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, null);
            // The "" fallback covers only the no-row case. If the first column holds SQL NULL,
            // getString returns null.
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        } finally {
            closeCursor(cursor);
        }
    }

    public void executeUpdate(String sql) throws SQLException {
        execSql(sql);
    }

    /**
     * Implemented by callers of queryWithMapper. The cursor is closed as soon as map returns, so
     * map must finish all of its reading first.
     */
    public interface CursorMapper {
        Object map(Cursor cursor);
    }
}
