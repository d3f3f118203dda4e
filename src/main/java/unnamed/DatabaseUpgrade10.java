package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseUpgrade10 extends SqliteDatabaseHolder {

    public static boolean upgradeDatabase(SQLiteDatabase db) {
        DatabaseUpgrade10 dbuh_v10 = new DatabaseUpgrade10();
        dbuh_v10.setDatabase(db);
        return dbuh_v10.applyUpgrade();
    }

    public boolean applyUpgrade() {
        LogHelper.logMessage("", "base", "GlobalDatabaseUpgrade10", "upgrade database to Version10");
        // Existing rows get an empty string in the new column. Running this twice makes SQLite
        // throw, because the column already exists.
        String sql = "alter table t_message add column serverMessageId text default ''";
        database.execSQL(sql);
        LogHelper.logMessage("", "base", "GlobalDatabaseUpgrade10", "upgrade database to Version10 finished");
        return true;
    }

    /**
     * Step 10 of the book database upgrade (DatabaseMigrator) calls this class by name. Its schema
     * change is not in the first commit, so the step reports failure: a book of an older version
     * is refused rather than half upgraded.
     */
    public static boolean upgrade(SQLiteDatabase db) {
        LogHelper.logMessage("", "base", "MaintainDaoImpl", "no upgrade step for version 10");
        return false;
    }
}
