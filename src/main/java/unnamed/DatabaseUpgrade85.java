/*
 * Rebuilds the index on t_transaction.sellerAccountPOID by dropping it and creating it again;
 * runUpgrade hands the database over and returns execute()'s result.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseUpgrade85 extends DatabaseUpgrade{
    public DatabaseUpgrade85(String dbFile, int dbVersion) {
        super(dbFile, dbVersion);
    }

    public static boolean runUpgrade(SQLiteDatabase database, String dbFile, int dbVersion) {
        DatabaseUpgrade85 upgrade = new DatabaseUpgrade85(dbFile, dbVersion);
        upgrade.setDatabase(database);
        return upgrade.execute();
    }

    @Override
    public String getName() {
        return "DatabaseUpgrade85";
    }

    @Override
    public boolean doUpgrade() {
        db.execSQL("DROP INDEX IF EXISTS idx_transaction_sellerAccountPOID");
        // IF NOT EXISTS here, together with IF EXISTS on the drop, lets this step succeed whether
        // or not the index was present.
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_transaction_sellerAccountPOID on t_transaction(sellerAccountPOID)");
        return true;
    }
}
