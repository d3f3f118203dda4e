/*
 * Schema upgrade step that adds the same three columns to both the transaction template table and
 * its deleted-rows table, keeping the two tables' columns in step. upgradeDatabase builds the
 * step, attaches the open database with setDatabase and then calls the base class run, which
 * returns the result.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseUpgrade64 extends DatabaseUpgrade {
    public DatabaseUpgrade64(String path, int version) {
        super(path, version);
    }

    public static boolean upgradeDatabase(SQLiteDatabase db, String dbPath, int oldVersion) {
        DatabaseUpgrade64 upgrader = new DatabaseUpgrade64(dbPath, oldVersion);
        upgrader.setDatabase(db);
        return upgrader.run();
    }

    @Override
    public String getName() {
        return "DatabaseUpgrade64";
    }

    @Override
    public boolean doUpgrade() {
        // SQLite rejects ADD COLUMN for a column that already exists, so running this step twice
        // on one database makes execSQL throw.
        database.execSQL("ALTER TABLE t_transaction_template ADD COLUMN FCreatedSource int DEFAULT 0");
        database.execSQL("ALTER TABLE t_transaction_template ADD COLUMN FGroup int DEFAULT 0");
        database.execSQL("ALTER TABLE t_transaction_template ADD COLUMN FChangedLog varchar(200) DEFAULT NULL");
        database.execSQL("ALTER TABLE t_deleted_transaction_template ADD COLUMN FCreatedSource int DEFAULT 0");
        database.execSQL("ALTER TABLE t_deleted_transaction_template ADD COLUMN FGroup int DEFAULT 0");
        database.execSQL("ALTER TABLE t_deleted_transaction_template ADD COLUMN FChangedLog varchar(200) DEFAULT NULL");
        // Records version 31 before reporting success.
        recordVersion(31);
        return true;
    }
}
