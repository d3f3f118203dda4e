/*
 * Fills in null relation values in t_transaction and stamps those rows with the current time.
 * upgradeTo7 attaches the given database and calls execute directly.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseUpgrade7 extends BaseDatabaseUpgrade {

    public static boolean upgradeTo7(SQLiteDatabase dbCopy) {
        DatabaseUpgrade7 upgrade = new DatabaseUpgrade7();
        upgrade.setDatabase(dbCopy);
        return upgrade.execute();
    }

    @Override
    public boolean execute() {
        LogHelper.logMessage("", "base", "DatabaseUpgrade7", "upgrade database to Version7");

        // Must run before the next statement. Both select rows where relation is null, and once
        // the second has run, no rows are left for this one to stamp.
        String sql = " update t_transaction set lastUpdateTime  = " + System.currentTimeMillis() + " where relation is null ";
        db.execSQL(sql);

        sql = " update t_transaction set relation = '' where relation is null";
        db.execSQL(sql);

        LogHelper.logMessage("", "base", "DatabaseUpgrade7", "upgrade database to Version7 success");
        return true;
    }
}
