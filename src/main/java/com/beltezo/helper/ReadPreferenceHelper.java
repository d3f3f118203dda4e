package com.beltezo.helper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import unnamed.LogHelper;

/**
 * Reads one preference of a book database file that is not open as a book (a template's or a
 * suite's database): the FValue of t_preference for the key, or null when the file, the table or
 * the key is missing.
 */
public class ReadPreferenceHelper {

    public static String readValue(File dbFile, String key) {
        if (dbFile == null || !dbFile.exists()) {
            return null;
        }
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
            cursor = database.rawQuery("select FValue from t_preference where FKey = ?", new String[]{key});
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "ReadPreferenceHelper", e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
    }
}
