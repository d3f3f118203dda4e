/*
 * Overrides execute directly. It creates the transaction-template table and a deleted-row table
 * with the same columns, then registers the template table in t_id_seed with a starting seed of 1.
 * It logs before and after, records version 5 through setVersion, and returns true once every
 * statement has succeeded.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseUpgrade22 extends BaseDatabaseUpgrade {

    public DatabaseUpgrade22() {
    }

    public static boolean upgrade(SQLiteDatabase sqLiteDatabase) {
        DatabaseUpgrade22 upgrade22 = new DatabaseUpgrade22();
        upgrade22.setDatabase(sqLiteDatabase);
        return upgrade22.execute();
    }

    @Override
    public boolean execute() {
        LogHelper.logMessage("", "base", "DatabaseUpgrade22", "upgrade database to Version22");

        //1、新建模版表及其删除表，并在id种子表中登记模版表
        database.execSQL("CREATE TABLE t_transaction_template (transactionTemplatePOID LONG PRIMARY KEY , name TEXT,createdTime LONG, memo varchar(100), type integer, buyerAccountPOID LONG, buyerCategoryPOID LONG, buyerMoney decimal(12,2), sellerAccountPOID LONG, sellerCategoryPOID LONG, sellerMoney decimal(12,2), lastUpdateTime LONG, relationUnitPOID LONG,tagPOID LONG)");

        database.execSQL("CREATE TABLE t_deleted_transaction_template (transactionTemplatePOID LONG PRIMARY KEY , name TEXT,createdTime LONG, memo varchar(100), type integer, buyerAccountPOID LONG, buyerCategoryPOID LONG, buyerMoney decimal(12,2), sellerAccountPOID LONG, sellerCategoryPOID LONG, sellerMoney decimal(12,2), lastUpdateTime LONG, relationUnitPOID LONG,tagPOID LONG)");

        // On a second run, the first CREATE TABLE throws because the table already exists, so this
        // insert is not reached again.
        database.execSQL("INSERT INTO t_id_seed(tableName,idSeed) VALUES('t_transaction_template',1)");

        // The success log and the true result follow only if the three statements above did not
        // throw.
        this.setVersion(5);
        LogHelper.logMessage("", "base", "DatabaseUpgrade22", "upgrade database to Version22 success");
        return true;
    }
}
