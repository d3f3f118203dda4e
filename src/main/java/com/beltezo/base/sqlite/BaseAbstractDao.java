/*
 * Gives subclass DAOs a thin layer over SQLiteManager, where every method looks up the manager for
 * the stored open options and forwards the call. Reads go through rawQuery, and the resulting
 * cursor is either handed to a ResultSetExtractor or flattened into maps of column key to string
 * value. The query helpers close their cursor on every path. Transactions run in the order
 * beginTransaction, the work, setTransactionSuccessful, then endTransaction.
 */
package com.beltezo.base.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;

import unnamed.SQLiteManager;
import unnamed.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Father Class of Dao, backed by SQLiteManager
 */
public abstract class BaseAbstractDao {
    // 列类型：LONG_TYPE、DOUBLE_TYPE 分别表示long、double，其它值按string处理
    public final static String LONG_TYPE = "1";
    public final static String DOUBLE_TYPE = "2";
    /**
     * Passed to SQLiteManager.getInstance on every call; it is public, so reassigning it changes
     * which options later calls pass.
     */
    public SQLiteManager.OpenOptions params = null;

    public BaseAbstractDao(SQLiteManager.OpenOptions params) {
        this.params = params;
    }

    /**
     * Turns an open query cursor into a result. queryForObject closes the cursor once extract
     * returns, so an implementation must not keep it.
     */
    public static interface ResultSetExtractor {
        public Object extract(Cursor cursor);
    }

    /**
     * begin transaction
     */
    public final void beginTransaction() {
        SQLiteManager.getInstance(params).beginTransaction2();
    }

    /**
     * The isClosed check lets the query helpers call this from try, catch and finally without
     * closing the same cursor twice.
     */
    public void closeCursor(Cursor cursor) {
        if ((cursor != null) && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * end transaction
     */
    public final void endTransaction() {
        SQLiteManager.getInstance(params).endTransaction2();
    }

    public void execSql(String sql) throws SQLException {
        SQLiteManager.getInstance(params).execSql(sql);
    }

    public void execSqlWithArgs(String sql, Object[] args) throws SQLException {
        SQLiteManager.getInstance(params).execSqlWithArgs(sql, args);
    }

    public long insertRow(String table, String nullColumnHack, ContentValues values) {
        return SQLiteManager.getInstance(params).insertOrThrow2(table, nullColumnHack, values);
    }

    /**
     * The cursor reaches rse positioned before the first row, so rse must move it itself. An
     * SQLiteException is rethrown after the cursor is closed.
     */
    public Object queryForObject(String sql, String[] selectionArgs, ResultSetExtractor rse) {
        Object result;
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, selectionArgs);
            result = rse.extract(cursor);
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
     * Returns one map per row in cursor order, and an empty result gives an empty list. columnType
     * is indexed by column position and needs at least as many entries as the query has columns.
     * Example: for columns (ID, NAME) with columnType {"1", "0"}, ID is read with getLong, NAME
     * with getString, and both are stored as strings.
     */
    public final List<Map<String, String>> queryForList(String sql, String[] columnType, String[] selectionArgs) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, selectionArgs);
            int count = 0;
            while (cursor.moveToNext()) {
                // The column count is read once, on the first row, and reused because every row of
                // a cursor has the same columns; it also sizes each row map.
                if (count == 0) {
                    count = cursor.getColumnCount();
                }
                Map<String, String> map = new HashMap<String, String>(count);
                for (int i = 0; i < count; i++) {
                    String tmpType = "";
                    // Compared with equals, so a null entry throws NullPointerException. Any value
                    // other than LONG_TYPE or DOUBLE_TYPE reads the column as a string.
                    String type = columnType[i];
                    if (type.equals(LONG_TYPE)) {
                        long data = cursor.getLong(i);
                        tmpType = StringUtils.valueOf(Long.valueOf(data));
                    } else if (type.equals(DOUBLE_TYPE)) {
                        double data = cursor.getDouble(i);
                        tmpType = StringUtils.valueOf(Double.valueOf(data));
                    } else {
                        String data = cursor.getString(i);
                        tmpType = StringUtils.valueOf(data);
                    }
                    // The key is the lowercased column name passed through
                    // StringUtils.formatColumnKey. If two columns produce the same key, only the
                    // later value is kept.
                    map.put(StringUtils.formatColumnKey(cursor.getColumnName(i).toLowerCase()), tmpType);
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
     * Reads only the first row into one map, and no rows gives an empty map. columnType follows
     * the same rules as in queryForList.
     */
    public final Map<String, String> queryForMap(String sql, String[] columnType, String[] selectionArgs) {
        Map<String, String> map = new HashMap<String, String>(10);
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, selectionArgs);
            if (cursor.moveToNext()) {
                int count = cursor.getColumnCount();
                for (int i = 0; i < count; i++) {
                    String tmpType = "";
                    String type = columnType[i];
                    if (type.equals(LONG_TYPE)) {
                        long data = cursor.getLong(i);
                        tmpType = StringUtils.valueOf(Long.valueOf(data));
                    } else if (type.equals(DOUBLE_TYPE)) {
                        double data = cursor.getDouble(i);
                        tmpType = StringUtils.valueOf(Double.valueOf(data));
                    } else {
                        String data = cursor.getString(i);
                        tmpType = StringUtils.valueOf(data);
                    }
                    map.put(StringUtils.formatColumnKey(cursor.getColumnName(i).toLowerCase()), tmpType);
                }
            }
            closeCursor(cursor);
        } catch (SQLiteException e) {
            closeCursor(cursor);
        } finally {
            closeCursor(cursor);
        }
        return map;
    }

    /**
     * Every read helper in this class calls this method, so a subclass that overrides it changes
     * where all of them query.
     */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return SQLiteManager.getInstance(params).rawQuery2(sql, selectionArgs);
    }

    /**
     * 当成功调用此方法后，事务才会在endTransaction中提交
     */
    public final void setTransactionSuccessful() {
        SQLiteManager.getInstance(params).setTransactionSuccessful2();
    }

    public void executeBatch(String sql, Object[] bindArgs, int width, int size) {
        SQLiteManager.getInstance(params).executeBatchUpdate(sql, bindArgs, width, size);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return SQLiteManager.getInstance(params).delete(table, whereClause, whereArgs);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return SQLiteManager.getInstance(params).insert(table, nullColumnHack, values);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy) {
        return SQLiteManager.getInstance(params).query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return SQLiteManager.getInstance(params).update(table, values, whereClause, whereArgs);
    }

    public Cursor query(SQLiteQueryBuilder qb, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String sortOrder) {
        return SQLiteManager.getInstance(params).query(qb, columns, selection, selectionArgs, groupBy, having, sortOrder);
    }

    public int update(String sql, Object[] bindArgs, int width) {
        return SQLiteManager.getInstance(params).update(sql, bindArgs, width);
    }
}
