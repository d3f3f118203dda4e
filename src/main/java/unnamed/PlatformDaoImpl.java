/*
 * Reads and writes AssetRef records in the t_p2p_platform SQLite table through the SqlQueryHelper
 * base, which supplies rawQuery, insert, delete and closeCursor. Queries turn rows into AssetRef
 * objects with readPlatform, and inserts go through insertPlatform one row at a time. Every query
 * closes its cursor in a finally block, so the cursor is released even when reading throws.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作 t_p2p_platform 表
 *
 */
public class PlatformDaoImpl extends SqlQueryHelper implements PlatformDao {

    public PlatformDaoImpl(SQLiteManager.OpenOptions sqliteId) {
        super(sqliteId);
    }

    @Override
    public AssetRef findByCode(String code) {
        Cursor cursor = null;
        try {
            String sql = " SELECT * FROM t_p2p_platform WHERE theCode = ? ";
            cursor = rawQuery(sql, new String[]{code});
            // Only the first matching row is read; an unknown code yields null rather than an
            // empty object.
            return cursor.moveToNext() ? readPlatform(cursor) : null;
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public int insertAll(List<AssetRef> platformInfos) {
        // An empty list returns 0 without touching the database.
        if (CollectionUtilsKt.isEmptyCollection(platformInfos)) {
            return 0;
        }

        int identifier = 0;
        // Counts rows whose insert did not return -1, so a null element counts as a failure; with
        // three entries where one insert fails, the result is 2.
        for (AssetRef platform : platformInfos) {
            identifier += (insertPlatform(platform) != -1L ? 1 : 0);
        }
        return identifier;
    }

    @Override
    public List<AssetRef> findAll() {
        List<AssetRef> list = new ArrayList<>();

        Cursor cursor = null;
        try {
            // The selected columns must include every name readPlatform looks up, or that field
            // cannot be read.
            String sql = " SELECT theCode, theName, domain,  fullPinyin, shortPinyin, theKey FROM t_p2p_platform ";
            cursor = rawQuery(sql, null);
            while (cursor.moveToNext()) {
                list.add(readPlatform(cursor));
            }
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    @Override
    public int count() {
        Cursor cursor = null;
        try {
            String sql = " SELECT COUNT(1) FROM t_p2p_platform ";
            cursor = rawQuery(sql, null);
            // COUNT(1) always yields exactly one row, so the moveToNext result needs no check.
            cursor.moveToNext();
            return cursor.getInt(0);
        } finally {
            closeCursor(cursor);
        }
    }


    @Override
    public boolean deleteAll() {
        // A null where clause deletes every row; an already empty table returns false.
        int row = delete("t_p2p_platform", null, null);
        return row > 0;
    }

    /**
     * 插入 AssetRef
     *
     * @param platformInfo platformInfo
     * @return the row ID of the newly inserted row, or -1 if an error occurred
     */
    public long insertPlatform(AssetRef platformInfo) {
        // A null record is reported as a failed insert without touching the database.
        if (platformInfo == null) {
            return -1L;
        }

        // Capacity 6 matches the six columns written below.
        ContentValues values = new ContentValues(6);
        values.put("theCode", platformInfo.getCode());
        values.put("theName", platformInfo.getName());
        values.put("domain", platformInfo.getDomain());
        values.put("fullPinyin", platformInfo.getFullPinyin());
        values.put("shortPinyin", platformInfo.getShortPinyin());
        values.put("theKey", platformInfo.getKey());

        return insert("t_p2p_platform", null, values);
    }

    public final AssetRef readPlatform(Cursor cursor) {
        AssetRef platform = new AssetRef();

        // Columns are located by name, so the order of columns in the SELECT does not matter.
        int value = cursor.getColumnIndex("theCode");
        platform.setCode(cursor.getString(value));
        value = cursor.getColumnIndex("theName");
        platform.setName(cursor.getString(value));
        value = cursor.getColumnIndex("domain");
        platform.setDomain(cursor.getString(value));
        value = cursor.getColumnIndex("fullPinyin");
        platform.setFullPinyin(cursor.getString(value));
        value = cursor.getColumnIndex("shortPinyin");
        platform.setShortPinyin(cursor.getString(value));
        value = cursor.getColumnIndex("theKey");
        platform.setKey(cursor.getString(value));
        return platform;
    }

}
