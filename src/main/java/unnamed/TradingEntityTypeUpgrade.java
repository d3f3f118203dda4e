/*
 * Adds an integer type column defaulting to 2 to t_tradingEntity and t_deleted_tradingEntity,
 * logging before and after and reporting progress 10. It overrides runUpgrade itself, and a
 * failing ALTER throws before the success message is logged.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class TradingEntityTypeUpgrade extends BaseDatabaseUpgrade {
    public static boolean upgrade(SQLiteDatabase db) {
        TradingEntityTypeUpgrade updateOperator = new TradingEntityTypeUpgrade();
        updateOperator.setDatabase(db);
        return updateOperator.runUpgrade();
    }

    @Override
    public boolean runUpgrade() {
        LogHelper.logMessage("", "base", "DatabaseUpgrade31", "upgrade database to Version31");
        //Update 表结构
        db.execSQL("alter table t_tradingEntity add column type integer default 2");
        db.execSQL("alter table t_deleted_tradingEntity add column type integer default 2");
        setProgress(10);
        LogHelper.logMessage("", "base", "DatabaseUpgrade31", "upgrade database to Version31 success");
        return true;
    }

}
