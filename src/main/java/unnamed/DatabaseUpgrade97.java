package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Step 97 of the book database upgrade (DatabaseMigrator). Its schema change is not in the first
 * commit, so the step reports failure: a book of an older version is refused rather than half
 * upgraded.
 */
public class DatabaseUpgrade97 {
    public static boolean upgrade(SQLiteDatabase db, String bookName, int version) {
        LogHelper.logMessage("", "base", "MaintainDaoImpl", "no upgrade step for version " + version);
        return false;
    }
}
