/*
 * Stores string values by key in the t_preference table through the inherited SQL helper. put
 * looks a key up with getPreference, then inserts a new row through insertPreference, rewrites the
 * value through the private update, or writes nothing when the stored value already matches.
 * getValue and getAllPreferences read values straight from the table. Each read closes its cursor
 * in a finally block, so the cursor is released even when reading throws.
 */
package com.beltezo.book.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import unnamed.SQLiteManager;
import com.beltezo.book.db.dao.PreferenceDao;
import com.beltezo.book.db.model.Preference;
import unnamed.SqlQueryHelper;

import java.util.HashMap;
import java.util.Map;

public class PreferenceDaoImpl extends SqlQueryHelper implements PreferenceDao {

    public PreferenceDaoImpl(SQLiteManager.OpenOptions sqLiteParams) {
        super(sqLiteParams);
    }

    /**
     * Builds a complete row. The id from nextId goes into both FID and clientId, and create and
     * modify time share one timestamp, so a fresh row has equal values in both. The result is
     * whatever the helper's insert returns.
     */
    public final long insertPreference(String key, String value) {
        long id = nextId("t_preference");
        long time = getCurrentTime();
        ContentValues values = new ContentValues();
        values.put("FID", id);
        values.put("FKey", key);
        values.put("FValue", value);
        values.put("FCreateTime", time);
        values.put("FLastModifyTime", time);
        values.put("clientId", id);

        return insert("t_preference", null, values);
    }

    /**
     * Writes only FValue and FLastModifyTime, so FID, FCreateTime and clientId keep their inserted
     * values. Every row whose FKey matches the key is changed.
     */
    private long update(String key, String value) {
        long time = getCurrentTime();
        ContentValues values = new ContentValues();
        values.put("FValue", value);
        values.put("FLastModifyTime", time);

        String where = "FKey = ? ";
        String[] selectionArgs = {key};

        return update("t_preference", values, where, selectionArgs);
    }

    /**
     * Expects the cursor to be positioned on a row that holds all six columns, as the select * in
     * getPreference provides.
     */
    public final Preference readPreference(Cursor cursor) {
        Preference preference = new Preference();
        preference.setId(cursor.getLong(cursor.getColumnIndex("FID")));
        preference.setKey(cursor.getString(cursor.getColumnIndex("FKey")));
        preference.setValue(cursor.getString(cursor.getColumnIndex("FValue")));
        preference.setCreateTime(cursor.getLong(cursor.getColumnIndex("FCreateTime")));
        preference.setLastModifyTime(cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
        preference.setClientId(cursor.getLong(cursor.getColumnIndex("clientId")));
        return preference;
    }

    @Override
    public boolean hasPreference(String key) {
        String where = "FKey = ? ";
        String[] selectionArgs = {key};

        return delete("t_preference", where, selectionArgs) > 0;
    }

    @Override
    public String getValue(String key) {
        String sql = "select FValue from t_preference where FKey = ?";
        String[] args = {key};

        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, args);
            // A missing key gives an empty string. A row whose FValue is null gives null. When
            // several rows share the key, only the first row returned is read.
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex("FValue"));
            } else {
                return "";
            }
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public Preference getPreference(String key) {
        String sql = "select * from t_preference where FKey = ?";
        String[] args = {key};

        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, args);
            // Only the first matching row becomes a Preference. With no match, the method falls
            // through to null after the cursor is closed.
            if (cursor.moveToFirst()) {
                return readPreference(cursor);
            }
        } finally {
            closeCursor(cursor);
        }
        return null;
    }


    /**
     * 批量获取指定 preference 的信息
     */
    @Override
    public Map<String, String> getAllPreferences() {
        // Holds at most five entries, one for each key listed in the query. A key with no row is
        // simply absent from the map.
        final Map<String, String> preferences = new HashMap<>(4);

        Cursor cursor = null;
        try {
            cursor = query("t_preference", new String[]{"FKey", "FValue"}, "FKey in " +
                    "(?, ?, ?, ?, ?)",
                    new String[]{"TopPanelConfig", "TrendChartConfig", "super_trans_view_setting",
                            "nav_trans_view_setting", "assets_management_setting"}, null, null,
                    null);
            while (cursor.moveToNext()) {
                // Columns are read by position, 0 for FKey and 1 for FValue, following the
                // projection order. If a key appears in more than one row, the last row read wins.
                preferences.put(cursor.getString(0), cursor.getString(1));
            }
        } finally {
            closeCursor(cursor);
        }

        return preferences;
    }

    /**
     * Synchronized on this object, so two callers of put on the same instance run the lookup and
     * the write one after the other. Example with "a" stored for key k: put(k, "a") returns 0 and
     * writes nothing, and put(k, "b") returns update's result. An unknown key returns the insert
     * result. TextUtils.equals treats two nulls as equal.
     */
    @Override
    public synchronized long put(String key, String value) {
        Preference preference = getPreference(key);
        if (preference == null) {
            return insertPreference(key, value);

        } else if (!TextUtils.equals(value, preference.getValue())) {
            return update(key, value);
        }
        return 0;
    }
}
