/*
 * Reads one string value by key from the t_preference table of a SQLite database file. The file is
 * opened through PreferenceDbHelper, whose onCreate and onUpgrade both run DatabaseVersionUpgrader
 * from the version stored in t_property. queryPreference is synchronized and opens a new helper on
 * each call. It closes both the cursor and the database before returning, so callers get a plain
 * String or null.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.io.File;

public class PreferenceDbUtils {
    public static final String TAG = "ae7";

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public static synchronized String queryPreference(File dbFile, String prefName) {
        // A missing file or an empty key returns null without opening any database.
        if (dbFile == null || !dbFile.exists() || TextUtils.isEmpty(prefName)) {
            return null;
        }

        SQLiteDatabase sQLiteDatabase = new PreferenceDbHelper(dbFile.getAbsolutePath()).getReadableDatabase();
        String sql = "SELECT * FROM t_preference where FKey=?";
        Cursor cursor = null;
        String str = null;
        try {
            cursor = sQLiteDatabase.rawQuery(sql, new String[]{prefName});
            // Only the first matching row is read; any further rows with the same key are ignored.
            if (cursor.moveToNext()) {
                int columnIndex = cursor.getColumnIndex("FValue");
                try {
                    str = cursor.getString(columnIndex);
                } catch (SQLiteException e) {
                    // The value is stored as a blob; read its raw bytes.
                    str = new String(cursor.getBlob(columnIndex));
                }
                return str;
            }
        } catch (Exception e2) {
            LogHelper.logCaught("流水", "trans", TAG, e2);
        } finally {
            closeCursor(cursor);
            if (sQLiteDatabase != null) {
                sQLiteDatabase.close();
            }
        }
        // Reached when no row matches or when the query threw; both cases yield null.
        return null;
    }

    public static class PreferenceDbHelper extends SQLiteOpenHelper {

        public final DatabaseVersionUpgrader versionHelper = new DatabaseVersionUpgrader();

        public PreferenceDbHelper(String str) {
            // Requesting version Integer.MAX_VALUE makes SQLiteOpenHelper call onCreate for a new
            // file, or onUpgrade for any file whose stored user version is lower.
            super(BaseApplication.application, str, null, Integer.MAX_VALUE);
        }

        public final int readVersion(SQLiteDatabase sQLiteDatabase) {
            Cursor cursor = null;
            try {
                cursor = sQLiteDatabase.rawQuery("select value from t_property where key = ?", new String[]{"DataShareVersion"});
                // A missing DataShareVersion row yields Integer.MAX_VALUE.
                return cursor.moveToNext() ? versionHelper.versionNameToCode(cursor.getString(cursor.getColumnIndex("value"))) : Integer.MAX_VALUE;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        @Override
        public void onCreate(SQLiteDatabase sQLiteDatabase) {
            versionHelper.upgrade(sQLiteDatabase, readVersion(sQLiteDatabase));
        }

        @Override
        public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
            versionHelper.upgrade(sQLiteDatabase, readVersion(sQLiteDatabase));
        }
    }
}
