/*
 * Keeps key/value strings in t_preference_isolated, following the same lookup-then-write pattern.
 * put asks findByKey for the row, then inserts through insertRow, updates the value, or returns 0
 * when nothing changed. getValue reads one value, and getAllIsolatedPreferences loads every row
 * through readPreferenceIsolated. Each read closes its cursor in a finally block.
 */
package com.beltezo.book.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import unnamed.SQLiteManager;
import com.beltezo.book.db.dao.PreferenceIsolatedDao;
import com.beltezo.book.db.model.PreferenceIsolated;
import unnamed.SqlQueryHelper;

import java.util.ArrayList;
import java.util.List;

public class PreferenceIsolatedDaoImpl extends SqlQueryHelper implements PreferenceIsolatedDao {

    public PreferenceIsolatedDaoImpl(SQLiteManager.OpenOptions sqLiteParams) {
        super(sqLiteParams);
    }

    /**
     * FID and clientId get the same nextId value, and create and modify time share one timestamp.
     */
    private long insertRow(String key, String value) {
        long id = nextId("t_preference_isolated");
        long time = getCurrentTime();
        ContentValues values = new ContentValues();
        values.put("FID", id);
        values.put("FKey", key);
        values.put("FValue", value);
        values.put("FCreateTime", time);
        values.put("FLastModifyTime", time);
        values.put("clientId", id);
        return insert("t_preference_isolated", null, values);
    }

    /**
     * Changes only the value and the modify time, on every row whose FKey equals the key. The
     * result is whatever the helper's update returns.
     */
    private long update(String key, String value) {
        long time = getCurrentTime();
        ContentValues values = new ContentValues();
        values.put("FValue", value);
        values.put("FLastModifyTime", time);
        String where = "FKey = ? ";
        String[] selectionArgs = {key};
        return update("t_preference_isolated", values, where, selectionArgs);
    }

    /**
     * The cursor must sit on a row that has all six columns. Both findByKey and
     * getAllIsolatedPreferences rely on their select * to provide them.
     */
    public final PreferenceIsolated readPreferenceIsolated(Cursor cursor) {
        PreferenceIsolated PreferenceIsolated = new PreferenceIsolated();
        PreferenceIsolated.setId(cursor.getLong(cursor.getColumnIndex("FID")));
        PreferenceIsolated.setKey(cursor.getString(cursor.getColumnIndex("FKey")));
        PreferenceIsolated.setValue(cursor.getString(cursor.getColumnIndex("FValue")));
        PreferenceIsolated.setCreateTime(cursor.getLong(cursor.getColumnIndex("FCreateTime")));
        PreferenceIsolated.setLastModifyTime(cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
        PreferenceIsolated.setClientId(cursor.getLong(cursor.getColumnIndex("clientId")));
        return PreferenceIsolated;
    }

    /**
     * Returns the first row for the key, or null when there is none. The finally block closes the
     * cursor on both paths and also when reading throws.
     */
    public PreferenceIsolated findByKey(String key) {
        Cursor cursor = null;
        try {
            cursor = rawQuery(
                    "select * from t_preference_isolated where FKey = ?",
                    new String[]{key});
            if (cursor.moveToFirst()) {
                return readPreferenceIsolated(cursor);
            }
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    @Override
    public String getValue(String key) {
        String sql = "select FValue from t_preference_isolated where FKey = ?";
        String[] args = {key};

        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, args);
            // An empty string means no row exists. A row that is present with a null FValue gives
            // null instead.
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
    public List<PreferenceIsolated> getAllIsolatedPreferences() {
        Cursor cursor = null;
        try {
            cursor = rawQuery("select * from t_preference_isolated", null);
            // getCount sizes the list to the number of result rows. An empty table yields an empty
            // list, not null.
            List<PreferenceIsolated> preferences = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                preferences.add(readPreferenceIsolated(cursor));
            }
            return preferences;
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public long put(String key, String value) {
        PreferenceIsolated preference = findByKey(key);
        if (preference == null) {
            return insertRow(key, value);

        } else if (!TextUtils.equals(value, preference.getValue())) {
            return update(key, value);
        }
        return 0;
    }
}
