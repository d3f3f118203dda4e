/*
 * Adds integer columns createdSource and sourceType, each defaulting to 0, to both
 * t_transaction_list_template and t_transaction_list_template_delete. The static upgrade creates
 * the step, binds it to the database and old version through init, and returns the result of
 * upgrade().
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class ShareDatabaseUpgrade71 extends DatabaseUpgrade2 {

    public static boolean upgrade(SQLiteDatabase db, int oldVersion) {
        DatabaseUpgrade2 shareDatabaseUpgrade = new ShareDatabaseUpgrade71();
        shareDatabaseUpgrade.init(db, oldVersion);
        return shareDatabaseUpgrade.upgrade();
    }

    @Override
    public boolean doUpgrade() {
        String sql1 = String.format(" ALTER TABLE %s  ADD COLUMN %s INTEGER DEFAULT 0 ", "t_transaction_list_template", "createdSource");
        String sql2 = String.format(" ALTER TABLE %s  ADD COLUMN %s INTEGER DEFAULT 0 ", "t_transaction_list_template", "sourceType");

        String sql3 = String.format(" ALTER TABLE %s  ADD COLUMN %s INTEGER DEFAULT 0 ", "t_transaction_list_template_delete", "createdSource");
        String sql4 = String.format(" ALTER TABLE %s  ADD COLUMN %s INTEGER DEFAULT 0 ", "t_transaction_list_template_delete", "sourceType");

        // SQLite rejects ADD COLUMN for a column that already exists, so execSQL throws if any of
        // these columns is already present.
        database.execSQL(sql1);
        database.execSQL(sql2);
        database.execSQL(sql3);
        database.execSQL(sql4);
        return true;
    }

    @Override
    public String getTag() {
        return "ShareDatabaseUpgrade71";
    }
}
