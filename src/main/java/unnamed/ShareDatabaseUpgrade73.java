/*
 * Adds a transactionType column to t_transaction_list_template and its _delete table;
 * upgradeDatabase creates the upgrader, initialises it with the database and version number, then
 * runs upgrade.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class ShareDatabaseUpgrade73 extends DatabaseUpgrade2 {
    public static boolean upgradeDatabase(SQLiteDatabase database, int versionNumber) {
        DatabaseUpgrade2 upgrader = new ShareDatabaseUpgrade73();
        upgrader.init(database, versionNumber);
        return upgrader.upgrade();
    }

    @Override
    public String getTag() {
        return "ShareDatabaseUpgrade73";
    }

    @Override
    public boolean doUpgrade() {
        // success is never set false; a failing ALTER throws from execSQL instead. The main table
        // defaults the column to 15, the delete table to NULL.
        boolean success = true;

        String sql = " ALTER TABLE t_transaction_list_template ADD COLUMN transactionType tinyint(2) DEFAULT 15 ";
        database.execSQL(sql);


        sql = " ALTER TABLE t_transaction_list_template_delete ADD COLUMN transactionType tinyint(2) DEFAULT NULL ";
        database.execSQL(sql);

        return success;
    }
}
