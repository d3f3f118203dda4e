/*
 * Creates the transaction list template tables and the preference tables, each as a live table
 * plus a _delete table with the same columns. It seeds t_id_seed with 1 for each live table, sets
 * clientID for certain accounts, and reports progress 36. Each statement goes through execSQL, and
 * doUpgrade returns true once all of them have run.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class TransactionTemplateUpgrade36 extends DatabaseUpgrade {

    public TransactionTemplateUpgrade36(String tag, int version) {
        super(tag, version);
    }

    @Override
    public boolean doUpgrade() {
        // Filter columns such as firstCategoryIds default to the text 'all', and the money bounds
        // are stored as varchar(12) text. The default '0' of timePeriodType is a string, but its
        // type name contains INT, which gives it integer affinity in SQLite, so it is stored as 0.
        db.execSQL("CREATE TABLE t_transaction_list_template (" +
                " FID bigint(20) NOT NULL," +
                " name varchar(200) NOT NULL," +
                " beginTime datetime DEFAULT NULL," +
                " endTime datetime DEFAULT NULL," +
                " timePeriodType tinyint(4) DEFAULT '0'," +
                " minMoneyAmount varchar(12) DEFAULT NULL," +
                " maxMoneyAmount varchar(12) DEFAULT NULL," +
                " firstCategoryIds varchar(200) DEFAULT 'all'," +
                " secondCategoryIds varchar(200) DEFAULT 'all'," +
                " accountIds varchar(200) DEFAULT 'all'," +
                " projectIds varchar(200) DEFAULT 'all'," +
                " corporationIds varchar(200) DEFAULT 'all'," +
                " memberIds varchar(200) DEFAULT 'all'," +
                " memo varchar(200) DEFAULT NULL," +
                " ordered LONG DEFAULT 0," +
                " FCreateTime datetime NOT NULL," +
                " FLastModifyTime datetime NOT NULL," +
                " clientId LONG DEFAULT 0, " +
                " PRIMARY KEY ( FID )" +
                " )");

        // Same column list as t_transaction_list_template; a column change made to one table has
        // to be repeated in the other to keep them identical.
        db.execSQL("CREATE TABLE t_transaction_list_template_delete (" +
                " FID bigint(20) NOT NULL," +
                " name varchar(200) NOT NULL," +
                " beginTime datetime DEFAULT NULL," +
                " endTime datetime DEFAULT NULL," +
                " timePeriodType tinyint(4) DEFAULT '0'," +
                " minMoneyAmount varchar(12) DEFAULT NULL," +
                " maxMoneyAmount varchar(12) DEFAULT NULL," +
                " firstCategoryIds varchar(200) DEFAULT 'all'," +
                " secondCategoryIds varchar(200) DEFAULT 'all'," +
                " accountIds varchar(200) DEFAULT 'all'," +
                " projectIds varchar(200) DEFAULT 'all'," +
                " corporationIds varchar(200) DEFAULT 'all'," +
                " memberIds varchar(200) DEFAULT 'all'," +
                " memo varchar(200) DEFAULT NULL," +
                " ordered LONG DEFAULT 0," +
                " FCreateTime datetime NOT NULL," +
                " FLastModifyTime datetime NOT NULL," +
                " clientId LONG DEFAULT 0, " +
                " PRIMARY KEY ( FID )" +
                " )");

        db.execSQL("INSERT INTO t_id_seed (" +
                "tableName, idSeed) " +
                "VALUES ('t_transaction_list_template', 1)");
        //*********create preference********
        db.execSQL(" CREATE TABLE t_preference ( " +
                "FID bigint(20) NOT NULL, " +
                "FKey varchar(50) NOT NULL UNIQUE, " +
                "FValue text, " +
                "FCreateTime datetime NOT NULL, " +
                "FLastModifyTime datetime NOT NULL, " +
                "clientId LONG default 0, " +
                " PRIMARY KEY (  FID ) " +
                " )");
        // The delete table also declares FKey UNIQUE, so it too holds at most one row per key.
        db.execSQL(" CREATE TABLE t_preference_delete ( " +
                "FID bigint(20) NOT NULL, " +
                "FKey varchar(50) NOT NULL UNIQUE, " +
                "FValue text, " +
                "FCreateTime datetime NOT NULL, " +
                "FLastModifyTime datetime NOT NULL, " +
                "clientId LONG default 0, " +
                " PRIMARY KEY (  FID " +
                ") " +
                " )");
        db.execSQL(" INSERT INTO t_id_seed (" +
                "tableName, idSeed) " +
                "VALUES ('t_preference', 1)");
        // 为 accountGroupPOID 为 25 且 accountPOID 为负数的账户补齐 clientID
        updateClientIds();
        setProgress(36);
        return true;
    }

    public static boolean upgrade(SQLiteDatabase db, String tag, int version) {
        TransactionTemplateUpgrade36 transactionTemplateUpgrade = new TransactionTemplateUpgrade36(tag, version);
        transactionTemplateUpgrade.setDatabase(db);
        return transactionTemplateUpgrade.runUpgrade();
    }

    public final void updateClientIds() {
        // Copies each matching account's own id into clientID. An account in group 25 with
        // accountPOID -7 gets clientID -7, while positive ids and other groups are left untouched.
        // Running it again writes the same values.
        String sql = " UPDATE t_account"
                + " SET clientID = accountPOID"
                + " WHERE accountGroupPOID = 25 and accountPOID < 0";
        db.execSQL(sql);
    }

}
