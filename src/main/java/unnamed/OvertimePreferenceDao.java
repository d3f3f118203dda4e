/*
 * Stores string preferences keyed by p_key in the overtime_preference table through the SqliteDao
 * base. savePreference writes by key, inserting a row when findPreference finds none and updating
 * otherwise; findPreference returns the whole row as an OvertimePreference, and getPreferenceValue
 * returns only its value.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class OvertimePreferenceDao extends SqliteDao {
    private static final String SQL_FIND_PREFERENCE = "select fid, p_key, p_value, create_time, update_time from overtime_preference where p_key = ?";
    private static final String SQL_FIND_VALUE = "select p_value from overtime_preference where p_key = ?";
    private static final String TABLE_NAME = "overtime_preference";

    public OvertimePreferenceDao(SQLiteDatabase database) {
        super(database);
    }

    public boolean savePreference(String key, String value) {
        //新增偏好设置
        if (findPreference(key) == null) {
            // New rows take their fid from nextId; a result of zero or less aborts the save with
            // false before anything is written.
            long nextId = nextId(TABLE_NAME);
            if (nextId <= 0) {
                return false;
            }
            // create_time and update_time share one reading, so a new row starts with equal
            // timestamps.
            long currentTime = currentTime();

            ContentValues contentValues = new ContentValues();

            contentValues.put("fid", Long.valueOf(nextId));
            contentValues.put("p_key", key);
            contentValues.put("p_value", value);
            contentValues.put("create_time", Long.valueOf(currentTime));
            contentValues.put("update_time", Long.valueOf(currentTime));
            // Success means insert returned a positive row id.
            return insert(TABLE_NAME, null, contentValues) > 0;
        }
        //更新偏好设置
        long currentTime = currentTime();

        ContentValues contentValues = new ContentValues();

        contentValues.put("p_value", value);
        contentValues.put("update_time", Long.valueOf(currentTime));
        // Updates every row with this key and reports true when at least one row changed.
        return update(TABLE_NAME, contentValues, "p_key = ? ", new String[]{key}) > 0;
    }

    public OvertimePreference findPreference(String key) {
        Cursor cursor = null;
        try {
            cursor = rawQuery(SQL_FIND_PREFERENCE, new String[]{key});
            // Only the first matching row is read, and any duplicates are ignored; the cursor is
            // closed in finally on both the found and the empty path.
            if (cursor.moveToNext()) {
                return cursorToPreference(cursor);
            }
            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    public String getPreferenceValue(String key) {
        Cursor cursor = null;
        try {
            cursor = rawQuery(SQL_FIND_VALUE, new String[]{key});
            if (cursor.moveToNext()) {
                return cursor.getString(0);
            }
            // A null result can mean no row or a stored null value, and callers cannot tell which.
            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Maps the row onto OvertimePreference: p_key goes to name and p_value goes to remark.
     */
    public final OvertimePreference cursorToPreference(Cursor cursor) {
        OvertimePreference preference = new OvertimePreference();
        preference.setId(cursor.getLong(cursor.getColumnIndex("fid")));
        preference.setName(cursor.getString(cursor.getColumnIndex("p_key")));
        preference.setRemark(cursor.getString(cursor.getColumnIndex("p_value")));
        preference.setCreatedTime(cursor.getLong(cursor.getColumnIndex("create_time")));
        preference.setModifiedTime(cursor.getLong(cursor.getColumnIndex("update_time")));
        return preference;
    }
}
