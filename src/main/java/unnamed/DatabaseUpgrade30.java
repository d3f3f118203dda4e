/*
 * Schema step that adds an integer column named ordered, defaulting to 0, to the transaction
 * template table and its deleted counterpart, then reports progress 9.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseUpgrade30 extends BaseDatabaseUpgrade {

    /**
     * Builds a fresh upgrader bound to the given database and returns the result of upgrade().
     */
    public static boolean upgradeToVersion30(SQLiteDatabase sQLiteDatabase) {
        DatabaseUpgrade30 databaseUpgrade30 = new DatabaseUpgrade30();
        databaseUpgrade30.setDatabase(sQLiteDatabase);
        return databaseUpgrade30.upgrade();
    }

    @Override
    public boolean upgrade() {
        LogHelper.logMessage("", "base", "DatabaseUpgrade30",
                "upgrade database to Version30");
        db.execSQL("alter table t_transaction_template add column ordered integer default 0");
        db.execSQL("alter table t_deleted_transaction_template add column ordered integer default 0");
        setProgress(9);
        LogHelper.logMessage("", "base", "DatabaseUpgrade30",
                "upgrade database to Version30 success");
        return true;
    }
}
