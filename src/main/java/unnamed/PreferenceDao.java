/*
 * Reads and writes string key/value rows in the t_preference table through the SqlQueryHelper
 * base, with create and last-modified times taken from getCurrentTime. getLong inserts a missing
 * key or updates a changed value, getItem maps a full row into a DataRecord, and getAll fetches a
 * fixed set of five configuration keys.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PreferenceDao extends SqlQueryHelper implements PreferenceStore {
    public PreferenceDao(SQLiteManager.OpenOptions helper) {
        super(helper);
    }

    /**
     * Rewrites only the value and the last-modified time of the row with this key.
     */
    private long update(String key, String value) {
        long lastModifyTime = getCurrentTime();
        ContentValues values = new ContentValues();
        values.put("FValue", value);
        values.put("FLastModifyTime", lastModifyTime);
        return update("t_preference", values, "FKey = ? ",
                new String[]{key});
    }

    @Override
    public DataRecord getItem(String key) {
        Cursor cursor = null;
        DataRecord preference = null;
        try {
            String sql = "select * from t_preference where FKey = ?";
            cursor = rawQuery(sql, new String[]{key});
            // Only the first matching row is read; null is returned when the key is absent.
            if (cursor.moveToFirst()) {
                preference = toPreference(cursor);
            }
        } finally {
            if (cursor != null) {
                closeCursor(cursor);
            }
        }

        return preference;
    }

    /**
     * Synchronized so the read and the following write cannot interleave with another call on this
     * object; an unchanged value writes nothing and returns 0.
     */
    @Override
    public synchronized long getLong(String key, String value) {
        long changeCount = 0;
        DataRecord entity = getItem(key);
        if (entity == null) {
            changeCount = insertPreference(key, value);
        } else {
            // The stored value sits in the record's name field, because toPreference maps FValue
            // to setName.
            if (!TextUtils.equals(value, entity.getName())) {
                changeCount = update(key, value);
            }
        }
        return changeCount;
    }

    @Override
    public String getValue(String key) {
        // An absent key yields an empty string, not null.
        String value = "";
        Cursor cursor = null;
        try {
            String sql = "select FValue from t_preference where FKey = ?";
            cursor = rawQuery(sql, new String[]{key});
            if (cursor.moveToFirst()) {
                value = cursor.getString(cursor.getColumnIndex("FValue"));
            }
        } finally {
            if (cursor != null) {
                closeCursor(cursor);
            }
        }
        return value;
    }

    @Override
    public boolean contains(String key) {
        return delete("t_preference", "FKey = ? ",
                new String[]{key}) > 0;
    }

    @Override
    public Map<String, String> getAll() {
        // Keys missing from the table are simply absent from the map.
        Map<String, String> resultMap = new HashMap<>(4);
        String tableName = "t_preference";
        String[] selectFields = {"FKey", "FValue"};
        String selection = "FKey in (?, ?, ?, ?, ?)";
        String[] selectionArgs = {"TopPanelConfig", "TrendChartConfig","super_trans_view_setting","nav_trans_view_setting","assets_management_setting"};
        Cursor cursor = null;
        try {
            cursor = query(tableName, selectFields, selection, selectionArgs, null, null, null);
            while (cursor.moveToNext()) {
                resultMap.put(cursor.getString(0), cursor.getString(1));
            }
        } finally {
            closeCursor(cursor);
        }

        return resultMap;
    }


    public final long insertPreference(String key, String value) {
        // FID and clientId get the same id from generateNextId, and both timestamps start out
        // equal.
        long nextId = generateNextId("t_preference");
        long createTime = getCurrentTime();
        ContentValues values = new ContentValues();
        values.put("FID", nextId);
        values.put("FKey", key);
        values.put("FValue", value);
        values.put("FCreateTime", createTime);
        values.put("FLastModifyTime", createTime);
        values.put("clientId", nextId);
        return insert("t_preference", null, values);
    }

    /**
     * Reads columns by name, so the cursor must include all six columns, as the select * in
     * getItem does.
     */
    public final DataRecord toPreference(Cursor cursor) {
        DataRecord preference = new DataRecord();
        preference.setRecordId(cursor.getLong(cursor.getColumnIndex("FID")));
        preference.setLabel(cursor.getString(cursor.getColumnIndex("FKey")));
        preference.setName(cursor.getString(cursor.getColumnIndex("FValue")));
        preference.setAmount(cursor.getLong(cursor.getColumnIndex("FCreateTime")));
        preference.setTotal(cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
        preference.setUpdatedAt(cursor.getLong(cursor.getColumnIndex("clientId")));
        return preference;
    }
}
