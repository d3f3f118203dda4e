/*
 * Version-96 upgrade that resets the ID seed from the smallest ID in use across the book. One
 * query takes the minimum of each listed table's ID column, stacks those per-table minimums with
 * union all and keeps the smallest; the seed is then set to that value's magnitude plus one.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseUpgrade96 extends DatabaseUpgrade {
    public DatabaseUpgrade96(String book, int newVersion) {
        super(book, newVersion);
    }

    public static boolean apply(SQLiteDatabase db, String book, int newVersion) {
        DatabaseUpgrade96 upgrade96 = new DatabaseUpgrade96(book, newVersion);
        upgrade96.init(db);
        return upgrade96.upgrade();
    }

    @Override
    public boolean doUpgrade() {
        //select min(id)关键字
        //UNION必须由两个或两个以上的 SELECT 语句组合而成，语句之间用关键字UNION分隔（UNION中的每个查询必须包含相同的列、表达式或聚集函数）。

        //UNION 内部的 SELECT 语句必须拥有相同数量的列，
        // 列也必须拥有相似的数据类型。同时，每条 SELECT 语句中的列的顺序必须相同
        StringBuilder sb = new StringBuilder();
        // Each inner select yields exactly one row, its table's minimum, which is null for an
        // empty table; the outer min skips nulls, so empty tables do not affect the result.
        sb.append(" select min(m) as minId from (")
                .append(" select min(accountPOID) as m from t_account ")
                .append(" union all ")
                .append(" select min(budgetItemPOID) as m from t_budget_item ")
                .append(" union all ")
                .append(" select min(categoryPOID) as m from t_category ")
                .append(" union all ")
                .append(" select min(tagPOID) as m from t_tag ")
                .append(" union all ")
                .append(" select min(tradingEntityPOID) as m from t_tradingEntity ")
                .append(" union all ")
                .append(" select min(transactionPOID) as m from t_transaction ")
                .append(" union all ")
                .append(" select min(transactionTemplatePOID) as m from t_transaction_template ")
                .append(" union all ")
                .append(" select min(FID) as m from t_trans_debt ")
                .append(" union all ")
                .append(" select min(FID) as m from t_trans_debt_group ")
                .append(" union all ")
                .append(" select min(FID) as m from t_fund_holding ")
                .append(" union all ")
                .append(" select min(FID) as m from t_fund_trans ")
                .append(" union all ")
                .append(" select min(FID) as m from t_module_stock_holding ")
                .append(" union all ")
                .append(" select min(FID) as m from t_module_stock_trans ")
                .append(" union all ")
                .append(" select min(FID) as m from t_account_info ")
                .append(" union all ")
                .append(" select min(FID) as m from t_transaction_list_template ")
                .append(" union all ")
                .append(" select min(FID) as m from t_preference ")
                .append(" union all ")
                .append(" select min(FID) as m from t_acl_role ")
                .append(" union all ")
                .append(" select min(FID) as m from t_acl_link_user_role ")
                .append(" union all ")
                .append(" select min(FID) as m from t_acl_link_role_permission ")
                .append(" union all ")
                .append(" select min(FID) as m from t_budget_event ")
                .append(" union all ")
                .append(" select min(FID) as m from t_recurrence_rule ")
                .append(")");
        Cursor cursor = db.rawQuery(sb.toString(), null);
        // 0 is kept only if the cursor yields no row; on a fresh cursor moveToNext moves to the
        // first row.
        long minId = 0;
        if (cursor.moveToNext()) {
            minId = cursor.getLong(cursor.getColumnIndex("minId"));
            LogHelper.logMessage("", "base", "DatabaseUpgrade96", "minId:" + minId);
        }
        // Closed right after the single read, since only one value is needed.
        cursor.close();

        // 如果最小值为负数，那么新的种子将从minId的相反数开始
        if (minId < 0) {
            // Example: minId -57 becomes 57 and the seed 58; a positive minimum such as 12 stays
            // and gives 13, so the seed is always the smallest ID's magnitude plus one.
            minId = -minId;
        }
        // 单纯地update，最好加上where条件，防止多处使用id的更新引起的浪费
        db.execSQL("update t_id_seed set idSeed = " + (minId + 1));
        return true;
    }

    @Override
    public String getUpgradeName() {
        return "DatabaseUpgrade96";
    }
}
