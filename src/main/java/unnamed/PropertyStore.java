/*
 * Stores string properties as one row per key in t_property, and each write path reads the current
 * row first so an unchanged value causes no write. New keys are inserted and changed values
 * updated by key. lastUpdateTime is written only for enabled items, so set, which marks items
 * disabled, never stamps a time. Reads map each row back through readProperty.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于sqlite数据库实现的CookieStore
 * manage the key-value property items storage on t_property table
 */

public class PropertyStore extends SqlQueryHelper implements CookieStore {
    public PropertyStore(SQLiteManager.OpenOptions openOptions) {
        super(openOptions);
    }

    @Override
    public void set(String key, String value) {
        // TextUtils.equals treats two nulls as equal, so re-setting a null value to null writes
        // nothing.
        KeyValueItem item = get(key);
        if (item == null) {
            item = new KeyValueItem();
            item.setKey(key);
            item.setValue(value);
            item.setEnabled(false);
            insertProperty(item);
        } else {
            if (!TextUtils.equals(item.getValue(), value)) {
                item.setKey(key);
                item.setValue(value);
                item.setEnabled(false);
                update(item);
            }
        }
    }

    @Override
    public void clear() {
        delete("t_property", null, null);
    }

    @Override
    public void add(String key, String value) {
        // Unlike set, add leaves the item's enabled flag untouched, so whether lastUpdateTime is
        // written depends on the flag the item already carries.
        KeyValueItem item = get(key);
        if (item == null) {
            item = new KeyValueItem();
            item.setKey(key);
            item.setValue(value);
            insertProperty(item);
        } else {
            if (!TextUtils.equals(item.getValue(), value)) {
                item.setKey(key);
                item.setValue(value);
                update(item);
            }
        }
    }

    @Override
    public KeyValueItem get(String key) {
        // Only the first matching row is read; no row gives null.
        Cursor cursor = rawQuery("select * from t_property where key = ?", new String[]{key});
        KeyValueItem item = null;
        if (cursor.moveToFirst()) {
            item = readProperty(cursor);
        }
        closeCursor(cursor);
        return item;
    }

    @Override
    public String getValue(String key) {
        KeyValueItem item = get(key);
        // A missing key returns an empty string instead of null.
        return item == null ? "" : item.getValue();
    }

    @Override
    @NonNull
    public List<KeyValueItem> getAllCookies() {
        List<KeyValueItem> propertyItems = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Every row is read into memory; an empty table gives an empty list.
            cursor = rawQuery("select * from t_property", null);
            while (cursor.moveToNext()) {
                KeyValueItem item = readProperty(cursor);
                propertyItems.add(item);
            }
        } finally {
            // The finally block closes the cursor even if reading a row throws.
            closeCursor(cursor);
        }
        return propertyItems;
    }

    @Override
    public boolean hasCookie(String key) {
        Cursor cursor = null;
        try {
            cursor = rawQuery("select * from t_property where key = ?", new String[]{key});
            // Only whether a first row exists is checked; no value is read.
            return cursor.moveToFirst();
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * insert the property item in the sqlite connection
     *
     * @param item
     */
    public final void insertProperty(KeyValueItem item) {
        ContentValues values = new ContentValues();
        values.put("key", item.getKey());
        values.put("value", item.getValue());
        // The timestamp column is left out unless the item is enabled.
        if(item.getEnabled()){
            values.put("lastUpdateTime",getCurrentTime());
        }
        insert("t_property", null, values);
    }

    /**
     * read the property item from  sqlite cursor
     *
     * @param cursor
     * @return
     */
    public final KeyValueItem readProperty(Cursor cursor) {
        KeyValueItem item = new KeyValueItem();
        item.setKey(cursor.getString(cursor.getColumnIndex("key")));
        item.setValue(cursor.getString(cursor.getColumnIndex("value")));
        // enabled is not read back, so items built here carry KeyValueItem's default flag.
        item.setTimestamp(cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
        return item;
    }

    /**
     * update the property item to sqlite helper
     *
     * @param item
     */
    private void update(KeyValueItem item) {
        ContentValues values = new ContentValues();
        values.put("key", item.getKey());
        values.put("value", item.getValue());
        if(item.getEnabled()){
            values.put("lastUpdateTime",getCurrentTime());
        }
        // Rows are matched by key, so the key put into values rewrites only the same key.
        update("t_property", values, "key=?", new String[]{item.getKey()});
    }

}
