/*
 * Upgrade step to database version 9 that inserts one default row into t_task, logging before and
 * after.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库版本9
 *
 */
public class DatabaseUpgradeV9 extends SqliteDatabaseHolder {

    /**
     * update the database to version 9
     * @param db the database (sqlite) instance
     * @return true once the upgrade has run
     */
    public static boolean upgrade(SQLiteDatabase db) {
        // setDatabase has to come before the insert, because insertDefaultTasks writes through the
        // inherited database field.
        DatabaseUpgradeV9 databaseUpgrade9 = new DatabaseUpgradeV9();
        databaseUpgrade9.setDatabase(db);
        return databaseUpgrade9.insertDefaultTasks();
    }

    public boolean insertDefaultTasks() {
        String TAG = "GlobalDatabaseUpgrade9";
        LogHelper.logMessage("", "base", TAG, "upgrade database to Version9");

        final String sql = "insert into t_task(name,description,experiencePoint,isActived,activedTime,taskKey) values(?,?,?,?,?,?)";
        final String[] bindArgs = {"引导安装卡牛",
                "管理信用卡很麻烦吧？用卡牛试试，轻松管理多张信用卡",
                "100","0","0", "17"};
        // All six values are bound as strings; if execSQL throws, the finished log and the true
        // result are both skipped.
        database.execSQL(sql, bindArgs);

        LogHelper.logMessage("", "base", TAG, "upgrade database to Version9 finished");
        return true;
    }
}
