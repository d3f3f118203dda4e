/*
 * Database migration that adds an index on transactionPOID in t_transaction_projectcategory_map,
 * so finding a transaction's project entries needs no full table scan. execute builds the upgrade,
 * gives it the database and runs it.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * 针对t_transaction_projectcategory_map的索引添加
 */
public class TransactionProjectIndexUpgrade extends DatabaseUpgrade {

    public TransactionProjectIndexUpgrade(String databaseName, int version) {
        super (databaseName, version);
    }

    public static boolean execute (SQLiteDatabase db, String databaseName, int version) {
        TransactionProjectIndexUpgrade upgrade = new TransactionProjectIndexUpgrade (databaseName, version);
        upgrade.setDatabase (db);
        return upgrade.runUpgrade ();
    }

    @Override
    public boolean doUpgrade () {
        //添加索引
        database.execSQL ("CREATE INDEX idx_transaction_projectcategory_map_transactionpoid ON t_transaction_projectcategory_map (transactionPOID)");
        // CREATE INDEX without IF NOT EXISTS throws if the index already exists, so true is
        // returned only after the index was created.
        return true;
    }
}
