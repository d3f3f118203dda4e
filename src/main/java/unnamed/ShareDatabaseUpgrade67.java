/*
 * An upgrade step that creates the stock holding and stock transaction tables and their _delete
 * twins. The static upgrade passes the database and old version to init and returns what the
 * inherited upgrade reports. doUpgrade issues four CREATE TABLE statements and then returns true.
 * The backtick-quoted MySQL-style types such as bigint(20) and decimal(12,2) are accepted by
 * SQLite, which ignores the sizes and assigns a type affinity.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * 创建股票持仓、股票交易表及对应的删除表
 */
public class ShareDatabaseUpgrade67 extends DatabaseUpgrade2 {

    /**
     * Entry point for this step. It builds a fresh instance, hands it the database and the old
     * version, and returns whatever upgrade reports.
     */
    public static boolean upgrade(SQLiteDatabase db, int oldVersion) {
        DatabaseUpgrade2 inst = new ShareDatabaseUpgrade67();
        inst.init(db, oldVersion);
        return inst.upgrade();
    }

    /**
     * The statements run in order with no existence check. If any table already exists, execSQL
     * throws and the tables after it are not created. Any transaction handling lies outside this
     * method.
     */
    @Override
    public boolean doUpgrade() {
        // Holding rows are keyed by FID. clientID defaults to 0, and companyid and
        // defaultaccountid may be null.
        database.execSQL("CREATE TABLE `t_module_stock_holding` (" +
                "`FID` bigint(20) NOT NULL," +
                "`stockcode` varchar(20) NOT NULL," +
                "`companyid` bigint(20) DEFAULT NULL," +
                "`defaultaccountid` bigint(20) DEFAULT NULL," +
                "`memo` text," +
                "`FCreateTime` datetime NOT NULL," +
                "`FLastModifyTime` datetime NOT NULL," +
                "`clientID` LONG default 0," +
                "PRIMARY KEY (`FID`)" +
                ");");

        // Each trade row points at its holding through holdingId, but no foreign key is declared,
        // so the schema does not enforce that the holding exists. transferFee, otherFee and
        // totalFee are NOT NULL, unlike the other amounts, so inserting an explicit null into them
        // fails despite their defaults.
        database.execSQL("CREATE TABLE `t_module_stock_trans` (" +
                "`FID` bigint(20) NOT NULL," +
                "`holdingId` bigint(20) NOT NULL," +
                "`type` tinyint(4) NOT NULL," +
                "`shares` decimal(12,2) DEFAULT '0.00'," +
                "`amount` decimal(12,2) DEFAULT '0.00'," +
                "`price` decimal(12,4) DEFAULT '0.0000'," +
                "`tax` decimal(12,2) DEFAULT '0.00'," +
                "`commision` decimal(12,2) DEFAULT '0.00'," +
                "`realGain` decimal(12,2) DEFAULT '0.00'," +
                "`transTime` datetime NOT NULL," +
                "`transferFee` decimal(12,2) NOT NULL DEFAULT '0.00'," + // 过户费
                "`otherFee` decimal(12,2) NOT NULL DEFAULT '0.00'," +
                "`totalFee` decimal(12,2) NOT NULL DEFAULT '0.00'," +
                "`memo` text," +
                "`transId` bigint(65) DEFAULT NULL," +
                "`FCreateTime` datetime NOT NULL," +
                "`FLastModifyTime` datetime NOT NULL," +
                "`clientID` LONG default 0," +
                "PRIMARY KEY (`FID`)" +
                ");");

        // Mirrors t_module_stock_holding column for column, with the same key and defaults.
        database.execSQL("CREATE TABLE `t_module_stock_holding_delete` (" +
                "`FID` bigint(20) NOT NULL," +
                "`stockcode` varchar(20) NOT NULL," +
                "`companyid` bigint(20) DEFAULT NULL," +
                "`defaultaccountid` bigint(20) DEFAULT NULL," +
                "`memo` text," +
                "`FCreateTime` datetime NOT NULL," +
                "`FLastModifyTime` datetime NOT NULL," +
                "`clientID` LONG default 0," +
                "PRIMARY KEY (`FID`)" +
                ");");

        // Mirrors t_module_stock_trans column for column, including the NOT NULL fee columns.
        database.execSQL("CREATE TABLE `t_module_stock_trans_delete` (" +
                "`FID` bigint(20) NOT NULL," +
                "`holdingId` bigint(20) NOT NULL," +
                "`type` tinyint(4) NOT NULL," +
                "`shares` decimal(12,2) DEFAULT '0.00'," +
                "`amount` decimal(12,2) DEFAULT '0.00'," +
                "`price` decimal(12,4) DEFAULT '0.0000'," +
                "`tax` decimal(12,2) DEFAULT '0.00'," +
                "`commision` decimal(12,2) DEFAULT '0.00'," +
                "`realGain` decimal(12,2) DEFAULT '0.00'," +
                "`transTime` datetime NOT NULL," +
                "`transferFee` decimal(12,2) NOT NULL DEFAULT '0.00'," + // 过户费
                "`otherFee` decimal(12,2) NOT NULL DEFAULT '0.00'," +
                "`totalFee` decimal(12,2) NOT NULL DEFAULT '0.00'," +
                "`memo` text," +
                "`transId` bigint(65) DEFAULT NULL," +
                "`FCreateTime` datetime NOT NULL," +
                "`FLastModifyTime` datetime NOT NULL," +
                "`clientID` LONG default 0," +
                "PRIMARY KEY (`FID`)" +
                ");");
        // Reaching this point means all four statements succeeded, since any failure throws before
        // it.
        return true;
    }

    @Override
    public String getTag() {
        // The tag is the class name as a literal string.
        return "ShareDatabaseUpgrade67";
    }
}
