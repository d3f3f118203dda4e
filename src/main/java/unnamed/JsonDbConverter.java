/*
 * Converts between JSON and SQLite row data. toContentValues turns a JSON object's entries into
 * ContentValues for writing. toJsonObject reads the cursor's current row into a JSON object keyed
 * by column name, so the cursor must already sit on a row.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonDbConverter {

    public static ContentValues toContentValues(JSONObject jsonObject) throws JSONException {
        ContentValues values = new ContentValues();
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // The "where" entry is skipped so that it never becomes a column value.
            if ("where".equals(key)) {
                continue;
            }

            Object value = jsonObject.get(key);
            if (value instanceof Long) {
                values.put(key, (Long) value);
            } else if (value instanceof String) {
                values.put(key, (String) value);
            } else if (value instanceof Integer) {
                values.put(key, (Integer) value);
            } else if (value instanceof Double) {
                values.put(key, (Double) value);
            } else if (value instanceof Float) {
                values.put(key, (Float) value);
            } else if (value instanceof Boolean) {
                values.put(key, (Boolean) value);
            } else {
                // Nested objects, arrays and other values are stored as text, e.g. a JSONArray
                // [1,2] becomes "[1,2]", and JSONObject.NULL becomes the text "null".
                values.put(key, value.toString());
            }
        }

        return values;
    }

    public static JSONObject toJsonObject(Cursor cursor) throws JSONException {
        String[] columnNames = cursor.getColumnNames();

        JSONObject jsonObject = new JSONObject();
        // Loops once per column; getColumnName(i) gives the same name as columnNames[i].
        for (int i = 0; i < columnNames.length; i++) {
            String key = cursor.getColumnName(i);
            switch (cursor.getType(i)) {
                case Cursor.FIELD_TYPE_FLOAT: {
                    // 浮点类型
                    double value = cursor.getDouble(i);
                    jsonObject.put(key, value);
                    break;
                }
                case Cursor.FIELD_TYPE_INTEGER: {
                    // 整型
                    long value = cursor.getLong(i);
                    jsonObject.put(key, value);
                    break;
                }
                // Null columns are left out, so the key is missing from the result rather than
                // mapped to null.
                case Cursor.FIELD_TYPE_NULL: {
                    // null 类型
                    break;
                }
                case Cursor.FIELD_TYPE_STRING: {
                    // 文本类型
                    String value = cursor.getString(i);
                    jsonObject.put(key, value);
                    break;
                }
                // Blob columns are the only remaining cursor type, so they end up here and throw.
                default: {
                    throw new IllegalStateException("不支持的数据库类型：" + cursor.getType(i));
                }
            }
        }
        return jsonObject;
    }
}
