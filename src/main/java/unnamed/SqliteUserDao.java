/*
 * Reads and writes rows of the t_user table, which pairs a userPOID with an accountName. Names are
 * lowercased on every write and lookup, so names that differ only in case map to one row.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

public class SqliteUserDao extends SqlQueryHelper implements UserDao {
    public SqliteUserDao(SQLiteManager.OpenOptions openOptions) {
        super(openOptions);
    }

    public static String normalizeName(String str) {
        // Uses the default locale's lowercasing; a null name throws NullPointerException.
        return str.toLowerCase();
    }

    public final int updateName(String str, String str2) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("accountName", str2);
        return update("t_user", contentValues, "accountName =?", new String[]{str == null ? "" : normalizeName(str)});
    }

    public static NamedRecord readUser(Cursor cursor) {
        NamedRecord namedRecord = new NamedRecord();
        namedRecord.setId(cursor.getLong(cursor.getColumnIndex("userPOID")));
        namedRecord.setName(cursor.getString(cursor.getColumnIndex("accountName")));
        return namedRecord;
    }

    @Override
    public NamedRecord transform(NamedRecord namedRecord) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("accountName", normalizeName(namedRecord.getName()));
        long insert = insert("t_user", null, contentValues);
        // A failed insert yields null; otherwise the record gets the new row id.
        if (insert == -1) {
            return null;
        }
        namedRecord.setId(insert);
        return namedRecord;
    }

    @Override
    public NamedRecord resolve(String str) {
        Cursor cursor = null;
        try {
            cursor = rawQuery("select userPOID, accountName from t_user where accountName = ?", new String[]{normalizeName(str)});
            if (cursor.moveToFirst()) {
                return readUser(cursor);
            }
            // When the name is absent, the row named after the current nickname is renamed to it;
            // for 'Alice' with nickname 'Guest', row 'guest' becomes 'alice' and is then read
            // back.
            if (updateName(AccountManager.getNickName(), normalizeName(str)) <= 0) {
                return null;
            }
            // The first cursor is closed before reuse because the finally block closes only the
            // last one.
            closeCursor(cursor);
            cursor = rawQuery("select userPOID, accountName from t_user where accountName = ?", new String[]{normalizeName(str)});
            if (!cursor.moveToFirst()) {
                return null;
            }
            return readUser(cursor);
        } finally {
            closeCursor(cursor);
        }
    }
}
