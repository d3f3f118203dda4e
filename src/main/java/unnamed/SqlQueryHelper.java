/*
 * Adds typed single-value queries and cursor readers on top of BaseDao. queryInt, queryLong,
 * queryDouble and queryString read the first column of the first row and fall back to 0, 0.0 or an
 * empty string when no row comes back. Each of them, like queryStringArray and nextId, closes its
 * cursor in finally even if reading throws. nextId keeps a per-table counter in t_id_seed and
 * hands out ids counting down from zero.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.math.BigDecimal;
import java.text.ParseException;

/**
 * 数据库查询助手类
 */
public class SqlQueryHelper extends BaseDao {

    public SqlQueryHelper(SQLiteManager.OpenOptions database) {
        super(database);
    }

    public int queryIntValue(String statement) {
        return queryIntSimple(statement);
    }

    /**
     * 返回当前时间
     */
    public long getCurrentTime() {
        return TimeUtil.getCurrentServerTime();
    }

    /**
     * 获取账本Uuid
     */
    public String getAccountBookUuid() {
        return AccountBookRepository.getInstance(database).getBookUuid();
    }

    /**
     * 去空格并返回字符串
     */
    public String getSanitizedString(String colName, Cursor cursor) {
        // Reads the named column as a string and trims it via StringUtils5; the column index is
        // looked up again on every call.
        return StringUtils5.toTrimmedString(cursor
                .getString(cursor.getColumnIndex(colName)));
    }

    /**
     * 获取BigDecimal类型数据
     */
    public BigDecimal getBigDecimal(String colName, Cursor cursor) {
        BigDecimal bigMoneyValue = null;
        try {
            // The column is read as a double, turned into its decimal string and parsed back by
            // MoneyFormatUtil, so 12.5 becomes the string "12.5" first. A ParseException yields
            // zero instead of propagating.
            double dMoneyValue = cursor.getDouble(cursor
                    .getColumnIndex(colName));
            double sDouble = Double.valueOf(dMoneyValue);
            String sSDouble = String.valueOf(sDouble);
            bigMoneyValue = MoneyFormatUtil.parseToBigDecimal(sSDouble);
        } catch (ParseException e) {
            bigMoneyValue = MoneyFormatUtil.toBigDecimal(0D);
        }
        return bigMoneyValue;
    }

    public double queryDouble(String sql, String[] args) {
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, args);
            return cursor.moveToFirst() ? cursor.getDouble(0) : 0.0;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 取出表在t_id_seed中的id种子并加一，返回取出种子的负值
     */
    public long nextId(String tableName) {
        Cursor cursor = null;
        long idSeed;
        try {
            // A missing seed row is inserted with value 0 and then read again, so the first call
            // for a table needs no setup.
            cursor = rawQuery("select idSeed from t_id_seed where tableName = ?", new String[]{tableName});
            int count = cursor.getCount();
            // Stays -1 only if no row can be read even after the insert; the update then stores 0
            // and the method returns 1.
            idSeed = -1L;
            if (count == 0) {
                closeCursor(cursor);
                cursor = null;
                ContentValues values = new ContentValues();
                values.put("tableName", tableName);
                values.put("idSeed", Integer.valueOf(0));
                insert("t_id_seed", null, values);
                cursor = rawQuery("select idSeed from t_id_seed where tableName = ?", new String[]{tableName});
            }
            while (cursor.moveToNext()) {
                idSeed = cursor.getLong(cursor.getColumnIndex("idSeed"));
            }
        } finally {
            closeCursor(cursor);
        }
        // Trace for a new table: read 0, store 1, return 0. The next call reads 1, stores 2 and
        // returns -1. If several rows matched, the last one read is used.
        ContentValues values = new ContentValues();
        values.put("idSeed", Long.valueOf(1L + idSeed));
        update("t_id_seed", values, "tableName = ?", new String[]{tableName});
        return 0L - idSeed;
    }

    public int queryIntSimple(String sql) {
        return queryInt(sql, null);
    }

    public int queryInt(String sql, String[] args) {
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, args);
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            closeCursor(cursor);
        }
    }

    public long queryLongSimple(String sql) {
        return queryLong(sql, null);
    }

    public long queryLong(String sql, String[] args) {
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, args);
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            closeCursor(cursor);
        }
    }

    public String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    public String queryStringSimple(String sql) {
        return queryString(sql, null);
    }

    public String queryString(String sql, String[] args) {
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, args);
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        } finally {
            closeCursor(cursor);
        }
    }

    public String[] queryStringArray(String sql, String[] args) {
        Cursor cursor = null;
        String[] values;
        try {
            cursor = rawQuery(sql, args);
            // The array is sized from getCount before iterating, so an empty result gives a
            // zero-length array.
            values = new String[cursor.getCount()];
            int index = 0;
            while (cursor.moveToNext()) {
                values[index] = cursor.getString(0);
                index++;
            }
        } finally {
            closeCursor(cursor);
        }
        return values;
    }

}
