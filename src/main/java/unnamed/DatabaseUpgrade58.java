/*
 * Creates the t_usage_count table, whose client ID, type and used count all default to 0. The
 * static upgrade attaches the database and calls performUpgrade, which leads here to doUpgrade.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * 因为添加了一张t_usage_count表，该类的功能是创建这张表
 */
public class DatabaseUpgrade58 extends DatabaseUpgrade {
    public DatabaseUpgrade58(String name, int version) {
        super(name,version);
    }
    public static boolean upgrade(SQLiteDatabase db, String name, int version) {
        DatabaseUpgrade58 upgrade = new DatabaseUpgrade58(name,version);
        upgrade.setDatabase(db);
        return upgrade.performUpgrade();
    }
    @Override
    public boolean doUpgrade() {
        LogHelper.logMessage("", "base", "DatabaseUpgrade58", "upgrade database to Version58");
        String sql = "create table t_usage_count (clientID long default 0,type integer default 0,usedCount long default 0)";
        db.execSQL(sql);
        // The version is recorded only after the table exists. If the create fails, execSQL throws
        // before this line.
        updateDatabaseVersion(28);
        LogHelper.logMessage("", "base", "DatabaseUpgrade58", "upgrade database to Version58 success");
        return true;
    }
    @Override
    public String getName() {
        return "DatabaseUpgrade58";
    }
}
