/*
 * An upgrade step that sets parent to 0 and stamps lastUpdateTime on every t_account row whose
 * parent is null. It logs a message before and after the update.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

// 数据库升级到42的更新
public class DatabaseUpgrade42 extends BaseDatabaseUpgrade {

    /**
     * 升级数据
     * @param db 数据库对应的SQLiteDatabase
     * @return 是否升级成功
     */
    public static boolean upgrade(SQLiteDatabase db) {
        // init hands over the database before doUpgrade runs its SQL through the inherited db
        // field.
        DatabaseUpgrade42 inst = new DatabaseUpgrade42();
        inst.init(db);
        return inst.doUpgrade();
    }

    @Override
    public boolean doUpgrade() {
        LogHelper.logMessage("", "base", "DatabaseUpgrade42", "upgrade database to Version42");
        // Rows that already have a parent keep their lastUpdateTime unchanged.
        db.execSQL(
                "update t_account set parent = 0,lastUpdateTime = "
                        + getCurrentTime() +
                        " where parent is null");
        LogHelper.logMessage("", "base", "DatabaseUpgrade42", "upgrade database to Version42 success");
        return true;
    }
}
