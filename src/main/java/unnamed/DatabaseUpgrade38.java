/*
 * Adds contentURL, thumbnailURL and thumbnailPath TEXT columns to t_message, logging before and
 * after. The static upgrade method wraps the given database in a new instance and runs runUpgrade,
 * which returns true once every statement has executed; a failing statement makes execSQL throw
 * instead.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * 升级到database version 38
 */
public class DatabaseUpgrade38 extends BaseDatabaseUpgrade {
    public static boolean upgrade(SQLiteDatabase db){
        DatabaseUpgrade38 newUpgrade = new DatabaseUpgrade38();
        newUpgrade.setDatabase(db);
        return newUpgrade.runUpgrade();
    }

    @Override
    public boolean runUpgrade() {

        LogHelper.logMessage("", "base", "DatabaseUpgrade38", "upgrade database to Version38");

        // SQLite's ALTER TABLE adds one column per statement, so each column needs its own execSQL
        // call.
        String sql = "alter table t_message add column contentURL TEXT";
        database.execSQL(sql);
        sql = "alter table t_message add column thumbnailURL TEXT";
        database.execSQL(sql);
        sql = "alter table t_message add column thumbnailPath TEXT";
        database.execSQL(sql);
        setVersion(17);

        LogHelper.logMessage("", "base", "DatabaseUpgrade38", "upgrade database to Version38 success");
        return true;
    }
}
