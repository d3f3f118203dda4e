/*
 * Schema step that adds an ffrom varchar column, defaulting to the empty string, to the
 * transaction and deleted-transaction tables, then records version 8.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class Version26Upgrade extends BaseDatabaseUpgrade {

    public static boolean upgrade(SQLiteDatabase db) {
        Version26Upgrade upgrader = new Version26Upgrade();
        upgrader.setDatabase(db);
        return upgrader.doUpgrade();
    }

    @Override
    public boolean doUpgrade() {
        LogHelper.logMessage("", "base", "DatabaseUpgrade26", "upgrade database to Version26");
        // execSQL throws on error, so version 8 and the success message are recorded only after
        // both columns exist.
        database.execSQL("alter table t_transaction add column ffrom varchar(250) default ''");
        database.execSQL("alter table t_deleted_transaction add column ffrom varchar(250) default ''");

        updateVersion(8);
        LogHelper.logMessage("", "base", "DatabaseUpgrade26", "upgrade database to Version26 success");
        return true;
    }
    
}
