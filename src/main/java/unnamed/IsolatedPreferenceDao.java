/*
 * Key-value store over the SQLite table t_preference_isolated. Each row holds FID, FKey, FValue,
 * create and modify times, and clientId. getDuration works as an upsert: it looks the key up,
 * inserts when the key is absent, rewrites only when the value differs, and otherwise returns 0
 * without writing. Rows are read back as FileInfo objects whose fields are reused for the columns,
 * for example path for the value and length for the create time.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class IsolatedPreferenceDao extends SqlQueryHelper implements ConfigSource {
    public IsolatedPreferenceDao(SQLiteManager.OpenOptions openOptions) {
        super(openOptions);
    }

    /**
     * Changes only the value and the modify time of rows matching the key. The create time and ids
     * stay as they are.
     */
    private long update(String key, String value) {
        long currentTime = getCurrentTime();
        ContentValues contentValues = new ContentValues();
        contentValues.put("FValue", value);
        contentValues.put("FLastModifyTime", Long.valueOf(currentTime));
        return update("t_preference_isolated", contentValues, "FKey = ? ", new String[]{key});
    }

    @Override
    public long getDuration(String key, String value) {
        FileInfo findByKey = findByKey(key);
        if (findByKey == null) {
            return insertValue(key, value);
        }
        // TextUtils.equals treats two nulls as equal, so storing the same value, including null
        // over null, does no write.
        return !TextUtils.equals(value, findByKey.getPath()) ? update(key, value) : 0L;
    }

    @Override
    public String getValue(String key) {
        Cursor cursor = null;
        String result = "";
        try {
            cursor = rawQuery("select FValue from t_preference_isolated where FKey = ?", new String[]{key});
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex("FValue"));
            }
            return result;
        } finally {
            if (cursor != null) {
                closeCursor(cursor);
            }
        }
    }

    public final long insertValue(String key, String value) {
        // The same generated id fills both FID and clientId, and the create and modify times start
        // equal.
        long generateNextId = generateNextId("t_preference_isolated");
        long currentTime = getCurrentTime();
        ContentValues contentValues = new ContentValues();
        contentValues.put("FID", Long.valueOf(generateNextId));
        contentValues.put("FKey", key);
        contentValues.put("FValue", value);
        contentValues.put("FCreateTime", Long.valueOf(currentTime));
        contentValues.put("FLastModifyTime", Long.valueOf(currentTime));
        contentValues.put("clientId", Long.valueOf(generateNextId));
        return insert("t_preference_isolated", null, contentValues);
    }

    /**
     * Maps columns onto FileInfo fields: FKey goes to name, FValue to path, FCreateTime to length
     * and clientId to offset.
     */
    public final FileInfo cursorToEntry(Cursor cursor) {
        FileInfo fileInfo = new FileInfo();
        fileInfo.setId(cursor.getLong(cursor.getColumnIndex("FID")));
        fileInfo.setName(cursor.getString(cursor.getColumnIndex("FKey")));
        fileInfo.setPath(cursor.getString(cursor.getColumnIndex("FValue")));
        fileInfo.setLength(cursor.getLong(cursor.getColumnIndex("FCreateTime")));
        fileInfo.setLastModified(cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
        fileInfo.setOffset(cursor.getLong(cursor.getColumnIndex("clientId")));
        return fileInfo;
    }

    public FileInfo findByKey(String key) {
        Cursor cursor = null;
        try {
            cursor = rawQuery("select * from t_preference_isolated where FKey = ?", new String[]{key});
            // Only the first matching row is used. When no row matches, the result is null, which
            // getDuration reads as "insert".
            if (cursor.moveToFirst()) {
                return cursorToEntry(cursor);
            }
            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public List<FileInfo> getItems() {
        Cursor cursor = null;
        try {
            cursor = rawQuery("select * from t_preference_isolated", null);
            // The list is pre-sized to the row count. moveToNext starts before the first row, so
            // every row is visited.
            List<FileInfo> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(cursorToEntry(cursor));
            }
            return list;
        } finally {
            closeCursor(cursor);
        }
    }
}
