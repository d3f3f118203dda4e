/*
 * Adds four lookup indexes on the account info, account group, account and id-seed tables, and
 * drops four other indexes. Because of IF NOT EXISTS and IF EXISTS, each statement succeeds
 * whether or not the index is already present, so running the step twice leaves the same indexes.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class IndexUpgrade100 extends DatabaseUpgrade {

    public IndexUpgrade100(String category, int version) {
        super(category, version);
    }

    public static boolean upgrade(SQLiteDatabase db, String category, int version) {
        // Builds a step, binds it to db through init, then returns the result of runUpgrade.
        IndexUpgrade100 indexUpgrade100 = new IndexUpgrade100(category, version);
        indexUpgrade100.init(db);
        return indexUpgrade100.runUpgrade();
    }

    @Override
    public String getName() {
        return "DatabaseUpgrade100";
    }

    @Override
    public boolean doUpgrade() {
        // 账户信息
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_account_info_account_id ON t_account_info(accountId)");
        // 账户分组
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_account_group_parent_id ON t_account_group(parentAccountGroupPOID)");
        // 账户
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_account_ordered ON t_account(ordered)");
        // 主键自增长赋值
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_id_seed_table_name ON t_id_seed(tableName)");

        db.execSQL("DROP INDEX IF EXISTS idx_category_userTradingEntityPOID");
        db.execSQL("DROP INDEX IF EXISTS idx_account_tradingEntityPOID");
        db.execSQL("DROP INDEX IF EXISTS idx_account_group_tradingEntityPOID");
        db.execSQL("DROP INDEX IF EXISTS idx_exchange_buy");

        return true;
    }
}
