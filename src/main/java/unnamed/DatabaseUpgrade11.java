/*
 * Schema migration step that creates the t_fund and t_module_stock_info tables on a given
 * SQLiteDatabase, logging before and after. The static upgrade builds a fresh instance, hands it
 * the database, then applies the statements.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseUpgrade11 extends SqliteDatabaseHolder {
    public static boolean upgrade(SQLiteDatabase database) {
        DatabaseUpgrade11 upgrader = new DatabaseUpgrade11();
        // Must run before applyUpgrade, which reads the database field inherited from
        // SqliteDatabaseHolder.
        upgrader.setDatabase(database);
        return upgrader.applyUpgrade();
    }

    public boolean applyUpgrade() {
        LogHelper.logMessage("", "base", "GlobalDatabaseUpgrade11", "upgrade database to Version11");

        // Plain CREATE TABLE: if the table already exists, execSQL throws SQLException, so the
        // closing log and the return are never reached.
        database.execSQL("CREATE TABLE t_fund (fundPOID INTEGER PRIMARY KEY,name varchar (128),fundCode varchar (20),type INTEGER NOT NULL,netAsset decimal (12, 4) NULL DEFAULT 0.0000,netAssetDate LONG NOT NULL,ACCNAV decimal (12, 4) NULL DEFAULT 0.000,perMillionFundNetRevenue decimal (12, 4) NULL DEFAULT 0.000,onThe7thOfTheYearYield decimal (12, 4) NULL DEFAULT 0.000,lastUpdateTime LONG NOT NULL, buyerRate DECIMAL(12,4) default 0.5,sellerRate DECIMAL(12,4) default 0.5,pinyinCode varchar (20))");
        database.execSQL("CREATE TABLE `t_module_stock_info` (`FID` INTEGER NOT NULL,`FTradingEntity` BIGINT(20) NULL DEFAULT NULL,`FCreateTime` DATETIME NULL DEFAULT NULL,`FLastModifyTime` DATETIME NULL DEFAULT NULL,`sCode` VARCHAR(50) NOT NULL,`sName` VARCHAR(100) NULL DEFAULT NULL,`sType` TINYINT(4) NULL DEFAULT '0',`state` TINYINT(4) NULL DEFAULT '0',`buyerRate` DECIMAL(12,4) NULL DEFAULT '0.5',`sellerRate` DECIMAL(12,4) NULL DEFAULT '0.5',`pinyinCode` varchar (20),PRIMARY KEY (`FID`));");

        LogHelper.logMessage("", "base", "GlobalDatabaseUpgrade11", "upgrade database to Version11 finished");
        // Returns true on every path that completes; failure shows only as a thrown exception.
        return true;
    }
}
