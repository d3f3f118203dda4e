/*
 * Creates storage for p2p investment holdings and records. It builds live tables and matching
 * delete tables with the same columns, indexes on last-modify time and on the record parentId, and
 * an id-seed row for each new table. runUpgrade constructs the upgrade with a tag and end version,
 * passes the database through init, then calls upgrade on the DatabaseUpgrade base, with doUpgrade
 * supplying the schema statements.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class InvestP2pUpgrade extends DatabaseUpgrade {
    /**
     * Fixed name returned by getUpgradeName, separate from the tag passed to the constructor.
     */
    public static final String TAG = "vj2";

    public InvestP2pUpgrade(String tag, int endVersion) {
        super(tag, endVersion);
    }

    /**
     * init is given the database before upgrade runs; the return value is whatever upgrade
     * reports.
     */
    public static boolean runUpgrade(SQLiteDatabase database, String tag, int endVersion) {
        InvestP2pUpgrade upgrade = new InvestP2pUpgrade(tag, endVersion);
        upgrade.init(database);
        return upgrade.upgrade();
    }

    @Override
    public String getUpgradeName() {
        return TAG;
    }

    /**
     * Tables are created before their indexes, which need the tables to exist. CREATE TABLE and
     * CREATE INDEX without IF NOT EXISTS throw if the object already exists, so this can run only
     * once per database. Returns true when every statement succeeds.
     */
    @Override
    public boolean doUpgrade() {
        // A holding is unique by the pair theCode and theType, so inserting a second row with the
        // same pair fails the constraint; clientID defaults to 0.
        database.execSQL(" CREATE TABLE t_invest_p2p_holding (  " +
                "FID BIGINT(20) NOT NULL,  " +
                "theCode VARCHAR(100) NOT NULL,  " +
                "theName VARCHAR(100) NOT NULL,  " +
                "theType INT(2) NOT NULL,  " +
                "memo TEXT,  " +
                "FCreateTime DATETIME NOT NULL,  " +
                "FLastModifyTime DATETIME NOT NULL,  " +
                "clientID LONG DEFAULT 0,  " +
                "PRIMARY KEY (FID),  " +
                "CONSTRAINT 'UNIQUE' UNIQUE ('theCode', 'theType')  " +
                ") ");

        // Same columns, primary key and unique pair as the holding table, used for deleted rows.
        database.execSQL(" CREATE TABLE t_invest_p2p_holding_delete (  " +
                "FID BIGINT(20) NOT NULL,  " +
                "theCode VARCHAR(100) NOT NULL,  " +
                "theName VARCHAR(100) NOT NULL,  " +
                "theType INT(2) NOT NULL,  " +
                "memo TEXT,  " +
                "FCreateTime DATETIME NOT NULL,  " +
                "FLastModifyTime DATETIME NOT NULL,  " +
                "clientID LONG DEFAULT 0,  " +
                "PRIMARY KEY (FID),  " +
                "CONSTRAINT 'UNIQUE' UNIQUE ('theCode', 'theType')  " +
                ") ");

        // holdingId is required while accountId and parentId may be null; amount and rate are
        // declared with two decimal places, and term is stored alongside a unit code.
        database.execSQL(" CREATE TABLE t_invest_p2p_record (  " +
                "FID BIGINT(20) NOT NULL,  " +
                "holdingId BIGINT(20) NOT NULL,  " +
                "accountId BIGINT(20),  " +
                "parentId BIGINT(20),  " +
                "productName VARCHAR(100),  " +
                "amount DECIMAL(12, 2) NOT NULL,  " +
                "rate DECIMAL(12, 2) NOT NULL,  " +
                "term BIGINT(20) NOT NULL,  " +
                "unit INT(2) NOT NULL,  " +
                "maturity DATETIME NOT NULL,  " +
                "theStatus INT(2) NOT NULL,  " +
                "memo TEXT,  " +
                "FCreateTime DATETIME NOT NULL,  " +
                "FLastModifyTime DATETIME NOT NULL,  " +
                "clientID LONG default 0,  " +
                "PRIMARY KEY (FID)  " +
                ") ");

        // Same columns as the record table, used for deleted rows.
        database.execSQL(" CREATE TABLE t_invest_p2p_record_delete (  " +
                "FID BIGINT(20) NOT NULL,  " +
                "holdingId BIGINT(20) NOT NULL,  " +
                "accountId BIGINT(20),  " +
                "parentId BIGINT(20),  " +
                "productName VARCHAR(100),  " +
                "amount DECIMAL(12, 2) NOT NULL,  " +
                "rate DECIMAL(12, 2) NOT NULL,  " +
                "term BIGINT(20) NOT NULL,  " +
                "unit INT(2) NOT NULL,  " +
                "maturity DATETIME NOT NULL,  " +
                "theStatus INT(2) NOT NULL,  " +
                "memo TEXT,  " +
                "FCreateTime DATETIME NOT NULL,  " +
                "FLastModifyTime DATETIME NOT NULL,  " +
                "clientID LONG default 0,  " +
                "PRIMARY KEY (FID)  " +
                ") ");


        // Each of the four tables gets an index on FLastModifyTime for lookups or ordering by
        // modification time.
        database.execSQL(
                "CREATE INDEX idx_invest_p2p_holding_FLastModifyTime " +
                        "ON t_invest_p2p_holding(FLastModifyTime); ");
        database.execSQL(
                "CREATE INDEX idx_deleted_invest_p2p_holding_FLastModifyTime " +
                        "ON t_invest_p2p_holding_delete(FLastModifyTime); ");

        database.execSQL(
                "CREATE INDEX idx_invest_p2p_record_FLastModifyTime " +
                        "ON t_invest_p2p_record(FLastModifyTime); ");
        database.execSQL(
                "CREATE INDEX idx_deleted_invest_p2p_record_FLastModifyTime " +
                        "ON t_invest_p2p_record_delete(FLastModifyTime); ");


        // parentId is indexed on both record tables so rows can be found by their parent id.
        database.execSQL(
                "CREATE INDEX idx_invest_p2p_record_parentId ON t_invest_p2p_record(parentId); ");
        database.execSQL(
                "CREATE INDEX idx_deleted_invest_p2p_record_parentId " +
                        "ON t_invest_p2p_record_delete(parentId); ");

        //追加 投资账户表的种子表
        database.execSQL("insert into t_id_seed(tableName,idSeed) values('t_invest_p2p_holding', 1)");
        // Each new table, delete tables included, gets its own t_id_seed row starting at 1; the
        // t_id_seed table must already exist.
        database.execSQL("insert into t_id_seed(tableName,idSeed) values('t_invest_p2p_holding_delete', 1)");

        //追加 投资记录表的种子表
        database.execSQL("insert into t_id_seed(tableName,idSeed) values('t_invest_p2p_record', 1)");
        database.execSQL("insert into t_id_seed(tableName,idSeed) values('t_invest_p2p_record_delete', 1)");

        return true;
    }

}
