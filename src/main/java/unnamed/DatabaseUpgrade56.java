/*
 * Resets the default account of the profile rows. upgradeTo56 attaches the database and goes
 * through runUpgrade, which calls doUpgrade.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseUpgrade56 extends DatabaseUpgrade {
    public DatabaseUpgrade56(String databaseName, int databaseVersion) {
        super(databaseName, databaseVersion);
    }

    public static boolean upgradeTo56(SQLiteDatabase db, String databaseName, int databaseVersion) {
        DatabaseUpgrade56 upgrade = new DatabaseUpgrade56(databaseName, databaseVersion);
        upgrade.setDatabase(db);
        return upgrade.runUpgrade();
    }

    @Override
    public boolean doUpgrade() {

        // There is no WHERE clause, so every row of t_profile gets -2.
        String sql = "UPDATE t_profile SET defaultAccountPOID=-2;";
        db.execSQL(sql);
        return true;
    }

    @Override
    public String getName() {
        return "DatabaseUpgrade56";
    }
}
