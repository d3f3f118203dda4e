/*
 * Declares the write side of a database: one insert method per table, each taking a row as
 * ContentValues and returning a long, plus raw SQL execution, execution with bound arguments,
 * deleting a row by table name and id, begin and end transaction calls, clearing temporary tables
 * and updating a row. How each call reaches storage is left to the implementation.
 */
package unnamed;

import android.content.ContentValues;

public interface DatabaseWriter {
    long insertAccountRow(ContentValues values);

    long insertAssetRow(ContentValues values);

    long insertBookRow(ContentValues values);

    long insertBudgetRow(ContentValues values);

    long insertCategoryRow(ContentValues values);

    long insertExchangeRow(ContentValues values);

    long insertFolderRow(ContentValues values);

    long insertImageRow(ContentValues values);

    long insertLoanRow(ContentValues values);

    long insertMemberRow(ContentValues values);

    long insertNoteRow(ContentValues values);

    long insertPhotoRow(ContentValues values);

    long insertPlanRow(ContentValues values);

    long insertProjectRow(ContentValues values);

    long insertQuotaRow(ContentValues values);

    long insertRateRow(ContentValues values);

    long insertRecurrenceRow(ContentValues values);

    long insertRemindRow(ContentValues values);

    long insertScheduleRow(ContentValues values);

    long insertShopRow(ContentValues values);

    long insertSyncRow(ContentValues values);

    long insertTagRow(ContentValues values);

    long insertTransRow(ContentValues values);

    long insertUserRow(ContentValues values);

    long insertVendorRow(ContentValues values);

    void execSql2(String sql);

    void deleteRowById(String tableName, long idValue);

    void execBindArgs(String sql, Object[] args, int i, int j);

    void beginTransaction3();

    void endTransaction3();

    void clearTempTables();

    /**
     * Only a table name and values are passed, with no where clause, so the implementation decides
     * which row changes.
     */
    void updateTableRow(String tableName, ContentValues values);

    /** Rows of t_transaction_projectcategory_map (insertSyncRow writes that table). */
    default long insertTransactionProjectCategoryMap(ContentValues values) {
        // Delegates unchanged, so this returns whatever insertSyncRow returns.
        return insertSyncRow(values);
    }
}
