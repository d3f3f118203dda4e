/*
 * Adds an occasion column to t_template: migrate binds the database to a new instance and runs the
 * ALTER TABLE, which SQLite rejects with an exception if the column already exists.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class TemplateOccasionMigration extends SqliteDatabaseHolder {

    public static boolean migrate(SQLiteDatabase db) {
        TemplateOccasionMigration migration = new TemplateOccasionMigration();
        migration.setDatabase(db);
        return migration.addOccasionColumn();
    }

    public boolean addOccasionColumn() {
        database.execSQL("alter table t_template add column occasion INTERGER");
        return true;
    }
}
