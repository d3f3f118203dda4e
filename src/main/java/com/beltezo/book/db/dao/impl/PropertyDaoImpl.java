/*
 * Keeps key/value properties in t_property, each with an optional lastUpdateTime stamp. put and
 * updateProperty both look the key up with get, then insert a new row, or update the row only when
 * the value differs. They differ in that updateProperty clears the refresh flag, which leaves
 * lastUpdateTime out of the write. get, getValue and hasProperty read single keys,
 * getAllProperties reads every row, and clear empties the table.
 */
package com.beltezo.book.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import unnamed.SQLiteManager;
import com.beltezo.book.db.dao.PropertyDao;
import com.beltezo.book.db.model.Property;
import unnamed.SqlQueryHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Property
 * 此类里如果有存储敏感信息的逻辑，请考虑任何数据存库的安全问题
 */
public class PropertyDaoImpl extends SqlQueryHelper implements PropertyDao {

    public PropertyDaoImpl(SQLiteManager.OpenOptions sqLiteParams) {
        super(sqLiteParams);
    }

    /**
     * lastUpdateTime is written only when the property asks for a refresh. Otherwise the column is
     * left out of the insert.
     */
    public final void insertProperty(Property property) {
        ContentValues values = new ContentValues();
        values.put("key", property.getKey());
        values.put("value", property.getValue());

        if (property.isRefreshUpdateTime()) {
            values.put("lastUpdateTime", getCurrentTime());
        }

        insert("t_property", null, values);
    }

    /**
     * Matches rows by key and writes the same key back along with the new value. Without a refresh
     * request, the stored lastUpdateTime is kept.
     */
    private void update(Property property) {
        ContentValues values = new ContentValues();
        values.put("key", property.getKey());
        values.put("value", property.getValue());

        if (property.isRefreshUpdateTime()) {
            values.put("lastUpdateTime", getCurrentTime());
        }

        update("t_property", values, "key=?", new String[]{property.getKey()});
    }

    @Override
    public void clear() {
        // No where clause or arguments are passed, so the delete is not limited to any key.
        delete("t_property", null, null);
    }

    /**
     * Reads only key, value and lastUpdateTime. The refresh flag is not stored in the row and
     * stays as the new Property sets it.
     */
    public final Property readProperty(Cursor cursor) {
        Property property = new Property();
        property.setKey(cursor.getString(cursor.getColumnIndex("key")));
        property.setValue(cursor.getString(cursor.getColumnIndex("value")));
        property.setLastUpdateTime(cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
        return property;
    }

    @Override
    public Property get(String key) {
        Property property = null;
        Cursor cursor = rawQuery("select * from t_property where key = ?",
                new String[]{key});
        // Only the first row for the key is read. With no row, the method returns null.
        if (cursor.moveToFirst()) {
            property = readProperty(cursor);
        }
        closeCursor(cursor);
        return property;
    }

    @Override
    public String getValue(String key) {
        Property property = get(key);
        // A missing key gives an empty string rather than null.
        if (property == null) {
            return "";
        } else {
            return property.getValue();
        }
    }

    @NonNull
    @Override
    public List<Property> getAllProperties() {
        // The list is created before the query, so the result is non-null, as @NonNull promises,
        // and empty when the table has no rows.
        List<Property> properties = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = rawQuery("select * from t_property", null);
            while (cursor.moveToNext()) {
                properties.add(readProperty(cursor));
            }
        } finally {
            closeCursor(cursor);
        }
        return properties;
    }

    @Override
    public void put(String key, String value) {
        Property property = get(key);
        if (property == null) {
            property = new Property();
            property.setKey(key);
            property.setValue(value);
            insertProperty(property);
        } else {
            if (!TextUtils.equals(property.getValue(), value)) {
                property.setKey(key);
                property.setValue(value);
                update(property);
            }
        }
    }

    @Override
    public void updateProperty(String key, String value) {
        Property property = get(key);
        if (property == null) {
            property = new Property();
            property.setKey(key);
            property.setValue(value);
            property.setRefreshUpdateTime(false);
            insertProperty(property);
        } else {
            if (!TextUtils.equals(property.getValue(), value)) {
                property.setKey(key);
                property.setValue(value);
                property.setRefreshUpdateTime(false);
                update(property);
            }
        }
    }

    @Override
    public boolean hasProperty(String key) {
        Cursor cursor = null;
        try {
            cursor = rawQuery("select * from t_property where key = ?",
                    new String[]{key});
            // Returns true as soon as any row exists for the key. The row's content is not read.
            if (cursor.moveToFirst()) {
                return true;
            }
        } finally {
            closeCursor(cursor);
        }
        return false;
    }
}
