/*
 * Adds a nullable TEXT column named category to t_message. migrate attaches the database before
 * the statement runs, and returns true once execSQL finishes without throwing.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class MessageCategoryMigration extends SqliteDatabaseHolder {

    public static boolean migrate(SQLiteDatabase db) {
        MessageCategoryMigration m = new MessageCategoryMigration();
        m.setDatabase(db);
        return m.addCategoryColumn();
    }

    public boolean addCategoryColumn() {
        String sql = "alter table t_message add column category TEXT";
        database.execSQL(sql);
        return true;
    }

}
