/*
 * Database migration that adds debt tracking for trading entities. It creates
 * t_trading_entity_debt and a t_trading_entity_debt_delete twin with the same columns, and
 * registers the new table in t_id_seed with a starting seed of 1. It also adds an FDebtType column
 * to t_trans_debt and t_trans_debt_delete and records data version 41. execute wraps construction,
 * setDatabase and runUpgrade, so callers need only the open database.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * 支持往来单位往来
 *
 */
public class TradingEntityDebtUpgrade2 extends DatabaseUpgrade {

    public TradingEntityDebtUpgrade2(String databaseName, int version){
        super(databaseName, version);
    }

    public static boolean execute(SQLiteDatabase db, String databaseName, int version){
        TradingEntityDebtUpgrade2 upgrade = new TradingEntityDebtUpgrade2(databaseName, version);
        upgrade.setDatabase(db);
        return upgrade.runUpgrade();
    }

    @Override
    public boolean doUpgrade() {
        // Neither create table has IF NOT EXISTS, so running this on a database that already has
        // these tables makes execSQL throw SQLException. SQLite stores decimal(12,2) with numeric
        // affinity, not fixed precision.
        database.execSQL("create table t_trading_entity_debt "+
                	"(FID bigint(20) NOT NULL, "
    						+"tradingEntityPOID bigint NOT NULL, "
    						+"buyerAccountPOID bigint, "           //记账方的账户
    						+"sellerAccountPOID bigint, "	//对方的账户
    						+"buyerAmount decimal(12,2), " 		//记账方的金额
    						+"sellerAmount decimal(12,2), " 		//对方的金额
    						+"FCreateTime datetime NOT NULL, "
    						+"FLastModifyTime datetime NOT NULL, "
    						+"clientID LONG default 0, "
    						+"PRIMARY KEY (FID) )");
        database.execSQL("create table t_trading_entity_debt_delete "+
                	"(FID bigint(20) NOT NULL, "
    						+"tradingEntityPOID bigint NOT NULL, "
    						+"buyerAccountPOID bigint, "           //记账方的账户
    						+"sellerAccountPOID bigint, "	//对方的账户
    						+"buyerAmount decimal(12,2), " 		//记账方的金额
    						+"sellerAmount decimal(12,2), " 		//对方的金额
    						+"FCreateTime datetime NOT NULL, "
    						+"FLastModifyTime datetime NOT NULL, "
    						+"clientID LONG default 0, "
    						+"PRIMARY KEY (FID) )");

    	database.execSQL("INSERT INTO t_id_seed (tableName, idSeed) VALUES ('t_trading_entity_debt', 1)");
        // Existing rows get NULL in the new FDebtType column.
        database.execSQL("alter table t_trans_debt add column FDebtType tinyint(2)");
        database.execSQL("alter table t_trans_debt_delete add column FDebtType tinyint(2)");
    	// This line is reached only if every statement succeeded, because a failing execSQL throws
    	// before it.
    	setDataVersion(41);
        return true;
    }

    @Override
    public String getName() {
        return "DatabaseUpgrade99";
    }
}
