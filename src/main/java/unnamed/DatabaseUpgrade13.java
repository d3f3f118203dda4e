/*
 * Upgrades the global database to version 13 by writing the current account name into t_user rows;
 * the static upgrade method binds the database to a new upgrader and then runs performUpgrade,
 * which always reports success.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

/**
 * 全局数据库升级至VERSION_13
 */
public class DatabaseUpgrade13 extends BaseDatabaseUpgrade {

    public static boolean upgrade(SQLiteDatabase db) {
        DatabaseUpgrade13 upgrader = new DatabaseUpgrade13();
        upgrader.setDatabase(db);
        return upgrader.performUpgrade();
    }

    public boolean performUpgrade() {
        LogHelper.logMessage("", "base", "GlobalDatabaseUpgrade13", "upgrade database to Version13");
        String accountName = AccountManager.getAccountName();
        String nickName = AccountManager.getNickName();
        // With no account name nothing is changed; when a nickname exists only rows named by that
        // nickname are renamed, otherwise rows with an empty accountName are filled in.
        if(!TextUtils.isEmpty(accountName)) {
            String sql = "update t_user set accountName = ? where accountName = ''";
            if(!TextUtils.isEmpty(nickName)) {
                String sql2 = "update t_user set accountName = ? where accountName = ?";
                db.execSQL(sql2, new Object[]{accountName, nickName});
            } else {
                db.execSQL(sql, new Object[]{accountName});
            }
        }
        LogHelper.logMessage("", "base", "GlobalDatabaseUpgrade13", "upgrade database to Version13 finished");
        return true;
    }

}
