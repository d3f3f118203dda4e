package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Step 14 of the book database upgrade (DatabaseMigrator). Its schema change is not in the first
 * commit, so the step reports failure: a book of an older version is refused rather than half
 * upgraded.
 */
public class DatabaseUpgrade14 {
    public static boolean upgrade(SQLiteDatabase db) {
        LogHelper.logMessage("", "base", "MaintainDaoImpl", "no upgrade step for version 14");
        return false;
    }
}
