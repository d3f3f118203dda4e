/*
 * Adds account extra data and a source key to the schema. It adds syncAccountBookIDBind to
 * t_profile with a default of 0. It creates t_account_extra and t_account_extra_delete, both keyed
 * by FID. It adds FSourceKey to t_transaction and t_deleted_transaction. The static
 * upgradeDatabase creates an instance with the module name and version, binds the database and
 * returns the base class's upgradeSchema result, and doUpgrade holds the statements.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseUpgrade57 extends DatabaseUpgrade {

    public DatabaseUpgrade57(String moduleName, int currentVersion) {
        super(moduleName, currentVersion);
    }

    public static boolean upgradeDatabase(SQLiteDatabase sqLiteDatabase, String moduleName, int version) {
        DatabaseUpgrade57 upgrade = new DatabaseUpgrade57(moduleName, version);
        upgrade.setDatabase(sqLiteDatabase);
        return upgrade.upgradeSchema();
    }

    @Override
    public String getName() {
        return "DatabaseUpgrade57";
    }

    @Override
    public boolean doUpgrade() {
        database.execSQL("ALTER TABLE t_profile ADD COLUMN syncAccountBookIDBind long default 0");
        database.execSQL("CREATE TABLE t_account_extra("
                + "FID bigint(20) NOT NULL," + "accountID bigint(20) default NULL," + "FKey varchar(100) NOT NULL,"
                + "FValue varchar(100) NOT NULL," + "FCreateTime datetime NOT NULL," + "FLastModifyTime datetime NOT NULL,"
                + "clientID LONG default 0," + "PRIMARY KEY  (FID)" + ")");
        // Its column list matches t_account_extra exactly, so a column change to one of these
        // tables needs the same change in the other.
        database.execSQL("CREATE TABLE t_account_extra_delete(" + "FID bigint(20) NOT NULL," + "accountID bigint(20) default NULL,"
                + "FKey varchar(100) NOT NULL," + "FValue varchar(100) NOT NULL," + "FCreateTime datetime NOT NULL,"
                + "FLastModifyTime datetime NOT NULL," + "clientID LONG default 0," + "PRIMARY KEY  (FID)" + ")");
        // The column goes on both transaction tables, which keeps their column sets aligned; both
        // default to NULL, so existing rows need no backfill.
        database.execSQL("ALTER TABLE t_transaction ADD COLUMN FSourceKey varchar(100) DEFAULT NULL");
        database.execSQL("ALTER TABLE t_deleted_transaction ADD COLUMN FSourceKey varchar(100) DEFAULT NULL");
        setVersion(27);
        return true;
    }
}
