/*
 * Inspects and prepares the local database for sync. getDbStatus decides whether an account is
 * bound, reads the last sync time from the sync logs DAO, and counts changed rows per table
 * through getChangedTableCounts and buildChangeQuery. It then checks the changed table names
 * against tableNames. isSyncNeeded and runSyncCleanup both consult hasTransactions, so they only
 * act while t_transaction is empty. The other methods remove stale deletion records or orphan
 * accounts, fill missing stock record keys and store a preference flag, all on the database given
 * by the constructor's open options.
 */
package com.beltezo.sync.core.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import unnamed.SQLiteManager;
import com.beltezo.book.db.Tables;
import com.beltezo.book.db.dao.DaoFactory;
import com.beltezo.book.db.dao.TransDaoFactory;
import com.beltezo.data.db.dao.impl.BaseDaoImpl;
import com.beltezo.data.kv.AccountBookKv;
import com.beltezo.sync.core.common.DBStatus;
import com.beltezo.sync.core.dao.SyncCheckDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class SyncCheckDaoImpl extends BaseDaoImpl implements SyncCheckDao {

    /**
     * Names of the tables whose changes getDbStatus accepts. Any changed table whose name is not
     * in this set turns the status into 3.
     */
    public final static Set<String> tableNames;

    public SyncCheckDaoImpl(SQLiteManager.OpenOptions mParams) {
        super(mParams);
    }

    static {
        // Filled once when the class loads. Matching is exact and case-sensitive, so a name must
        // be spelled exactly as listed to be accepted.
        tableNames = new HashSet<String>();
        String[] tmp = new String[]{
                "t_account", "t_deleted_account",
                "t_category", "t_deleted_category",
                "t_tag", "t_deleted_tag",
                "t_tradingEntity",
                "t_deleted_tradingEntity",
                "t_transaction",
                "t_deleted_transaction",

                "t_budget_event",
                "t_budget_event_delete",

                "t_recurrence_rule", "t_recurrence_rule_delete",

                "t_preference_isolated", "t_preference_isolated_delete",
                "t_preference", "t_preference_delete",

                "t_account_info", "t_account_info_delete",
                "t_account_fund", "t_account_fund_delete",
                "t_account_stock", "t_account_stock_delete",

                "t_trading_entity_debt", "t_trading_entity_debt_delete",

                "t_trans_debt_group", "t_trans_debt_group_delete",
                "t_trans_debt", "t_trans_debt_delete"
                ,

                "t_transaction_template",
                "t_deleted_transaction_template",

                "t_transaction_list_template",
                "t_transaction_list_template_delete",

        };
        tableNames.addAll(Arrays.asList(tmp));


    }

    @Override
    public boolean isSyncAccountBound() {
        // TextUtils.isEmpty is true for both null and an empty string, so a missing value and a
        // blank value both count as unbound.
        return !TextUtils.isEmpty(this
                .queryString("select syncAccountBind from t_profile"));
    }

    @Override
    public void deleteDuplicateDeletedTransactions() {
        // Drops deletion markers for transaction IDs that still exist in t_transaction, so
        // afterwards no ID is in both tables. For example, if ID 42 is in both, its
        // t_deleted_transaction row goes and the live row stays.
        this.execSql("delete from t_deleted_transaction where transactionPOID"
                + " in" + "( select a.transactionPOID from t_transaction as a"
                + " inner join t_deleted_transaction as b"
                + " on a.transactionPOID = b.transactionPOID )");
    }

    @Override
    public DBStatus getDbStatus() {
        DBStatus status = new DBStatus();
        Map<String, Integer> changedTableCounts;
        // Without a bound account the status is 3 at once, and tableCounts is not set here.
        if (isSyncAccountBound()) {
            //get last sync time
            long lastSyncTime = SyncDaoFactory.getInstance(mParams).getSyncLogsDao().getLastSyncTime();
            // The newest sync log time is the cutoff: rows modified after it, or holding a
            // negative ID, count as changed.
            changedTableCounts = getChangedTableCounts(lastSyncTime);
            // null means the change query returned more than 2000 rows, which is also reported as
            // state 3.
            if (changedTableCounts == null) {
                status.state = 3;
                return status;
            } else {
                // No changed rows gives state 0, with tableCounts left unset.
                if (changedTableCounts.size() == 0) {
                    status.state = 0;
                    return status;
                } else {
                    // Counts and state 1 are set before the name check below, so the counts stay
                    // attached even when the state later becomes 3.
                    status.tableCounts = changedTableCounts;
                    status.state = 1;
                }
            }

            // One changed table outside tableNames is enough to give state 3, hence the break. For
            // example, a map keyed by t_account and t_transaction keeps state 1, while any key
            // outside the set gives 3.
            for (String tableName : changedTableCounts.keySet()) {
                if (!tableNames.contains(tableName)) {
                    status.state = 3;
                    break;
                }
            }
        } else {
            status.state = 3;
        }
        return status;
    }

    @Override
    public boolean isSyncNeeded(boolean isSyncNeeded, String mActiveBookId) {
        // The passed flag is returned unchanged unless an account is bound or sync is enabled for
        // the active book. In that case the flag is ignored and recomputed. It is true only when
        // t_transaction is empty and hasChangesSince reports nothing after the database upgrade
        // time.
        if (isSyncAccountBound() || AccountBookKv.forBook(mActiveBookId).isSyncEnabled()) {
            if (!hasTransactions() && !hasChangesSince(getDatabaseUpgradedTime())) {
                isSyncNeeded = true;
            } else {
                isSyncNeeded = false;
            }
        }

        return isSyncNeeded;
    }


    @Override
    public void runSyncCleanup() {
        // Acts only while t_transaction has no rows; otherwise it returns without changing
        // anything.
        if (!hasTransactions()) {
            TransDaoFactory factory = TransDaoFactory.getInstance(mParams);
            // The five prepareForSync calls share one database transaction.
            // setTransactionSuccessful is reached only if all five return, and the finally block
            // ends the transaction either way.
            beginTransaction();
            try {
                factory.getAccountDao().prepareForSync();
                factory.getCategoryDao().prepareForSync();
                factory.getCorporationDao().prepareForSync();
                factory.getProjectDao().prepareForSync();
                factory.getTransactionTemplateDao().prepareForSync();
                setTransactionSuccessful();
            } finally {
                endTransaction();
            }

        } else {
            return;
        }
    }

    @Override
    public void fillInvestStockSourceKeys() {
        // One ContentValues is reused, and each put overwrites FSourceKey, so every matching row
        // gets its own freshly generated UUID.
        ContentValues values = new ContentValues();
        // 找到所有证券交易中SourceKey为空的记录
        Cursor cursor = null;
        try {
            cursor = rawQuery("select FID from t_invest_stock_record where "
                    + "FSourceKey is null or FSourceKey = ''", null);
            // Rows are updated while the cursor over the same table is still open. Only rows whose
            // key was null or empty were selected, so rows that already have a key are untouched.
            while (cursor.moveToNext()) {
                // 取出交易ID
                long id = cursor.getLong(0);
                // 替换这些记录的SourceKey
                values.put("FSourceKey", UUID.randomUUID().toString());
                update("t_invest_stock_record", values, "FID=?",
                        new String[]{String.valueOf(id)});
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Turns the index column produced by buildChangeQuery into per-table counts. Each row adds one
     * to result[index], and only non-zero slots become entries keyed by
     * Tables.CHANGE_TABLE_NAMES[index]. For example, rows 0, 0 and 3 give two entries with counts
     * 2 and 1. The result is null above 2000 rows and an empty map when nothing changed.
     */
    public final Map<String, Integer> getChangedTableCounts(long lastSyncTime) {
        Map<String, Integer> tableNameCount = new HashMap<String, Integer>();
        int[] result = new int[Tables.CHANGE_TABLE_NAMES.length];
        Cursor cursor = null;
        try {
            cursor = rawQuery(buildChangeQuery(lastSyncTime), null);
            // The row count is checked before any row is read, so a large backlog is rejected at
            // once; the finally block still closes the cursor on this early return.
            if (cursor.getCount() > 2000) {
                return null;
            }

            while (cursor.moveToNext()) {
                int index = cursor.getInt(0);
                // Indexes outside the name array are skipped rather than throwing, so a query
                // branch without a matching name is not counted.
                if (index < 0 || index >= result.length) {
                    continue;
                }
                result[index]++;
            }
        } finally {
            closeCursor(cursor);
        }

        for (int i = 0; i < result.length; i++) {
            if (result[i] != 0) {
                tableNameCount.put(Tables.CHANGE_TABLE_NAMES[i], result[i]);
            }
        }

        return tableNameCount;
    }

    /**
     * Each union branch selects a constant number for its table, so every changed row yields one
     * row carrying that number. These numbers must keep the same positions as
     * Tables.CHANGE_TABLE_NAMES, which getChangedTableCounts indexes with them. Live tables match
     * rows modified after lastSyncTime or with a negative ID, deletion tables match positive IDs,
     * and t_profile, t_property and t_account_book match on time alone. Categories -1, -56 and -69
     * are always excluded. lastSyncTime is concatenated as a decimal literal, so 1500 yields
     * lastUpdateTime >1500.
     */
    public static String buildChangeQuery(long lastSyncTime) {
        return "select * from(select 0 from t_account where lastUpdateTime >" + lastSyncTime
                + " or accountPOID < 0 union all select 1 from t_deleted_account where accountPOID > 0 union all select 2 from t_transaction where lastUpdateTime >"
                + lastSyncTime
                + " or transactionPOID < 0 union all select 3 from t_deleted_transaction where transactionPOID > 0 union all select 4 from t_profile where lastUpdateTime >"
                + lastSyncTime + " union all select 5 from t_category where (lastUpdateTime >" + lastSyncTime
                + " or categoryPOID < 0) and (categoryPOID<>-1 and categoryPOID<>-56 and categoryPOID<>-69) union all select 6 from t_deleted_category where categoryPOID > 0 union all select 7 from t_tag where lastUpdateTime >"
                + lastSyncTime
                + " or tagPOID < 0 union all select 8 from t_deleted_tag where tagPOID > 0 union all select 9 from t_tradingEntity where lastUpdateTime >"
                + lastSyncTime
                + " or tradingEntityPOID < 0 union all select 10 from t_deleted_tradingEntity where tradingEntityPOID > 0 union all select 11 from t_transaction_template where lastUpdateTime >"
                + lastSyncTime
                + " or transactionTemplatePOID < 0 union all select 12 from t_deleted_transaction_template where transactionTemplatePOID > 0 union all select 13 from t_property where lastUpdateTime >"
                + lastSyncTime + " union all select 14 from t_account_book where FLastModifyTime >" + lastSyncTime
                + " union all select 15 from t_trans_debt where FLastModifyTime >" + lastSyncTime
                + " or FID < 0 union all select 16 from t_trans_debt_delete where FID > 0 union all select 17 from t_trading_entity_debt where FLastModifyTime >"
                + lastSyncTime
                + " or FID < 0 union all select 18 from t_trading_entity_debt_delete where FID > 0 union all select 19 from t_trans_debt_group where FLastModifyTime >"
                + lastSyncTime
                + " or FID < 0 union all select 20 from t_trans_debt_group_delete where FID > 0 union all select 21 from t_fund_holding where FLastModifyTime >"
                + lastSyncTime
                + " or FID < 0 union all select 22 from t_fund_holding_delete where FID > 0 union all select 23 from t_fund_trans where FLastModifyTime >"
                + lastSyncTime
                + " or FID < 0 union all select 24 from t_fund_trans_delete where FID > 0 union all select 25 from t_module_stock_holding where FLastModifyTime >"
                + lastSyncTime + " or FID < 0 union all select 26 from t_module_stock_trans where FLastModifyTime >" + lastSyncTime
                + " or FID < 0 union all select 27 from t_module_stock_holding_delete where FID > 0 union all select 28 from t_module_stock_trans_delete where FID > 0 union all select 29 from t_account_info where FLastModifyTime >"
                + lastSyncTime
                + " or FID < 0 union all select 30 from t_account_info_delete where FID > 0 union all select 31 from t_transaction_list_template where FLastModifyTime > "
                + lastSyncTime
                + " or FID < 0  union all select 32 from t_transaction_list_template_delete where FID > 0 union all select 33 from t_preference where FLastModifyTime > "
                + lastSyncTime
                + " or FID < 0  union all select 34 from t_preference_delete where FID > 0 union all select 35 from t_acl_role where FLastModifyTime > "
                + lastSyncTime
                + " or FID < 0  union all select 36 from t_acl_role_delete where FID > 0 union all select 37 from t_acl_link_user_role where FLastModifyTime > "
                + lastSyncTime
                + " or FID < 0  union all select 38 from t_acl_link_user_role_delete where FID > 0 union all select 39 from t_acl_link_role_permission where FLastModifyTime > "
                + lastSyncTime
                + " or FID < 0  union all select 40 from t_acl_link_role_permission_delete where FID > 0 union all select 41 from t_budget_event where FLastModifyTime > "
                + lastSyncTime
                + " or FID < 0  union all select 42 from t_budget_event_delete where FID > 0 union all select 43 from t_recurrence_rule where FLastModifyTime > "
                + lastSyncTime
                + " or FID < 0  union all select 44 from t_recurrence_rule_delete where FID > 0 union all select 45 from t_account_stock where FLastModifyTime >"
                + lastSyncTime
                + " or FID < 0 union all select 46 from t_account_stock_delete where FID > 0 union all select 47 from t_account_fund where FLastModifyTime >"
                + lastSyncTime
                + " or FID < 0 union all select 48 from t_account_fund_delete where FID > 0 union all select 49 from t_invest_stock_holding where FLastModifyTime >"
                + lastSyncTime
                + " or FID < 0 union all select 50 from t_invest_stock_holding_delete where FID > 0 union all select 51 from t_invest_fund_holding where FLastModifyTime > "
                + lastSyncTime
                + " or FID < 0 union all select 52 from t_invest_fund_holding_delete where FID > 0 union all select 53 from t_invest_stock_record where FLastModifyTime >"
                + lastSyncTime
                + " or FID < 0 union all select 54 from t_invest_stock_record_delete where FID > 0 union all select 55 from t_invest_fund_record where FLastModifyTime >"
                + lastSyncTime
                + " or FID < 0 union all select 56 from t_invest_fund_record_delete where FID > 0 union all select 57 from t_invest_p2p_holding where FLastModifyTime > "
                + lastSyncTime
                + " or FID < 0 union all select 58 from t_invest_p2p_holding_delete where FID > 0 union all select 59 from t_invest_p2p_record where FLastModifyTime > "
                + lastSyncTime
                + " or FID < 0 union all select 60 from t_invest_p2p_record_delete where FID > 0 union all select 61 from t_preference_isolated where FLastModifyTime > "
                + lastSyncTime
                + " or FID < 0  union all select 62 from t_preference_isolated_delete where FID > 0 union all select 63 from t_account_credit_card where FLastModifyTime > "
                + lastSyncTime + " or FID < 0  union all select 64 from t_account_credit_card_delete where FID > 0) ";
    }

    /**
     * isSyncNeeded passes this value to hasChangesSince as its cutoff.
     */
    public final long getDatabaseUpgradedTime() {
        return this.queryLong("select databaseUpgradedTime from t_metadata");
    }

    /**
     * Unions one row for each account, category, tag and trading entity record, live or deleted,
     * whose lastUpdateTime is after the given time, and wraps the union in a count. Unlike
     * buildChangeQuery, it ignores IDs and covers only these eight tables.
     */
    public final boolean hasChangesSince(long databaseUpgradedTime) {
        StringBuilder buf = new StringBuilder(640);
        buf.append("select count(1) as num from").append("(")
                .append("select 1 from t_account where lastUpdateTime >")
                .append(databaseUpgradedTime)
                .append(" union all select 1 from t_deleted_account")
                .append(" where lastUpdateTime >")
                .append(databaseUpgradedTime)
                .append(" union all select 1 from t_category where lastUpdateTime >")
                .append(databaseUpgradedTime)
                .append(" union all select 1 from t_deleted_category")
                .append(" where lastUpdateTime >").append(databaseUpgradedTime)
                .append(" union all select 1 from t_tag where lastUpdateTime >")
                .append(databaseUpgradedTime)
                .append(" union all select 1 from t_deleted_tag where lastUpdateTime >")
                .append(databaseUpgradedTime)
                .append(" union all select 1 from t_tradingEntity where lastUpdateTime >")
                .append(databaseUpgradedTime)
                .append(" union all select 1 from t_deleted_tradingEntity where lastUpdateTime >")
                .append(databaseUpgradedTime).append(")");

        return this.countRows(buf.toString()) > 0;
    }

    /**
     * limit 1 means at most one row is read, however many transactions exist.
     */
    private boolean hasTransactions() {
        return this.countRows("select 1 from t_transaction limit 1") > 0;
    }

    @Override
    public void deleteOrphanAccounts() {
        Cursor cursor = null;
        try {
            // Candidates are accounts with a negative ID whose parent is neither 0 nor -1 and
            // matches no accountPOID in t_account.
            cursor = this.rawQuery("select accountPOID from t_account "
                    + " where accountPOID < 0 and parent != 0"
                    + " and parent != -1"
                    + " and parent not in (select accountPOID from t_account) ", null);
            while (cursor.moveToNext()) {
                String id = Long.toString(cursor.getLong(0));
                // An orphan is deleted only when no transaction uses it as buyer or seller
                // account. For example, account -12 whose parent 99 no longer exists is removed
                // when the count is 0, and kept if any transaction still references -12.
                int count = this.queryIntWithArgs("select count(*) from t_transaction where buyerAccountPOID = ? or sellerAccountPOID = ?", new String[]{id, id});
                if (count == 0) {
                    this.execSqlWithArgs("delete from t_account where accountPOID=?", new String[]{id});
                }
            }

        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public void setEmptyBasicData(boolean isEmptyBasicData) {
        // Stores the flag as the string true or false under isEmptyBasicData through the
        // preference DAO from DaoFactory.
        DaoFactory.getInstance(mParams).getPreferenceDao().put("isEmptyBasicData", String.valueOf(isEmptyBasicData));
    }
}
