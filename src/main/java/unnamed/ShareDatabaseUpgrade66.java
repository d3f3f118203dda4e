/*
 * Schema step adding FCreatedSource, FGroup and FChangedLog to both t_transaction_template and
 * t_deleted_transaction_template, keeping the two tables' columns parallel. The static upgrade
 * builds an instance, binds the database and type through init, then lets the base class's upgrade
 * drive doUpgrade.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库版本升级类
 *
 */
public class ShareDatabaseUpgrade66 extends DatabaseUpgrade2 {
    /**
     * 为交易模板表添加新列
     *
     * @param db           数据库
     * @param databaseType 数据库类型
     */
    public static boolean upgrade(SQLiteDatabase db, int databaseType) {
        DatabaseUpgrade2 upgrade = new ShareDatabaseUpgrade66();
        upgrade.init(db, databaseType);
        return upgrade.upgrade();
    }

    @Override
    public boolean doUpgrade() {
        // Existing rows get 0 for the new int columns and NULL for FChangedLog.
        String sql = "ALTER TABLE t_transaction_template ADD COLUMN FCreatedSource int DEFAULT 0";
        // SQLite rejects ADD COLUMN for a name that already exists, so a repeated run throws at
        // the first statement; true is returned only after all six succeed.
        database.execSQL(sql);

        sql = "ALTER TABLE t_transaction_template ADD COLUMN FGroup int DEFAULT 0";
        database.execSQL(sql);

        sql = "ALTER TABLE t_transaction_template ADD COLUMN FChangedLog varchar(200) DEFAULT NULL";
        database.execSQL(sql);

        sql = "ALTER TABLE t_deleted_transaction_template ADD COLUMN FCreatedSource int DEFAULT 0";
        database.execSQL(sql);

        sql = "ALTER TABLE t_deleted_transaction_template ADD COLUMN FGroup int DEFAULT 0";
        database.execSQL(sql);

        sql = "ALTER TABLE t_deleted_transaction_template ADD COLUMN FChangedLog varchar(200) DEFAULT NULL";
        database.execSQL(sql);
        return true;
    }

    @Override
    public String getTag() {
        return "ShareDatabaseUpgrade66";
    }
}
