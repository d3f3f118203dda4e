package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Step 10 of the shared-book database upgrade (DatabaseVersionUpgrader, app version 6.9). Its
 * schema change is not in the first commit, so the step reports failure: a shared book of an
 * older version is refused rather than half upgraded.
 */
public class DatabaseUpgrade102 {
    public static boolean upgrade(SQLiteDatabase db, int versionCode) {
        LogHelper.logMessage("", "base", "ShareMaintainUpgrade", "no upgrade step for version " + versionCode);
        return false;
    }

    /**
     * Step 102 of the book database upgrade (DatabaseMigrator) calls this class by name. Its schema
     * change is not in the first commit, so the step reports failure: a book of an older version
     * is refused rather than half upgraded.
     */
    public static boolean upgrade(SQLiteDatabase db, String bookName, int version) {
        LogHelper.logMessage("", "base", "MaintainDaoImpl", "no upgrade step for version " + version);
        return false;
    }
}
