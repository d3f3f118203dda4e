package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Step 8 of the global database upgrade (BookDatabaseCallback). Its schema change is not in the
 * first commit, so the step reports failure: a global database of an older version is refused
 * rather than half upgraded.
 */
public class DbMigrationV8 {
    public static boolean upgrade(SQLiteDatabase db) {
        LogHelper.logMessage("", "base", "GlobalMaintainDaoImpl", "no upgrade step for version 8");
        return false;
    }
}
