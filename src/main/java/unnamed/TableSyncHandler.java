/*
 * Runs backup and restore over a fixed, ordered list of table names, each paired with the object
 * that syncs that table. Each public method walks the list in registration order inside one
 * transaction. uploadBackupData clears the tables flagged in the given JSON, and buildLocalBackup
 * gathers each table's changes since the last sync time into one object keyed by table name.
 * restoreFromBackup hands each table's JSON to its syncer.
 */
package unnamed;

import com.beltezo.sync.exception.SyncException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TableSyncHandler extends SqlQueryHelper implements SyncJsonTransport {
    /**
     * Entries are processed in the order the constructor adds them, so that order is the order of
     * deletes, exports and restores across tables.
     */
    public List<TableSyncEntry> syncTables = new ArrayList<>(2);

    /**
     * Pairs a table name, used as the JSON key, with the syncer for that table.
     */
    public static class TableSyncEntry {
        public String tableName;
        public SyncTable syncer;

        public TableSyncEntry(String tableName, SyncTable syncTable) {
            this.tableName = tableName;
            this.syncer = syncTable;
        }
    }

    public TableSyncHandler(SQLiteManager.OpenOptions openOptions) {
        super(openOptions);
        this.syncTables.add(new TableSyncEntry("t_account", new AccountSyncTable(openOptions)));
        this.syncTables.add(new TableSyncEntry("t_category", new CategorySyncTable(openOptions)));
        this.syncTables.add(new TableSyncEntry("t_tag", new TagSyncer(openOptions)));
        this.syncTables.add(new TableSyncEntry("t_tradingEntity", new TradingEntitySyncHandler(openOptions)));
        this.syncTables.add(new TableSyncEntry("t_transaction", new TransactionSyncHandler(openOptions)));
        this.syncTables.add(new TableSyncEntry("t_recurrence_rule", new RecurrenceRuleTable(openOptions)));
        this.syncTables.add(new TableSyncEntry("t_budget_event", new BudgetEventSync(openOptions)));
        this.syncTables.add(new TableSyncEntry("t_preference_isolated", new PreferenceIsolatedSync(openOptions)));
        this.syncTables.add(new TableSyncEntry("t_preference", new PreferenceSync(openOptions)));
        this.syncTables.add(new TableSyncEntry("t_account_info", new AccountInfoSyncer(openOptions)));
        this.syncTables.add(new TableSyncEntry("t_account_fund", new AccountFundSyncTable(openOptions)));
        this.syncTables.add(new TableSyncEntry("t_account_stock", new AccountStockDao(openOptions)));
        this.syncTables.add(new TableSyncEntry("t_trans_debt_group", new TransDebtGroupDeleteSync(openOptions)));
        this.syncTables.add(new TableSyncEntry("t_trading_entity_debt", new TradingEntityDebtTable(openOptions)));
        this.syncTables.add(new TableSyncEntry("t_trans_debt", new TransDebtSyncer(openOptions)));
        this.syncTables.add(new TableSyncEntry("t_transaction_template", new TransactionTemplateTable(openOptions)));
        this.syncTables.add(new TableSyncEntry("t_transaction_list_template", new TransactionListTemplateDao(openOptions)));
    }

    @Override
    public void uploadBackupData(JSONObject json) throws JSONException {
        // A null or empty object does nothing and opens no transaction.
        if (json != null && json.length() > 0) {
            try {
                beginTransaction();
                for (TableSyncEntry tableSyncEntry : this.syncTables) {
                    JSONObject tableJson = json.optJSONObject(tableSyncEntry.tableName);
                    // Only the presence of the "delete" key matters; its value is not read, and
                    // tables missing from the JSON are left alone.
                    if (tableJson != null && tableJson.has("delete")) {
                        tableSyncEntry.syncer.deleteAll();
                    }
                }
                // Reached only if every deleteAll returned normally; an exception skips it, so
                // endTransaction closes the transaction without the success mark.
                setTransactionSuccessful();
            } finally {
                endTransaction();
            }
        }
    }

    @Override
    public JSONObject buildLocalBackup() throws JSONException {
        JSONObject json = new JSONObject();
        beginTransaction();
        try {
            // One sync time is read up front and used for every table, so all tables are measured
            // from the same point.
            long lastSyncTime = SyncDaoProvider.getInstance(this.database).getSyncLogsDao().getLastSyncTime();
            for (TableSyncEntry tableSyncEntry : this.syncTables) {
                JSONObject changes = tableSyncEntry.syncer.toJsonChanges(lastSyncTime);
                // Tables with no changes are left out, so an unchanged database yields an empty
                // object.
                if (changes.length() > 0) {
                    json.put(tableSyncEntry.tableName, changes);
                }
            }
            setTransactionSuccessful();
            return json;
        } finally {
            endTransaction();
        }
    }

    @Override
    public void restoreFromBackup(JSONObject json) throws JSONException, SyncException {
        if (json != null && json.length() > 0) {
            beginTransaction();
            try {
                // Both default preference values are read before any table is applied, so a
                // restored t_preference entry cannot change the pair passed to later syncers.
                JsonPair defaultPreferences = PreferenceSync.parseDefaultPreferences(queryStringValue("select FValue from t_preference where FKey='defaultForPayout' "), queryStringValue("select FValue from t_preference where FKey='defaultForIncome' "));
                for (TableSyncEntry tableSyncEntry : this.syncTables) {
                    JSONObject tableJson = json.optJSONObject(tableSyncEntry.tableName);
                    if (tableJson != null) {
                        tableSyncEntry.syncer.applyChanges(tableJson, defaultPreferences);
                    }
                }
                setTransactionSuccessful();
            } finally {
                endTransaction();
            }
        }
    }
}
