/*
 * Version 52 schema step: it creates the t_binding table and adds a uuid varchar column to both
 * t_account and t_deleted_account, then reports progress 25. runUpgrade52 attaches the database
 * before running the inherited upgrade flow, which doUpgrade reads through the database field.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseUpgrade52 extends DatabaseUpgrade {

    public DatabaseUpgrade52(String bookId, int preVersion) {
        super(bookId, preVersion);
    }

    /**
     * 执行数据库版本升级
     * @param db 数据库
     */
    public static boolean runUpgrade52(SQLiteDatabase db, String bookId, int preVersion) {
        DatabaseUpgrade52 upgrade52 = new DatabaseUpgrade52(bookId, preVersion);
        upgrade52.setDatabase(db);
        return upgrade52.runUpgrade();
    }

    @Override
    public String getName() {
        return "DatabaseUpgrade52";
    }

    @Override
    public boolean doUpgrade() {
        // The table must be created before the ALTER statements run. An SQL error from execSQL
        // propagates and skips the rest.
        database.execSQL("CREATE TABLE t_binding (bindingId integer primary key autoincrement,type int not null,sourceId varchar(200) not null,mymoneyId varchar(200) not null,platform int not null,bindingTime long)");
        execSqlStatements(new String[]{"alter table t_account add column uuid varchar(200)",
                "alter table t_deleted_account add column uuid varchar(200)"});
        setProgress(25);
        return true;
    }
}
