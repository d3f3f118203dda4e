/*
 * Adds default income account and income project columns to t_profile. upgradeTo33 attaches the
 * database and calls execute directly, which runs three statements, reports progress and logs
 * before and after.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseUpgrade33 extends BaseDatabaseUpgrade {

    public static boolean upgradeTo33(SQLiteDatabase db) {
        DatabaseUpgrade33 upgrade = new DatabaseUpgrade33();
        upgrade.setDatabase(db);
        return upgrade.execute();
    }

    @Override
    public boolean execute() {
        LogHelper.logMessage("", "base", "DatabaseUpgrade33", "upgrade database to Version33");
        String sql = "alter table t_profile add column defaultIncomeAccountPOID long default 0";
        db.execSQL(sql);

        sql = "alter table t_profile add column defaultIncomeProjectPOID long default 0";
        db.execSQL(sql);

        // Runs after both ALTER statements because it writes a new column. It seeds the income
        // project from defaultProjectCategoryPOID, while the income account stays 0.
        sql = "update t_profile set defaultIncomeProjectPOID=defaultProjectCategoryPOID";
        db.execSQL(sql);

        reportProgress(12);
        LogHelper.logMessage("", "base", "DatabaseUpgrade33", "upgrade database to Version33 success");
        return true;
    }
}
