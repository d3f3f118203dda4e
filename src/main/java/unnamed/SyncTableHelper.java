/*
 * Sync helpers: a fixed list of table names that take part in sync, a lookup of sync state for an
 * account book, and a check of given names against that list.
 */
package unnamed;

import com.beltezo.model.AccountBookVo;

/**
 * 同步开关的辅助类
 */
public class SyncTableHelper {
    /**
     * 同步表枚举
     */
    public static final String[] SYNC_TABLE_NAMES = {
            "t_transaction",
            "t_account",
            "t_category",
            "t_tag",
            "t_tradingEntity",
            "t_budget_event",
            "t_recurrence_rule",
            "t_preference_isolated",
            "t_preference",
            "t_account_info",
            "t_account_fund",
            "t_account_stock",
            "t_trans_debt_group",
            "t_trading_entity_debt",
            "t_trans_debt",
            "t_transaction_template",
            "t_transaction_list_template"};

    /**
     * 返回网络数据状态对象
     */
    public static ClientSyncState getSyncInfo(AccountBookVo bookVo) {
        ClientSyncState syncState = null;
        // bookVo must be non-null. A normal occasion or an enabled "trans" module gets the live
        // container from the book's SyncServiceManager; any other book gets a new ClientSyncState
        // with status 0.
        if (bookVo.isNormalOccasion() || ModuleEnabledChecker.isModuleEnabled(bookVo, "trans")) {
            SyncServiceManager serviceManager = SyncServiceManager.getInstance(bookVo);
            syncState = serviceManager.getSyncCheckService().getContainer();
        } else {
            syncState = new ClientSyncState();
            syncState.status = 0;
        }
        return syncState;
    }

    /**
     * 同步表是否正确<br>
     * <code>SyncTableHelper.SYNC_TABLE_NAMES</code>
     *
     * @return code for valiadting tablenames <br>
     * 0 : no table names<br>
     * 1 : OK <br>
     * 3 : the error table name
     */
    public static int validateTableNames( String[] tableNames) {
        boolean ok = true;
        // A null or empty array yields 0 before any name is checked.
        if (tableNames == null || tableNames.length <= 0) {
            return 0;
        }

        /* check the table names */
        for (String name : tableNames) {
            // Each name is checked on its own; for example {"t_tag", "t_foo"} returns 3 at
            // "t_foo", while {"t_tag", "t_tag"} passes.
            ok = false;
            for (String table : SYNC_TABLE_NAMES) {
                // equals is called on the known name, so a null entry never matches and leads to
                // 3.
                if (table.equals(name)) {
                    ok = true;
                    break;
                }
            }
            if (!ok) {
                return 3;
            }
        }

        // Every name has matched by this point, so this returns 1.
        return ok ? 1 : 3;
    }

    /**
     * Non Zero check for int type.
     *
     * @param state 同步结果
     */
    public static boolean isNonZero(int state) {
        // True for any nonzero sync result, negatives included.
        return state != 0;
    }

}
