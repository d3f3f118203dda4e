/*
 * Adds a TEXT column named category to t_message. upgradeTo112 builds the step with the database
 * name and version, attaches the open database, and runs it through runUpgrade, which calls
 * doUpgrade.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseUpgrade112 extends DatabaseUpgrade {

    public DatabaseUpgrade112(String databaseName, int databaseVersion) {
        super(databaseName, databaseVersion);
    }

    public static boolean upgradeTo112(SQLiteDatabase db, String databaseName, int databaseVersion) {
        DatabaseUpgrade112 upgrade = new DatabaseUpgrade112(databaseName, databaseVersion);
        upgrade.setDatabase(db);
        return upgrade.runUpgrade();
    }

    @Override
    public boolean doUpgrade() {
        return addCategoryColumn(db);
    }

    @Override
    public String getName() {
        return "DatabaseUpgrade112";
    }

    public static boolean addCategoryColumn(SQLiteDatabase db) {
        String addColumnStatement = "ALTER TABLE t_message ADD COLUMN category TEXT";
        // Existing rows get NULL in the new column; if the column already exists, SQLite rejects
        // the statement and execSQL throws.
        db.execSQL(addColumnStatement);
        return true;
    }
}
