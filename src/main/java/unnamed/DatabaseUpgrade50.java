/*
 * Schema step that creates the t_account_book table and adds three account-book columns to
 * t_profile. The static upgrade method builds an instance, attaches the open database, runs the
 * base class's execute and returns its boolean result. onStart and onFinish only write log lines,
 * and onFinish writes one only on success.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseUpgrade50 extends DatabaseUpgrade {
    public DatabaseUpgrade50(String databasePath) {
        super(databasePath);
    }

    public static boolean upgrade(SQLiteDatabase db, String databasePath) {
        DatabaseUpgrade50 upgrade = new DatabaseUpgrade50(databasePath);
        upgrade.setDatabase(db);
        return upgrade.execute();
    }

    @Override
    public boolean doUpgrade() {
        // The column types are MySQL-style names, which SQLite accepts and maps to a type affinity
        // by declared name. Without IF NOT EXISTS the statement throws if t_account_book already
        // exists.
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE t_account_book (");
        sb.append("FID bigint(20) NOT NULL,");
        sb.append("FName varchar(100) default NULL,");
        sb.append("FZenlanixUser bigint(20) default NULL,");
        sb.append("FAccType varchar(50) default NULL,");
        sb.append("FIcon varchar(20) default NULL,");
        sb.append("FCreateTime datetime default NULL,");
        sb.append("FLastModifyTime datetime default NULL,");
        sb.append("type tinyint(3) NOT NULL default '0',");
        sb.append("clientID LONG default 0,");
        sb.append("PRIMARY KEY (FID)");
        sb.append(")");
        this.database.execSQL(sb.toString());
        // Each ALTER adds a column that is nullable or defaults to 0, so existing t_profile rows
        // stay valid.
        executeStatements(new String[]{"alter table t_profile add column syncAccountBookID bigint(20) default 0", "alter table t_profile add column accountBookName varchar(128) default NULL", "alter table t_profile add column accountBookCover varchar(128) default NULL"});
        setStep(23);
        return true;
    }

    @Override
    public void onStart() {
        LogHelper.logMessage("", "base", "DatabaseUpgrade50", "upgrade database to Version50 for " + this.dbName);
    }

    @Override
    public void onFinish(boolean success) {
        if (success) {
            LogHelper.logMessage("", "base", "DatabaseUpgrade50", "upgrade database to Version50 success for " + this.dbName);
        }
    }
}
