/*
 * Runs sync checks and cleanup against a bookkeeping SQLite database through query helpers
 * inherited from SqlQueryHelper. One UNION ALL query emits a table index for every changed row,
 * countChangesByTable tallies those indexes into per-table counts, and getDisplayInfo turns the
 * counts into a status code. Other overrides clean or repair rows: dropping orphaned negative-id
 * accounts that have no transactions, removing t_deleted_transaction entries still present in
 * t_transaction, giving stock records a random FSourceKey, and clearing base data when no
 * transactions exist. isMuted reads the binding in t_profile, and both getDisplayInfo and validate
 * branch on it.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.beltezo.book.db.dao.TransDaoFactory;
import com.beltezo.data.kv.AccountBookKv;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class SyncDataManager extends SqlQueryHelper implements PlaybackController {

    /**
     * Table names checked by getDisplayInfo; if any counted table is missing from this set, the
     * status becomes 3.
     */
    public static final Set<String> syncTableNames = new HashSet<String>();

    static {
        String[] tableNames = new String[]{
                "t_account", "t_deleted_account",
                "t_category", "t_deleted_category",
                "t_tag", "t_deleted_tag",
                "t_tradingEntity", "t_deleted_tradingEntity",
                "t_transaction", "t_deleted_transaction",
                "t_budget_event", "t_budget_event_delete",
                "t_recurrence_rule", "t_recurrence_rule_delete",
                "t_preference_isolated", "t_preference_isolated_delete",
                "t_preference", "t_preference_delete",
                "t_account_info", "t_account_info_delete",
                "t_account_fund", "t_account_fund_delete",
                "t_account_stock", "t_account_stock_delete",
                "t_trading_entity_debt", "t_trading_entity_debt_delete",
                "t_trans_debt_group", "t_trans_debt_group_delete",
                "t_trans_debt", "t_trans_debt_delete",
                "t_transaction_template", "t_deleted_transaction_template",
                "t_transaction_list_template", "t_transaction_list_template_delete",
        };

        // Filled once in the static initializer; the set stays public and mutable afterwards.
        syncTableNames.addAll(Arrays.asList(tableNames));
    }

    public SyncDataManager(SQLiteManager.OpenOptions options) {
        super(options);
    }

    /**
     * 每行返回一个表序号, 对应 DatabaseTableNames.syncTableNames 中的表
     */
    public static String buildChangedRowsSql(long lastSyncStamp) {
        // Each branch emits its fixed index once per matching row. For live tables that means rows
        // changed after lastSyncStamp or with a negative id; for deleted tables it means rows with
        // a positive id. For example, with stamp 1000, one t_account row updated at 1500 yields a
        // single row 0. countChangesByTable maps index i to DatabaseTableNames.syncTableNames[i],
        // so these numbers must stay aligned with that array. Three fixed category ids are
        // excluded even when negative. The stamp is concatenated as a long, so only digits enter
        // the SQL.
        return "select * from("
                + "select 0 from t_account where lastUpdateTime >" + lastSyncStamp + " or accountPOID < 0"
                + " union all select 1 from t_deleted_account where accountPOID > 0"
                + " union all select 2 from t_transaction where lastUpdateTime >" + lastSyncStamp + " or transactionPOID < 0"
                + " union all select 3 from t_deleted_transaction where transactionPOID > 0"
                + " union all select 4 from t_profile where lastUpdateTime >" + lastSyncStamp
                + " union all select 5 from t_category where (lastUpdateTime >" + lastSyncStamp
                + " or categoryPOID < 0) and (categoryPOID<>-1 and categoryPOID<>-56 and categoryPOID<>-69)"
                + " union all select 6 from t_deleted_category where categoryPOID > 0"
                + " union all select 7 from t_tag where lastUpdateTime >" + lastSyncStamp + " or tagPOID < 0"
                + " union all select 8 from t_deleted_tag where tagPOID > 0"
                + " union all select 9 from t_tradingEntity where lastUpdateTime >" + lastSyncStamp + " or tradingEntityPOID < 0"
                + " union all select 10 from t_deleted_tradingEntity where tradingEntityPOID > 0"
                + " union all select 11 from t_transaction_template where lastUpdateTime >" + lastSyncStamp + " or transactionTemplatePOID < 0"
                + " union all select 12 from t_deleted_transaction_template where transactionTemplatePOID > 0"
                + " union all select 13 from t_property where lastUpdateTime >" + lastSyncStamp
                + " union all select 14 from t_account_book where FLastModifyTime >" + lastSyncStamp
                + " union all select 15 from t_trans_debt where FLastModifyTime >" + lastSyncStamp + " or FID < 0"
                + " union all select 16 from t_trans_debt_delete where FID > 0"
                + " union all select 17 from t_trading_entity_debt where FLastModifyTime >" + lastSyncStamp + " or FID < 0"
                + " union all select 18 from t_trading_entity_debt_delete where FID > 0"
                + " union all select 19 from t_trans_debt_group where FLastModifyTime >" + lastSyncStamp + " or FID < 0"
                + " union all select 20 from t_trans_debt_group_delete where FID > 0"
                + " union all select 21 from t_fund_holding where FLastModifyTime >" + lastSyncStamp + " or FID < 0"
                + " union all select 22 from t_fund_holding_delete where FID > 0"
                + " union all select 23 from t_fund_trans where FLastModifyTime >" + lastSyncStamp + " or FID < 0"
                + " union all select 24 from t_fund_trans_delete where FID > 0"
                + " union all select 25 from t_module_stock_holding where FLastModifyTime >" + lastSyncStamp + " or FID < 0"
                + " union all select 26 from t_module_stock_trans where FLastModifyTime >" + lastSyncStamp + " or FID < 0"
                + " union all select 27 from t_module_stock_holding_delete where FID > 0"
                + " union all select 28 from t_module_stock_trans_delete where FID > 0"
                + " union all select 29 from t_account_info where FLastModifyTime >" + lastSyncStamp + " or FID < 0"
                + " union all select 30 from t_account_info_delete where FID > 0"
                + " union all select 31 from t_transaction_list_template where FLastModifyTime > " + lastSyncStamp + " or FID < 0 "
                + " union all select 32 from t_transaction_list_template_delete where FID > 0"
                + " union all select 33 from t_preference where FLastModifyTime > " + lastSyncStamp + " or FID < 0 "
                + " union all select 34 from t_preference_delete where FID > 0"
                + " union all select 35 from t_acl_role where FLastModifyTime > " + lastSyncStamp + " or FID < 0 "
                + " union all select 36 from t_acl_role_delete where FID > 0"
                + " union all select 37 from t_acl_link_user_role where FLastModifyTime > " + lastSyncStamp + " or FID < 0 "
                + " union all select 38 from t_acl_link_user_role_delete where FID > 0"
                + " union all select 39 from t_acl_link_role_permission where FLastModifyTime > " + lastSyncStamp + " or FID < 0 "
                + " union all select 40 from t_acl_link_role_permission_delete where FID > 0"
                + " union all select 41 from t_budget_event where FLastModifyTime > " + lastSyncStamp + " or FID < 0 "
                + " union all select 42 from t_budget_event_delete where FID > 0"
                + " union all select 43 from t_recurrence_rule where FLastModifyTime > " + lastSyncStamp + " or FID < 0 "
                + " union all select 44 from t_recurrence_rule_delete where FID > 0"
                + " union all select 45 from t_account_stock where FLastModifyTime >" + lastSyncStamp + " or FID < 0"
                + " union all select 46 from t_account_stock_delete where FID > 0"
                + " union all select 47 from t_account_fund where FLastModifyTime >" + lastSyncStamp + " or FID < 0"
                + " union all select 48 from t_account_fund_delete where FID > 0"
                + " union all select 49 from t_invest_stock_holding where FLastModifyTime >" + lastSyncStamp + " or FID < 0"
                + " union all select 50 from t_invest_stock_holding_delete where FID > 0"
                + " union all select 51 from t_invest_fund_holding where FLastModifyTime > " + lastSyncStamp + " or FID < 0"
                + " union all select 52 from t_invest_fund_holding_delete where FID > 0"
                + " union all select 53 from t_invest_stock_record where FLastModifyTime >" + lastSyncStamp + " or FID < 0"
                + " union all select 54 from t_invest_stock_record_delete where FID > 0"
                + " union all select 55 from t_invest_fund_record where FLastModifyTime >" + lastSyncStamp + " or FID < 0"
                + " union all select 56 from t_invest_fund_record_delete where FID > 0"
                + " union all select 57 from t_invest_p2p_holding where FLastModifyTime > " + lastSyncStamp + " or FID < 0"
                + " union all select 58 from t_invest_p2p_holding_delete where FID > 0"
                + " union all select 59 from t_invest_p2p_record where FLastModifyTime > " + lastSyncStamp + " or FID < 0"
                + " union all select 60 from t_invest_p2p_record_delete where FID > 0"
                + " union all select 61 from t_preference_isolated where FLastModifyTime > " + lastSyncStamp + " or FID < 0 "
                + " union all select 62 from t_preference_isolated_delete where FID > 0"
                + " union all select 63 from t_account_credit_card where FLastModifyTime > " + lastSyncStamp + " or FID < 0 "
                + " union all select 64 from t_account_credit_card_delete where FID > 0"
                + ") ";
    }

    @Override
    public void setMuted(boolean isMuted) {
        // Stores the flag as the string "true" or "false" under the property key isEmptyBasicData;
        // isMuted does not read this value back, it reads t_profile.
        DaoManager2.getInstance(database).getPropertyDao().set("isEmptyBasicData", String.valueOf(isMuted));
    }

    /**
     * 是否禁止同步: t_profile.syncAccountBind 为非空字符串时即为禁止同步
     *
     * @return 是否禁止同步
     */
    @Override
    public boolean isMuted() {
        final String sql = "select syncAccountBind from t_profile";
        // A null or empty syncAccountBind gives false; any other text gives true.
        String bindId = queryStringValue(sql);
        return !TextUtils.isEmpty(bindId);
    }

    /**
     * 删除未对接成功的帐户:
     * 找出父帐户已不存在的本地帐户(帐户ID为负数),
     * 如果该帐户没有明细则删除
     */
    @Override
    public void hideLoading() {
        // Selects negative-id accounts whose parent is neither 0 nor -1 and no longer exists in
        // t_account.
        String sql = "select accountPOID from t_account "
                + " where accountPOID < 0 and parent != 0 and parent != -1 and parent not in (select accountPOID from t_account) ";

        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, null);
            while (cursor.moveToNext()) {
                long accountPOID = cursor.getLong(0);
                // The account is deleted only if no transaction references it as buyer or seller;
                // otherwise it is kept.
                sql = "select count(*) from t_transaction where buyerAccountPOID = ? or sellerAccountPOID = ?";
                int count = queryInt(sql, new String[]{Long.toString(accountPOID), Long.toString(accountPOID)});
                if (count == 0) {
                    sql = "delete from t_account where accountPOID=?";
                    execSqlWithArgs(sql, new String[]{Long.toString(accountPOID)});
                }
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 删除 t_deleted_transaction 中仍存在于 t_transaction 的脏数据
     */
    @Override
    public void showLoading() {

        // Removes deletion records whose transactionPOID still exists in t_transaction.
        final String sql = "delete from t_deleted_transaction where transactionPOID in("
                + " select a.transactionPOID from t_transaction as a"
                + " inner join t_deleted_transaction as b on a.transactionPOID = b.transactionPOID"
                + " )";
        execSql(sql);
    }

    /**
     * 0 没有需要同步的数据
     * 1 有需要同步的数据
     * 3 已经不支持同步了
     */
    @Override
    public ClientSyncState getDisplayInfo() {
        // Status mapping: not muted gives 3; more than 2000 changed rows, where
        // countChangesByTable returns null, gives 3; no changes gives 0; otherwise 1, unless any
        // counted table name is outside syncTableNames, which gives 3.
        ClientSyncState info = new ClientSyncState();
        if (isMuted()) {
            final long lastSyncStamp = SyncDaoProvider.getInstance(database).getSyncLogsDao().getLastSyncTime();
            Map<String, Integer> tempMap = countChangesByTable(lastSyncStamp);
            if (tempMap == null) {
                info.status = 3;
            } else if (tempMap.size() == 0) {
                info.status = 0;
            } else {
                // The counts are attached before the name check, so they remain on the result even
                // when the status ends up as 3.
                info.tables = tempMap;
                info.status = 1;
                for (String tmpName : tempMap.keySet()) {
                    if (!syncTableNames.contains(tmpName)) {
                        info.status = 3;
                        break;
                    }
                }
            }
        } else {
            info.status = 3;
        }
        return info;
    }

    @Override
    public void reset() {
        // The base-data tables are cleared only while t_transaction is empty.
        if (!hasTransactions()) {
            final TransDaoFactory ctx = TransDaoFactory.getInstance(database);
            // All resets share one database transaction. If any of them throws,
            // setTransactionSuccessful is skipped and endTransaction rolls them all back.
            beginTransaction();
            try {
                ctx.getAccountDao().clearAll();
                ctx.getCategoryDao().clearAll();
                ctx.getCorporationDao().deleteAll();
                // Projects and members both live in t_tag.
                ctx.getRecordDao().clearAll();
                setTransactionSuccessful();
            } finally {
                endTransaction();
            }
        }
    }

    @Override
    public void dismiss() {
        ContentValues values = new ContentValues();
        // Each row with a null or empty FSourceKey gets its own random UUID; the shared
        // ContentValues key is overwritten on each pass, so every update writes the new value.
        String querySql = "select FID from t_invest_stock_record where FSourceKey is null or FSourceKey = ''";
        Cursor cursor = null;
        try {
            cursor = rawQuery(querySql, null);
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                values.put("FSourceKey", UUID.randomUUID().toString());
                update("t_invest_stock_record", values, "FID=?", new String[]{String.valueOf(id)});
            }
        } finally {
            closeCursor(cursor);
        }
    }

    public final boolean hasTransactions() {
        String sql = "select 1 from t_transaction limit 1";
        // limit 1 stops at the first row found, so this tests for existence without counting the
        // whole table.
        return queryIntValue(sql) > 0;
    }

    @Override
    public boolean validate(boolean shouldMigrate, String bookId) {
        //如果当前同步未绑定，并且未在新账本做过同步，就做迁移
        if (!isMuted() && !AccountBookKv.getInstance(bookId).getHadSync()) {
            // When not bound and no sync has yet run for this book, the caller's shouldMigrate is
            // returned unchanged.
            return shouldMigrate;
        }
        // Otherwise the result is true only when there are no transactions and no base-data
        // changes since the database upgrade time.
        return !hasTransactions() && !hasChangesSince(getDatabaseUpgradedTime());
    }

    /**
     * @return 需要上传的数据, 分表进行统计, 如果超过2000条数据则返回null
     */
    public final Map<String, Integer> countChangesByTable(long lastSyncStamp) {
        // The tally array is sized from DatabaseTableNames.syncTableNames, not from the
        // syncTableNames set in this class.
        int tabNum = DatabaseTableNames.syncTableNames.length;
        int[] numArray = new int[tabNum];
        Cursor cursor = null;
        try {
            cursor = rawQuery(buildChangedRowsSql(lastSyncStamp), null);
            // More than 2000 rows returns null, which callers treat differently from an empty map
            // meaning no changes.
            int rowNum = cursor.getCount();
            if (rowNum > 2000) {
                return null;
            }
            while (cursor.moveToNext()) {
                final int num = cursor.getInt(0);
                // Indexes outside the array are skipped rather than throwing.
                if (num < 0 || num >= tabNum) {
                    continue;
                }
                numArray[num]++;
            }
            // Only non-zero counts are kept; for example, rows 0, 0, 5 give numArray[0]=2 and
            // numArray[5]=1, so the map holds two entries with values 2 and 1.
            final HashMap<String, Integer> map = new HashMap<String, Integer>(tabNum);
            for (int i = 0; i < tabNum; ++i) {
                if (numArray[i] != 0) {
                    map.put(DatabaseTableNames.syncTableNames[i], numArray[i]);
                }
            }
            return map;
        } finally {
            closeCursor(cursor);
        }
    }

    public final long getDatabaseUpgradedTime() {
        final String sql = "select databaseUpgradedTime from t_metadata";
        // Reads the upgrade timestamp from t_metadata that validate compares against.
        return queryLongValue(sql);
    }

    public final boolean hasChangesSince(long timestamp) {
        // Covers only accounts, categories, tags and trading entities plus their deleted tables,
        // and compares lastUpdateTime alone, with no negative-id branch; any matching row gives
        // true.
        StringBuilder sql = new StringBuilder(640).append("select count(1) as num from")
                .append("(")
                .append("select 1 from t_account where lastUpdateTime >").append(timestamp).append(" union all ")
                .append("select 1 from t_deleted_account where lastUpdateTime >").append(timestamp).append(" union all ")
                .append("select 1 from t_category where lastUpdateTime >").append(timestamp).append(" union all ")
                .append("select 1 from t_deleted_category where lastUpdateTime >").append(timestamp).append(" union all ")
                .append("select 1 from t_tag where lastUpdateTime >").append(timestamp).append(" union all ")
                .append("select 1 from t_deleted_tag where lastUpdateTime >").append(timestamp).append(" union all ")
                .append("select 1 from t_tradingEntity where lastUpdateTime >").append(timestamp).append(" union all ")
                .append("select 1 from t_deleted_tradingEntity where lastUpdateTime >").append(timestamp)
                .append(")");
        int num = queryIntValue(sql.toString());
        return num > 0;
    }
}
