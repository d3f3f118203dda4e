/*
 * Schema migration that adds integer createdSource and sourceType columns, defaulting to 0, to
 * t_transaction_list_template and to t_transaction_list_template_delete, then records version 37.
 * migrate creates an instance, attaches the database and returns the result of execute.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * 对t_transaction_list_template增加createdSource,sourceType字段
 */
public class TemplateSourceColumnMigration extends DatabaseUpgrade {
    public TemplateSourceColumnMigration(String accountBookName, int upToVersion) {
        super(accountBookName, upToVersion);
    }

    public static boolean migrate(SQLiteDatabase sqLiteDatabase, String accountBookName, int upToVersion) {
        TemplateSourceColumnMigration columnMigration = new TemplateSourceColumnMigration(accountBookName, upToVersion);
        // Order matters: the database is attached before execute runs.
        columnMigration.setDatabase(sqLiteDatabase);
        return columnMigration.execute();
    }

    @Override
    public boolean doUpgrade() {
        // 增加流水标记列，默认为0
        String tAddCreatedSourceSql = String.format(" ALTER TABLE %s  ADD COLUMN %s INTEGER DEFAULT 0 ", "t_transaction_list_template", "createdSource");
        String tAddSourceTypeSql = String.format(" ALTER TABLE %s  ADD COLUMN %s INTEGER DEFAULT 0 ", "t_transaction_list_template", "sourceType");

        String deleteAddCreatedSourceSql = String.format(" ALTER TABLE %s  ADD COLUMN %s INTEGER DEFAULT 0 ", "t_transaction_list_template_delete", "createdSource");
        String deleteAddSourceTypeSql = String.format(" ALTER TABLE %s  ADD COLUMN %s INTEGER DEFAULT 0 ", "t_transaction_list_template_delete", "sourceType");

        // SQLite rejects ADD COLUMN for a column that already exists, so a second run on the same
        // database throws at the first statement instead of returning false.
        db.execSQL(tAddCreatedSourceSql);
        db.execSQL(tAddSourceTypeSql);

        db.execSQL(deleteAddCreatedSourceSql);
        db.execSQL(deleteAddSourceTypeSql);

        // Version 37 is recorded only after all four statements succeed, because an exception in
        // any of them skips this step.
        updateVersion(37);
        return true;
    }
}
