/*
 * Schema upgrade that adds a transactionType column to the transaction list template table and to
 * its delete table, then records version 39. It runs through the static upgrade entry, which
 * attaches the database before execute.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class TransactionTemplateUpgrade extends DatabaseUpgrade {
    public TransactionTemplateUpgrade(String s, int newVersion) {
        super(s, newVersion);
    }

    public static boolean upgrade(SQLiteDatabase db, String name, int newVersion) {
        TransactionTemplateUpgrade upgrade = new TransactionTemplateUpgrade(name, newVersion);
        upgrade.attachDatabase(db);
        return upgrade.execute();
    }

    @Override
    public boolean doUpgrade() {
        // Existing template rows get 15, while rows in the delete table get NULL. If a column
        // already exists, execSQL throws SQLException.
        database.execSQL(" ALTER TABLE t_transaction_list_template ADD COLUMN transactionType tinyint(2) DEFAULT 15 ");
        database.execSQL(" ALTER TABLE t_transaction_list_template_delete ADD COLUMN transactionType tinyint(2) DEFAULT NULL ");
        // The version written is always 39, whatever newVersion the constructor received.
        updateVersion(39);
        return true;
    }
}
