/*
 * Upgrades the database to version 39 by rewriting Belize dollar data with two SQL updates,
 * logging before and after.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseUpgrade39 extends BaseDatabaseUpgrade {

    /**
     * 执行数据库的升级操作
     *
     * @param db 数据库对象
     */
    public static boolean upgrade(SQLiteDatabase db) {
        DatabaseUpgrade39 upgrade39 = new DatabaseUpgrade39();
        upgrade39.setDatabase(db);
        return upgrade39.doUpgrade();
    }

    @Override
    public boolean doUpgrade() {
        //升级成版本39
        LogHelper.logMessage("", "base", "DatabaseUpgrade39", "upgrade database to Version39");
        // Sets the code on the currency row whose name is the Belize dollar.
        String bzdCurrencySql = "update t_currency set code='BZD' where name='伯利兹元'";
        database.execSQL(bzdCurrencySql);
        // Reuses one existing BHD exchange row. The subquery picks a single exchangePOID, and the
        // outer condition keeps that row only if it still sells BHD; the row is then switched to
        // BZD with a fixed rate. With no BHD row, nothing changes.
        String bzdExchangeSql = "update t_exchange set sell='BZD',rate=3.3235 where exchangePOID=(select exchangePOID from t_exchange where sell=='BHD' limit 0,1) and sell=='BHD'";
        database.execSQL(bzdExchangeSql);
        LogHelper.logMessage("", "base", "DatabaseUpgrade39", "upgrade database to Version39 success");
        // Returns true regardless of how many rows changed. An SQL exception from execSQL
        // propagates instead of producing false.
        return true;
    }
}
