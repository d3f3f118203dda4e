/*
 * Adds preference storage as a named upgrade. It creates t_preference_isolated, a _delete table
 * with identical columns, and a t_id_seed row for the first table starting at 1. doUpgrade
 * delegates to the static createTables so the same statements can also run directly on a database.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class PreferenceIsolatedUpgrade extends DatabaseUpgrade {
    public PreferenceIsolatedUpgrade(String file,int b){
        super(file,b);
    }
    @Override
    public boolean doUpgrade() {
        // Success depends only on the statements not throwing, since createTables returns true
        // after running them.
        return createTables(this.database);
    }

    @Override
    public String getUpgradeName() {
        return "DatabaseUpgrade108";
    }
    public static boolean createTables(SQLiteDatabase db) {
        // FID is the primary key and FKey must be unique, so two rows cannot share a key.
        db.execSQL(" CREATE TABLE t_preference_isolated (" +
                " FID bigint(20) NOT NULL, FKey varchar(50) NOT NULL UNIQUE, FValue text, " +
                "FCreateTime datetime NOT NULL, FLastModifyTime datetime NOT NULL," +
                " clientId LONG default 0,  PRIMARY KEY (  FID )  )");

        // Same schema as the main table, so rows can be moved between the two unchanged.
        db.execSQL(" CREATE TABLE t_preference_isolated_delete (" +
                " FID bigint(20) NOT NULL, FKey varchar(50) NOT NULL UNIQUE, FValue text, " +
                "FCreateTime datetime NOT NULL, FLastModifyTime datetime NOT NULL," +
                " clientId LONG default 0,  PRIMARY KEY (  FID )  )");

        // add to t_id_seed
        db.execSQL(" INSERT INTO t_id_seed (tableName, idSeed) VALUES ('t_preference_isolated', 1)");
        return true;
    }
    /**
     * Binds the database to a new instance and runs it through the base upgrade flow.
     */
    public static boolean upgrade (SQLiteDatabase db,String name, int i) {
        PreferenceIsolatedUpgrade preferenceIsolatedUpgrade = new PreferenceIsolatedUpgrade(name,i);
        preferenceIsolatedUpgrade.setDatabase(db);
        return preferenceIsolatedUpgrade.upgrade();
    }
}
