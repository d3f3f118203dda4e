/*
 * Adds query and column helpers on top of BaseDao, whose rawQuery, insert, update and closeCursor
 * they call. Each single-value query reads the first column of the first row and falls back to 0
 * or an empty string when no row comes back. Every query method closes its cursor in a finally
 * block. nextId keeps a per-table counter in t_id_seed and hands out its negation.
 */
package com.beltezo.data.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;

import unnamed.BaseDao;
import unnamed.SQLiteManager;
import unnamed.MoneyFormatUtil;
import unnamed.StringUtils;
import com.beltezo.utils.TimeUtil;
import com.beltezo.vendor.cache.DefaultCurrencyCodeCache;

import java.math.BigDecimal;
import java.text.ParseException;

public class BaseDaoImpl extends BaseDao {

    public BaseDaoImpl(SQLiteManager.OpenOptions params) {
        super(params);
    }

    public BigDecimal getColumnDecimal(String column, Cursor cursor) {
        try {
            // The double is turned into text and parsed back as a BigDecimal; a parse failure
            // yields zero instead of an exception.
            return MoneyFormatUtil.parseToBigDecimal(String.valueOf(cursor.getDouble(cursor.getColumnIndex(column))));
        } catch (ParseException e) {
            return MoneyFormatUtil.toDecimal(0.0);
        }
    }

    public String getColumnString(String column, Cursor cursor) {
        return StringUtils.normalize(cursor.getString(cursor.getColumnIndex(column)));
    }

    public int countRows(String where) {
        // The argument goes to queryInt as a full SQL statement, not a where clause; the count is
        // the first column of the first row.
        return queryInt(where);
    }

    public long getCurrentTime() {
        return TimeUtil.getCurrentTimeWithOffset();
    }

    public String getDefaultCurrencyCode() {
        // Looks the code up through the cache instance obtained for this DAO's inherited database.
        return DefaultCurrencyCodeCache.getInstance(database).getCurrencyCode();
    }

    public String nullToEmpty(String string) {
        return string == null ? "" : string;
    }

    // Reads and increments the per-table seed in t_id_seed; the id is returned negated.
    public long nextId(String tableName) {
        long nextID = -1L;
        Cursor cursor = null;
        try {
            cursor = rawQuery("select idSeed from t_id_seed where tableName = ?", new String[]{tableName});
            int size = cursor.getCount();
            // The first call for a table inserts a seed of 0 and queries again. The first cursor
            // is closed here because the variable is replaced, and the finally block closes the
            // second.
            if (size == 0) {
                cursor.close();
                ContentValues values = new ContentValues();
                values.put("tableName", tableName);
                values.put("idSeed", 0);
                insert("t_id_seed", null, values);
                cursor = rawQuery("select idSeed from t_id_seed where tableName = ?", new String[]{tableName});
            }
            // If several rows match, the last one read sets the value.
            while (cursor.moveToNext()) {
                nextID = cursor.getLong(cursor.getColumnIndex("idSeed"));
            }
        } finally {
            closeCursor(cursor);
        }

        ContentValues c = new ContentValues();
        // Trace: the first call reads 0, stores 1 and returns 0; the next reads 1, stores 2 and
        // returns -1; the ids then continue -2, -3 and so on.
        c.put("idSeed", nextID + 1);
        update("t_id_seed", c, "tableName = ?", new String[]{tableName});
        return 0 - nextID;
    }

    public double querySum(String sql, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, selectionArgs);
            // A query that returns no row yields 0.
            return cursor.moveToFirst() ? cursor.getDouble(0) : 0;
        } finally {
            closeCursor(cursor);
        }
    }

    public int queryInt(String sql) {
        return queryIntWithArgs(sql, null);
    }

    public int queryIntWithArgs(String sql, String[] args) {
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, args);
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            closeCursor(cursor);
        }
    }

    public long queryLong(String sql) {
        return queryLongWithArgs(sql, null);
    }

    public long queryLongWithArgs(String sql, String[] args) {
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, args);
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            closeCursor(cursor);
        }
    }

    public String queryString(String sql) {
        return queryStringWithArgs(sql, null);
    }

    public String queryStringWithArgs(String sql, String[] args) {
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, args);
            // The empty string is used only when no row comes back; a NULL value in the first
            // column is passed through as getString returns it.
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        } finally {
            closeCursor(cursor);
        }
    }

    public String[] queryStringArray(String sql, String[] args) {
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, args);
            // The array is sized from the row count before reading, and each row's first column
            // fills the next slot.
            String[] result = new String[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext()) {
                result[i] = cursor.getString(0);
                i++;
            }
            return result;
        } finally {
            closeCursor(cursor);
        }
    }
}
