/*
 * Applies one schema step. It creates t_trading_entity_debt and a _delete table with the same
 * columns, registers an id seed for the main table, and adds FDebtType to both trans-debt tables.
 * runUpgrade builds the step, initializes it with the database and version, and returns the result
 * of upgrade. doUpgrade returns true once every statement has run; a failing statement throws from
 * execSQL.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class TradingEntityDebtUpgrade extends DatabaseUpgrade2 {
    public static boolean runUpgrade(SQLiteDatabase db, int version) {
        DatabaseUpgrade2 upgrade = new TradingEntityDebtUpgrade();
        upgrade.init(db, version);
        return upgrade.upgrade();
    }

    @Override
    public boolean doUpgrade() {
        // FID is the primary key, amounts are decimal(12,2) and clientID defaults to 0.
        database.execSQL("create table t_trading_entity_debt (" + "FID bigint(20) NOT NULL, "
                + "tradingEntityPOID bigint NOT NULL, " + "buyerAccountPOID bigint, "
                + "sellerAccountPOID bigint, " + "buyerAmount decimal(12,2), "
                + "sellerAmount decimal(12,2), " + "FCreateTime datetime NOT NULL, "
                + "FLastModifyTime datetime NOT NULL, "
                + "clientID LONG default 0, " + "PRIMARY KEY (FID) )");

        database.execSQL("create table t_trading_entity_debt_delete (" + "FID bigint(20) NOT NULL, "
                + "tradingEntityPOID bigint NOT NULL, " + "buyerAccountPOID bigint, "
                + "sellerAccountPOID bigint, " + "buyerAmount decimal(12,2), "
                + "sellerAmount decimal(12,2), " + "FCreateTime datetime NOT NULL, "
                + "FLastModifyTime datetime NOT NULL, "
                + "clientID LONG default 0, " + "PRIMARY KEY (FID) )");

        // The id seed starts at 1 and is registered only for the main table, not for the _delete
        // table.
        database.execSQL("INSERT INTO t_id_seed (tableName, idSeed) VALUES "
                + "('t_trading_entity_debt', 1)");

        // Existing rows get NULL for FDebtType because the column has no default.
        database.execSQL("alter table t_trans_debt add column FDebtType tinyint(2)");
        database.execSQL("alter table t_trans_debt_delete add column FDebtType tinyint(2)");

        return true;
    }

    @Override
    public String getTag() {
        return "ShareDatabaseUpgrade76";
    }
}
