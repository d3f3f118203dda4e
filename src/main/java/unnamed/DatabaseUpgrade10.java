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
}
