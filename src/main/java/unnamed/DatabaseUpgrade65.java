/*
 * Creates the stock-module tables (info, holding, transactions, and delete-tracking copies of
 * holding and transactions), adds t_id_seed rows and indexes for them, and adds buyerRate and
 * sellerRate columns to t_fund. The static upgrade method builds an instance, attaches the
 * database, and hands control to the base class's execute(). doUpgrade runs its statements in a
 * fixed order because the seed rows and indexes refer to tables it has just created.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseUpgrade65 extends DatabaseUpgrade {

    public DatabaseUpgrade65(String str, int i) {
        super(str, i);
    }

    /**
     * setDatabase must run before execute because doUpgrade issues every statement through
     * this.db; the boolean result is whatever execute returns.
     */
    public static boolean upgrade(SQLiteDatabase database, String str, int i) {
        DatabaseUpgrade65 databaseUpgrade65 = new DatabaseUpgrade65(str, i);
        databaseUpgrade65.setDatabase(database);
        return databaseUpgrade65.execute();
    }

    @Override
    public String getName() {
        return "DatabaseUpgrade65";
    }

    @Override
    public boolean doUpgrade() {
        // Stock reference data keyed by FID; buyerRate and sellerRate default to 0.5, matching the
        // defaults later given to t_fund.
        this.db.execSQL("CREATE TABLE `t_module_stock_info` (`FID` INTEGER NOT NULL,`FTradingEntity` BIGINT(20) NULL DEFAULT NULL,`FCreateTime` DATETIME NULL DEFAULT NULL,`FLastModifyTime` DATETIME NULL DEFAULT NULL,`sCode` VARCHAR(50) NOT NULL,`sName` VARCHAR(100) NULL DEFAULT NULL,`sType` TINYINT(4) NULL DEFAULT '0',`state` TINYINT(4) NULL DEFAULT '0',`buyerRate` DECIMAL(12,4) NULL DEFAULT '0.5',`sellerRate` DECIMAL(12,4) NULL DEFAULT '0.5',PRIMARY KEY (`FID`));");
        this.db.execSQL("CREATE TABLE `t_module_stock_holding` (`FID` bigint(20) NOT NULL,`stockcode` varchar(20) NOT NULL,`companyid` bigint(20) DEFAULT NULL,`defaultaccountid` bigint(20) DEFAULT NULL,`memo` text,`FCreateTime` datetime NOT NULL,`FLastModifyTime` datetime NOT NULL,`clientID` LONG default 0,PRIMARY KEY (`FID`));");
        this.db.execSQL("CREATE TABLE `t_module_stock_trans` (`FID` bigint(20) NOT NULL,`holdingId` bigint(20) NOT NULL,`type` tinyint(4) NOT NULL,`shares` decimal(12,2) DEFAULT '0.00',`amount` decimal(12,2) DEFAULT '0.00',`price` decimal(12,4) DEFAULT '0.0000',`tax` decimal(12,2) DEFAULT '0.00',`commision` decimal(12,2) DEFAULT '0.00',`realGain` decimal(12,2) DEFAULT '0.00',`transTime` datetime NOT NULL,`transferFee` decimal(12,2) NOT NULL DEFAULT '0.00',`otherFee` decimal(12,2) NOT NULL DEFAULT '0.00',`totalFee` decimal(12,2) NOT NULL DEFAULT '0.00',`memo` text,`transId` bigint(65) DEFAULT NULL,`FCreateTime` datetime NOT NULL,`FLastModifyTime` datetime NOT NULL,`clientID` LONG default 0,PRIMARY KEY (`FID`));");
        // The two _delete tables repeat the column lists of t_module_stock_holding and
        // t_module_stock_trans exactly, so rows can be copied between each pair column for column.
        this.db.execSQL("CREATE TABLE `t_module_stock_holding_delete` (`FID` bigint(20) NOT NULL,`stockcode` varchar(20) NOT NULL,`companyid` bigint(20) DEFAULT NULL,`defaultaccountid` bigint(20) DEFAULT NULL,`memo` text,`FCreateTime` datetime NOT NULL,`FLastModifyTime` datetime NOT NULL,`clientID` LONG default 0,PRIMARY KEY (`FID`));");
        this.db.execSQL("CREATE TABLE `t_module_stock_trans_delete` (`FID` bigint(20) NOT NULL,`holdingId` bigint(20) NOT NULL,`type` tinyint(4) NOT NULL,`shares` decimal(12,2) DEFAULT '0.00',`amount` decimal(12,2) DEFAULT '0.00',`price` decimal(12,4) DEFAULT '0.0000',`tax` decimal(12,2) DEFAULT '0.00',`commision` decimal(12,2) DEFAULT '0.00',`realGain` decimal(12,2) DEFAULT '0.00',`transTime` datetime NOT NULL,`transferFee` decimal(12,2) NOT NULL DEFAULT '0.00',`otherFee` decimal(12,2) NOT NULL DEFAULT '0.00',`totalFee` decimal(12,2) NOT NULL DEFAULT '0.00',`memo` text,`transId` bigint(65) DEFAULT NULL,`FCreateTime` datetime NOT NULL,`FLastModifyTime` datetime NOT NULL,`clientID` LONG default 0,PRIMARY KEY (`FID`));");
        // Only holding and trans get a t_id_seed row, each starting at 1; the info table and the
        // delete tables get no seed entry here.
        this.db.execSQL("insert into t_id_seed(tableName,idSeed) values('t_module_stock_holding',1)");
        this.db.execSQL("insert into t_id_seed(tableName,idSeed) values('t_module_stock_trans',1)");
        // Indexes are created after their tables because CREATE INDEX fails on a table that does
        // not yet exist.
        this.db.execSQL("CREATE INDEX t_module_stock_info_code ON t_module_stock_info(sCode);");
        this.db.execSQL("CREATE INDEX t_module_stock_info_name ON t_module_stock_info(sName);");
        this.db.execSQL("CREATE INDEX t_module_stock_holding_stockcode ON t_module_stock_holding(stockcode);");
        this.db.execSQL("CREATE INDEX t_module_stock_trans_holdingId ON t_module_stock_trans(holdingId);");
        this.db.execSQL("CREATE INDEX t_module_stock_trans_transId ON t_module_stock_trans(transId);");
        // In SQLite, adding a column with a default gives every existing t_fund row that default,
        // here 0.5.
        this.db.execSQL("alter table t_fund add column buyerRate DECIMAL(12,4) default 0.5");
        this.db.execSQL("alter table t_fund add column sellerRate DECIMAL(12,4) default 0.5");
        setFlag(32);
        LogHelper.logMessage("", "base", "DatabaseUpgrade65", "upgrade database to Version65 success");
        // Returns true once every statement has run; a failing execSQL throws an SQLException
        // instead of reaching this line.
        return true;
    }
}
