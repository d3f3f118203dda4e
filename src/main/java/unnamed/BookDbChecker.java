package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beltezo.model.AccountBookVo;

/**
 * Checks of a book database around a full sync.
 */
public class BookDbChecker {

    /** Before the upload: the book's core tables can be read; a missing table throws. */
    public static void checkBook(AccountBookVo accountBook) {
        DaoManager.getInstance(accountBook.getOpenOptions()).getSqliteDatabaseDao().verifyTables();
    }

    /**
     * A database the server sent is complete when its profile and metadata rows are there; false
     * otherwise, also when a table is missing.
     */
    public static boolean checkIntegrity(SQLiteDatabase db) {
        for (String table : new String[]{"t_profile", "t_metadata"}) {
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("select 1 from " + table + " limit 1", null);
                if (!cursor.moveToFirst()) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return true;
    }
}
