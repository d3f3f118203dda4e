/*
 * Copies the tables of a shared account-book SQLite file into the current book, rewriting each
 * row's own id and the foreign ids that point at other imported rows. importAllData drives the
 * work: it creates the thirteen id maps, runs the per-table import methods in a fixed order so
 * that each map is filled before any later table looks it up, and nulls the maps again in its
 * finally block. Account, category, tag, trading-entity and transaction rows get ids counted down
 * from -100 or -1, while the other mapped tables take whatever id the insert call returns.
 * isValidFile and isEmptyFile open the file in two different ways and hand it to importAllData;
 * readText, readAccountBookIcon and listChildren only read single values from a file opened
 * read-only. Writes to the current book go through accountBookDao, and each import method closes
 * its source cursor in a finally block through closeCursor.
 */
package unnamed;

import android.content.ContentValues;
import android.database.AbstractWindowedCursor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.beltezo.book.db.service.helper.SafeHashMap;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ShareDataImporter extends DataManagerBridge implements FileOperations {
    /**
     * Receiver of every write to the current book; fetched once in the constructor, so all imports
     * run by this object use the same instance.
     */
    public DatabaseWriter accountBookDao;

    /**
     * Each map links a row id in the source file to the id that row got in this book. The maps are
     * null until initIdMaps runs and again after clearIdMaps, so a public import method called on
     * its own, without initIdMaps first, fails with a NullPointerException once a row reaches a
     * put or get. A map is filled by one import method and read by later ones, e.g. accountIdMap
     * is filled by importAccounts and read by importTransactions and the fund, stock and P2P
     * imports.
     */
    public HashMap<Long, Long> accountIdMap;
    public HashMap<Long, Long> categoryIdMap;
    public HashMap<Long, Long> tagIdMap;
    public HashMap<Long, Long> tradingEntityIdMap;
    public HashMap<Long, Long> transactionIdMap;
    public HashMap<Long, Long> transactionListTemplateIdMap;
    public HashMap<Long, Long> recurrenceRuleIdMap;
    public HashMap<Long, Long> fundHoldingIdMap;
    public HashMap<Long, Long> moduleStockHoldingIdMap;
    public HashMap<Long, Long> investFundHoldingIdMap;
    public HashMap<Long, Long> investStockHoldingIdMap;
    public HashMap<Long, Long> investP2pHoldingIdMap;
    public HashMap<Long, Long> investP2pRecordIdMap;

    /**
     * The DAO is looked up through DaoManager2 for the account book of the given service context
     * and kept for the lifetime of this object.
     */
    public ShareDataImporter(ServiceContext serviceContext) {
        super(serviceContext);
        accountBookDao = DaoManager2.getInstance(serviceContext.getAccountBook()).getShareAccountBookDao();
    }

    /**
     * 从共享数据文件中导入数据到当前账本
     * 
     * @param file
     *            共享数据库文件
     * @return 导入成功返回true否则返回false.
     */
    @Override
    public boolean isValidFile(File file) {
        // Returns importAllData's result, so true means the import ran to the end without an
        // exception; a missing file returns false without opening any database. Opening through
        // DataShareDbHelper is what sets this apart from isEmptyFile: the helper's version
        // Integer.MAX_VALUE makes SQLiteOpenHelper call onCreate or onUpgrade for any file whose
        // stored version is lower, so the schema migration runs before the tables are read.
        boolean dataNullOrInvalid = false;
        // 验证账本文件
        if(file.exists()) {
            // 生成账本数据库对象
            DataShareDbHelper dbHelper = new DataShareDbHelper(file.getAbsolutePath());
            // 初始化账本数据库对象
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            try {
                // 导入数据
                dataNullOrInvalid = importAllData(database);
            } finally {
                // The database is closed whether the import succeeded or threw; the isOpen check
                // avoids closing a connection that is already closed.
                if (database.isOpen()) {
                    database.close();
                }
            }
        }
        return dataNullOrInvalid;
    }

    /**
     * synchronized because the id maps are instance fields shared by every import step; two
     * imports on the same object at once would replace each other's maps. The call order below is
     * a dependency order: transactions need the account, category and trading-entity maps, the
     * project-category links need the transaction and tag maps, budget events need
     * recurrenceRuleIdMap, fund and stock trades need their holding maps, and preferences need
     * five maps. Moving a step before the one that fills its map would make it look up a map that
     * is still empty.
     */
    public final synchronized boolean importAllData(SQLiteDatabase database) {
        // Runs before the try, so the finally below, which nulls the maps, only ever follows a
        // completed initialisation.
        initIdMaps();
        // Any exception from a step ends the whole import: the remaining steps are skipped and
        // false is returned once the finally block has run. importPreferences and
        // fixNullSourceKeys catch and log their own exceptions, so a failure inside either one
        // lets the import go on. fixNullSourceKeys writes to the source database, not to this
        // book, and runs just before the invest fund and stock records are copied so that their
        // FSourceKey values are filled.
        try {
            closeDatabase();

            // 存储账户数据
            importAccounts(database);
            // 存储账户信息数据
            importAccountInfos(database);
            // 存储分类数据
            importCategories(database);
            // 存储标签数据
            importTags(database);
            // 存储交易对象数据
            importTradingEntities(database);
            // 存储交易数据
            importTransactions(database);
            // 存储交易标签类型映射表数据
            importTransactionProjectCategoryMaps(database);
            // 存储预算科目数据
            importBudgetItems(database);
            // 存储重复交易规则数据
            importRecurrenceRules(database);
            // 存储预算事件数据
            importBudgetEvents(database);
            // 存储交易模板数据
            importTransactionTemplates(database);
            // 存储交易列表模板数据
            importTransactionListTemplates(database);
            // 存储负债数据
            importTransDebts(database);
            // 存储交易对象负债总金额数据
            importTradingEntityDebts(database);
            // 存储交易批量操作数据
            importTransDebtGroups(database);
            // 存储基金持仓数据
            importFundHoldings(database);
            // 存储基金交易数据
            importFundTransactions(database);
            // 存储合并证券持仓数据
            importModuleStockHoldings(database);
            // 存储合并证券交易数据
            importModuleStockTrans(database);
            // 修复源Key为空的脏数据
            fixNullSourceKeys(database);
            // 存储账户下的基金数据
            importAccountFunds(database);
            // 存储账户下的证券数据
            importAccountStocks(database);
            // 存储投资基金持仓信息数据
            importInvestFundHoldings(database);
            // 存储投资证券持仓信息数据
            importInvestStockHoldings(database);
            // 存储投资P2P持仓信息数据
            importInvestP2pHoldings(database);
            // 存储投资基金交易数据
            importInvestFundRecords(database);
            // 存储投资证券交易数据
            importInvestStockRecords(database);
            // 存储投资P2P交易数据
            importInvestP2pRecords(database);
            // 存储首选项数据
            importPreferences(database);
            // 存储独立的首选项数据
            importIsolatedPreferences(database);
            // 存储汇率数据
            importExchanges(database);
            // 存储偏好数据
            importProfile(database);

            // 清空已经删除的数据表
            clearDeletedTables();

            // Reached only when every step succeeded; on failure control jumps to the catch and
            // compactDatabase is skipped.
            compactDatabase();
        } catch (Exception e) {
            // The exception is logged and swallowed; the caller only sees false, and this method
            // does nothing to remove rows that earlier steps already wrote.
            LogHelper.logCaught("", "book", "ImportShareDataServiceImpl", e);
            return false;
        } finally {
            // optimizeDatabase runs after success and after failure alike; its own exception is
            // logged here so it can neither replace the returned result nor skip clearIdMaps.
            try {
                optimizeDatabase();
            } catch (Exception e) {
                LogHelper.logCaught("", "book", "ImportShareDataServiceImpl", e);
            }

            // 清空ID映射map
            clearIdMaps();
        }
        // Reached only when the try completed; a failing step returns false from the catch
        // instead.
        return true;
    }

    /**
     * 初始化Map<Long, Long>的实例 变量.
     */
    public final void initIdMaps() {
        // A fresh map for each of the thirteen id fields, so ids from an earlier import never
        // carry over into this one; importTags and importTransactions may later replace their map
        // with a presized one.
        accountIdMap = new SafeHashMap<>();
        categoryIdMap = new SafeHashMap<>();
        tagIdMap = new SafeHashMap<>();
        tradingEntityIdMap = new SafeHashMap<>();
        transactionIdMap = new SafeHashMap<>();
        transactionListTemplateIdMap = new SafeHashMap<>();
        recurrenceRuleIdMap = new SafeHashMap<>();
        fundHoldingIdMap = new SafeHashMap<>();
        moduleStockHoldingIdMap = new SafeHashMap<>();
        investFundHoldingIdMap = new SafeHashMap<>();
        investStockHoldingIdMap = new SafeHashMap<>();
        investP2pHoldingIdMap = new SafeHashMap<>();
        investP2pRecordIdMap = new SafeHashMap<>();
    }

    /**
     * 清空Map<Long, Long>的实例变量.
     */
    public final void clearIdMaps() {
        // Drops the references so the maps can be collected after a large import; after this, any
        // import method used on its own needs initIdMaps again.
        accountIdMap = null;
        categoryIdMap = null;
        tagIdMap = null;
        tradingEntityIdMap = null;
        transactionIdMap = null;
        transactionListTemplateIdMap = null;
        recurrenceRuleIdMap = null;
        fundHoldingIdMap = null;
        moduleStockHoldingIdMap = null;
        investFundHoldingIdMap = null;
        investStockHoldingIdMap = null;
        investP2pHoldingIdMap = null;
        investP2pRecordIdMap = null;
    }

    /**
     * 读取所有账户数据，融合到AccountBook中.
     */
    public final void importAccounts(SQLiteDatabase database) {
        // 删除所有记录
        accountBookDao.execSql2("t_account");

        // newId starts at -100 and moves down by one per source row, so three accounts get -100,
        // -101 and -102. Each row is written with the same value in accountPOID and clientID, and
        // accountIdMap records source id to new id for the steps that follow.
        Cursor cursor = null;
        long newId = -100;
        try {
            cursor = database.rawQuery("select * from t_account", null);
            while (cursor.moveToNext()) {
                long oldId;

                ContentValues values = new ContentValues();
                values.put("name", cursor.getString(cursor.getColumnIndex("name")));
                // tradingEntityPOID and accountGroupPOID are copied exactly as stored in the
                // source file; of the id columns only parent is rewritten, after the loop.
                values.put("tradingEntityPOID", cursor.getLong(cursor.getColumnIndex("tradingEntityPOID")));
                values.put("lastUpdateTime", cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
                values.put("accountGroupPOID", cursor.getLong(cursor.getColumnIndex("accountGroupPOID")));
                values.put("balance", cursor.getDouble(cursor.getColumnIndex("balance")));
                values.put("currencyType", cursor.getString(cursor.getColumnIndex("currencyType")));

                // memo goes through readTextColumn, which also decodes a BLOB stored in the column
                // and returns null instead of throwing when the value cannot be read.
                values.put("memo", readTextColumn(cursor, "memo"));

                values.put("amountOfLiability", cursor.getDouble(cursor.getColumnIndex("amountOfLiability")));
                values.put("amountOfCredit", cursor.getDouble(cursor.getColumnIndex("amountOfCredit")));

                values.put("ordered", cursor.getInt(cursor.getColumnIndex("ordered")));
                values.put("hidden", cursor.getInt(cursor.getColumnIndex("hidden")));
                // parent 稍后重置
                values.put("parent", cursor.getLong(cursor.getColumnIndex("parent")));
                values.put("iconName", cursor.getString(cursor.getColumnIndex("iconName")));
                values.put("countedOutAssets", cursor.getInt(cursor.getColumnIndex("countedOutAssets")));

                // 将原来的记录修改为负数，以避免和真正需要导入的数据重复
                oldId = cursor.getLong(cursor.getColumnIndex("accountPOID"));
                values.put("accountPOID", newId);
                values.put("clientID", newId);

                // The map entry uses the source accountPOID read just above, so later lookups by
                // source id return the countdown value.
                accountIdMap.put(oldId, newId);
                accountBookDao.updateTableRow("t_account", values);

                newId--;
            }
        } finally {
            // Parents are rewritten only after the cursor is done, because a row may name a parent
            // that comes later in the cursor and has no new id yet at that point in the loop.
            closeCursor(cursor);
        }

        // 将parent重置为新的ID
        remapParentIds("t_account", "parent", accountIdMap);

        // After the loop newId is one below the last id given out: with three accounts it is -103,
        // and with an empty table it stays -100. That value is what deleteRowById receives for
        // this table.
        accountBookDao.deleteRowById("t_account", newId);
    }

    /**
     * 读取所有账户信息数据，融合到AccountBook中.
     */
    public final void importAccountInfos(SQLiteDatabase database) {
        // 删除所有记录
        accountBookDao.execSql2("t_account_info");

        // Account info rows count down from -1 and go into no map, since no later step in this
        // class refers to them; accountId is translated through accountIdMap, so importAccounts
        // must run first.
        Cursor cursor = null;
        long newId = -1;
        try {
            cursor = database.rawQuery("select * from t_account_info", null);
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("institutionName", cursor.getString(cursor.getColumnIndex("institutionName")));
                values.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
                values.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
                values.put("accountId", accountIdMap.get(cursor.getLong(cursor.getColumnIndex("accountId"))));

                values.put("FID", newId);
                values.put("clientID", newId);

                accountBookDao.updateTableRow("t_account_info", values);

                newId--;
            }
        } finally {
            closeCursor(cursor);
        }

        // As in importAccounts, newId is now one below the last assigned id, e.g. -3 after two
        // rows, or -1 if the table was empty.
        accountBookDao.deleteRowById("t_account_info", newId);
    }

    /**
     * 读取所有分类数据，融合到AccountBook中.
     */
    public final void importCategories(SQLiteDatabase database) {
        // 删除所有记录
        accountBookDao.execSql2("t_category");

        // Category ids count down from -100 like accounts, except for rows whose source id is
        // already negative, which keep their id.
        Cursor cursor = null;
        long newId = -100;
        try {
            cursor = database.rawQuery("select * from t_category", null);
            while (cursor.moveToNext()) {
                long oldId;
                ContentValues values = new ContentValues();
                oldId = cursor.getLong(cursor.getColumnIndex("categoryPOID"));
                values.put("name", cursor.getString(cursor.getColumnIndex("name")));
                values.put("parentCategoryPOID", cursor.getLong(cursor.getColumnIndex("parentCategoryPOID")));
                values.put("path", cursor.getString(cursor.getColumnIndex("path")));
                values.put("depth", cursor.getInt(cursor.getColumnIndex("depth")));
                values.put("lastUpdateTime", cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
                values.put("userTradingEntityPOID", cursor.getLong(cursor.getColumnIndex("userTradingEntityPOID")));
                values.put("_tempIconName", cursor.getString(cursor.getColumnIndex("_tempIconName")));
                values.put("type", cursor.getInt(cursor.getColumnIndex("type")));

                values.put("ordered", cursor.getInt(cursor.getColumnIndex("ordered")));
                values.put("iconName", cursor.getString(cursor.getColumnIndex("iconName")));
                values.put("hidden", cursor.getInt(cursor.getColumnIndex("hidden")));

                // 负数ID的分类保持原ID
                if (oldId < 0) {
                    // A negative source id is kept and mapped to itself, and newId is not used up;
                    // e.g. source ids 3, -1 and 8 become -100, -1 and -101, and newId ends at
                    // -102. Later lookups of that negative id return the same value.
                    values.put("categoryPOID", oldId);
                    values.put("clientID", oldId);
                    categoryIdMap.put(oldId, oldId);
                } else {
                    values.put("categoryPOID", newId);
                    values.put("clientID", newId);
                    categoryIdMap.put(oldId, newId);
                    newId--;
                }

                accountBookDao.updateTableRow("t_category", values);
            }
        } finally {
            closeCursor(cursor);
        }

        // parentCategoryPOID still holds source ids until this call rewrites them through
        // categoryIdMap; the self-mapped negative ids turn into updates that change nothing.
        remapParentIds("t_category", "parentCategoryPOID", categoryIdMap);

        accountBookDao.clearTempTables();
        accountBookDao.beginTransaction3();
        accountBookDao.endTransaction3();

        // newId here only counts the rows that got a new id, so negative source ids do not move
        // it.
        accountBookDao.deleteRowById("t_category", newId);
    }

    /**
     * Tags count down from -1, and tagIdMap later serves both project and member columns:
     * importBudgetEvents and importTransactionTemplates read both through it.
     */
    public final void importTags(SQLiteDatabase database) {
        // 删除所有记录
        accountBookDao.execSql2("t_tag");

        Cursor cursor = null;
        long newId = -1;
        try {
            cursor = database.rawQuery("select * from t_tag", null);
            int rowCount = cursor.getCount();
            if (rowCount > 8) {
                // For more than 8 rows the map is replaced by one sized rowCount*4/3+1, which fits
                // HashMap's default 0.75 load factor: 30 rows give 41, and 41*0.75 is 30.75, so 30
                // entries stay under the resize limit. Smaller tables keep the map made by
                // initIdMaps.
                tagIdMap = new SafeHashMap<>(rowCount * 4 / 3 + 1);
            }
            while (cursor.moveToNext()) {

                ContentValues values = new ContentValues();
                values.put("name", cursor.getString(cursor.getColumnIndex("name")));
                values.put("lastUpdateTime", cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
                values.put("tagType", cursor.getInt(cursor.getColumnIndex("tagType")));

                values.put("ordered", cursor.getInt(cursor.getColumnIndex("ordered")));
                values.put("status", cursor.getInt(cursor.getColumnIndex("status")));
                values.put("iconName", cursor.getString(cursor.getColumnIndex("iconName")));

                // 将原来的记录修改为负数，以避免和真正需要导入的数据重复
                values.put("tagPOID", newId);
                values.put("clientID", newId);

                // 将两个ID存入Map
                tagIdMap.put(cursor.getLong(cursor.getColumnIndex("tagPOID")), newId);

                // The row is written with its explicit negative id, like accounts and categories,
                // instead of letting the DAO choose one.
                accountBookDao.updateTableRow("t_tag", values);

                newId--;
            }
        } finally {
            closeCursor(cursor);
        }

        // As in the other countdown imports, newId is one below the last tag id given out when it
        // reaches deleteRowById.
        accountBookDao.deleteRowById("t_tag", newId);
    }

    /**
     * Trading entities count down from -1; belongTo is copied unchanged while the row's own id is
     * replaced, and tradingEntityIdMap then serves relation units, debts, budget-event
     * corporations and list-template corporation ids.
     */
    public final void importTradingEntities(SQLiteDatabase database) {
        // 删除所有记录
        accountBookDao.execSql2("t_tradingEntity");

        Cursor cursor = null;
        long newId = -1;
        try {
            cursor = database.rawQuery("select * from t_tradingEntity", null);
            while (cursor.moveToNext()) {

                ContentValues values = new ContentValues();
                values.put("name", cursor.getString(cursor.getColumnIndex("name")));
                values.put("lastUpdateTime", cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
                values.put("ordered", cursor.getInt(cursor.getColumnIndex("ordered")));
                values.put("belongTo", cursor.getLong(cursor.getColumnIndex("belongTo")));

                values.put("type", cursor.getInt(cursor.getColumnIndex("type")));
                values.put("status", cursor.getInt(cursor.getColumnIndex("status")));
                values.put("iconName", cursor.getString(cursor.getColumnIndex("iconName")));

                // 将原来的记录修改为负数，以避免和真正需要导入的数据重复
                values.put("tradingEntityPOID", newId);
                values.put("clientID", newId);

                // 将两个ID存入Map
                tradingEntityIdMap.put(cursor.getLong(cursor.getColumnIndex("tradingEntityPOID")), newId);

                accountBookDao.updateTableRow("t_tradingEntity", values);

                newId--;
            }
        } finally {
            closeCursor(cursor);
        }

        accountBookDao.deleteRowById("t_tradingEntity", newId);
    }

    /**
     * Must run after accounts, categories and trading entities, since the buyer and seller
     * accounts, the buyer and seller categories and the relation unit are looked up in their maps.
     * creatorTradingEntityPOID and modifierTradingEntityPOID are copied as stored in the source
     * file.
     */
    public final void importTransactions(SQLiteDatabase database) {
        // 删除所有记录
        accountBookDao.execSql2("t_transaction");

        Cursor cursor = null;
        long newId = -1;
        try {
            cursor = database.rawQuery("select * from t_transaction", null);
            int rowCount = cursor.getCount();
            if (rowCount > 8) {
                // Same presizing rule as in importTags: above 8 rows the map is recreated with
                // capacity rowCount*4/3+1, e.g. 1000 rows give 1334.
                transactionIdMap = new SafeHashMap<>(rowCount * 4 / 3 + 1);
            }
            while (cursor.moveToNext()) {

                ContentValues values = new ContentValues();
                values.put("createdTime", cursor.getLong(cursor.getColumnIndex("createdTime")));
                values.put("modifiedTime", cursor.getLong(cursor.getColumnIndex("modifiedTime")));
                values.put("tradeTime", cursor.getLong(cursor.getColumnIndex("tradeTime")));

                // memo uses readTextColumn so a BLOB memo is decoded as UTF-8 rather than raising
                // the exception that getString would.
                values.put("memo", readTextColumn(cursor, "memo"));

                values.put("type", cursor.getInt(cursor.getColumnIndex("type")));
                values.put("creatorTradingEntityPOID", cursor.getLong(cursor.getColumnIndex("creatorTradingEntityPOID")));
                values.put("modifierTradingEntityPOID", cursor.getLong(cursor.getColumnIndex("modifierTradingEntityPOID")));
                values.put("buyerAccountPOID", accountIdMap.get(cursor.getLong(cursor.getColumnIndex("buyerAccountPOID"))));
                values.put("sellerAccountPOID", accountIdMap.get(cursor.getLong(cursor.getColumnIndex("sellerAccountPOID"))));
                values.put("buyerCategoryPOID", categoryIdMap.get(cursor.getLong(cursor.getColumnIndex("buyerCategoryPOID"))));
                values.put("sellerCategoryPOID", categoryIdMap.get(cursor.getLong(cursor.getColumnIndex("sellerCategoryPOID"))));
                values.put("relationUnitPOID", tradingEntityIdMap.get(cursor.getLong(cursor.getColumnIndex("relationUnitPOID"))));
                values.put("buyerMoney", cursor.getDouble(cursor.getColumnIndex("buyerMoney")));
                values.put("sellerMoney", cursor.getDouble(cursor.getColumnIndex("sellerMoney")));
                values.put("lastUpdateTime", cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
                values.put("photoName", cursor.getString(cursor.getColumnIndex("photoName")));
                values.put("photos", cursor.getString(cursor.getColumnIndex("photos")));
                values.put("photoNeedUpload", cursor.getInt(cursor.getColumnIndex("photoNeedUpload")));
                values.put("relation", cursor.getString(cursor.getColumnIndex("relation")));
                values.put("ffrom", cursor.getString(cursor.getColumnIndex("ffrom")));

                // FSourceKey is copied unchanged, unlike the ids, so a transaction keeps its
                // source key after the import.
                values.put("FSourceKey", cursor.getString(cursor.getColumnIndex("FSourceKey")));
                // 将原来的记录修改为负数，以避免和真正需要导入的数据重复
                values.put("transactionPOID", newId);
                values.put("clientID", newId);

                // 将两个ID存入Map
                transactionIdMap.put(cursor.getLong(cursor.getColumnIndex("transactionPOID")), newId);

                accountBookDao.updateTableRow("t_transaction", values);

                newId--;
            }
        } finally {
            closeCursor(cursor);
        }

        // newId is one below the last transaction id assigned; with 1000 rows it is -1001.
        accountBookDao.deleteRowById("t_transaction", newId);
    }

    /**
     * 存储交易与标签的映射关系.
     */
    public final void importTransactionProjectCategoryMaps(SQLiteDatabase database) {
        // 删除所有记录
        accountBookDao.execSql2("t_transaction_projectcategory_map");

        // Link rows have no id of their own; both ends are translated, the transaction through
        // transactionIdMap and the tag through tagIdMap, so this step must follow
        // importTransactions and importTags.
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from t_transaction_projectcategory_map", null);
            while (cursor.moveToNext()) {

                ContentValues values = new ContentValues();
                values.put("transactionPOID", transactionIdMap.get(cursor.getLong(cursor.getColumnIndex("transactionPOID"))));
                values.put("projectCategoryPOID", tagIdMap.get(cursor.getLong(cursor.getColumnIndex("projectCategoryPOID"))));
                values.put("type", cursor.getInt(cursor.getColumnIndex("type")));

                accountBookDao.insertTransactionProjectCategoryMap(values);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Budget items keep their source budgetItemPOID and tradingEntityPOID; only categoryPOID is
     * translated, so this step needs importCategories to have run.
     */
    public final void importBudgetItems(SQLiteDatabase database) {
        // 删除所有记录
        accountBookDao.execSql2("t_budget_item");

        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from t_budget_item", null);
            while (cursor.moveToNext()) {

                ContentValues values = new ContentValues();
                values.put("budgetItemPOID", cursor.getLong(cursor.getColumnIndex("budgetItemPOID")));
                values.put("tradingEntityPOID", cursor.getLong(cursor.getColumnIndex("tradingEntityPOID")));
                values.put("amount", cursor.getDouble(cursor.getColumnIndex("amount")));
                values.put("categoryPOID", categoryIdMap.get(cursor.getLong(cursor.getColumnIndex("categoryPOID"))));
                values.put("lastUpdateTime", cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));

                // Nothing is read back from the insert, so budget items get no map entry and no
                // later step translates their ids.
                accountBookDao.insertRecurrenceRow(values);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    // 重复交易规则表
    public final void importRecurrenceRules(SQLiteDatabase database) {
        // 删除所有记录
        accountBookDao.execSql2("t_recurrence_rule");

        // Unlike the countdown tables, no id is put into values; the new id is whatever
        // insertBudgetRow returns, and it is stored against the source FID so importBudgetEvents
        // can translate recurrenceId.
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from t_recurrence_rule", null);
            while (cursor.moveToNext()) {
                long oldId;

                ContentValues values = new ContentValues();

                values.put("startDate", cursor.getLong(cursor.getColumnIndex("startDate")));
                values.put("endDate", cursor.getLong(cursor.getColumnIndex("endDate")));
                values.put("theYear", cursor.getString(cursor.getColumnIndex("theYear")));
                values.put("theMonth", cursor.getString(cursor.getColumnIndex("theMonth")));
                values.put("theDay", cursor.getString(cursor.getColumnIndex("theDay")));
                values.put("theWeekday", cursor.getString(cursor.getColumnIndex("theWeekday")));
                values.put("isEnable", cursor.getInt(cursor.getColumnIndex("isEnable")));

                values.put("FSourceKey", cursor.getString(cursor.getColumnIndex("FSourceKey")));
                values.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
                values.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));

                oldId = cursor.getLong(cursor.getColumnIndex("FID"));
                long newId = accountBookDao.insertBudgetRow(values);

                // 将两个ID存入Map
                recurrenceRuleIdMap.put(oldId, newId);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 读取所有预算事件数据，融合到AccountBook中
     */
    public final void importBudgetEvents(SQLiteDatabase database) {
        // 删除所有记录
        accountBookDao.execSql2("t_budget_event");

        // Must follow importRecurrenceRules, importCategories, importAccounts, importTags and
        // importTradingEntities, since six of its columns are looked up in their maps.
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from t_budget_event", null);
            while (cursor.moveToNext()) {

                ContentValues values = new ContentValues();
                long recurrenceId = cursor.getLong(cursor.getColumnIndex("recurrenceId"));
                long categoryPOID = cursor.getLong(cursor.getColumnIndex("categoryPOID"));
                long accountPOID = cursor.getLong(cursor.getColumnIndex("accountPOID"));
                long projectPOID = cursor.getLong(cursor.getColumnIndex("projectPOID"));
                long memberPOID = cursor.getLong(cursor.getColumnIndex("memberPOID"));
                long corporationPOID = cursor.getLong(cursor.getColumnIndex("corporationPOID"));

                // projectPOID and memberPOID both go through tagIdMap, and corporationPOID through
                // tradingEntityIdMap.
                values.put("recurrenceId", recurrenceRuleIdMap.get(recurrenceId));
                values.put("categoryPOID", categoryIdMap.get(categoryPOID));
                values.put("accountPOID", accountIdMap.get(accountPOID));
                values.put("projectPOID", tagIdMap.get(projectPOID));
                values.put("memberPOID", tagIdMap.get(memberPOID));
                values.put("corporationPOID", tradingEntityIdMap.get(corporationPOID));

                values.put("freq", cursor.getInt(cursor.getColumnIndex("freq")));
                values.put("eventStart", cursor.getLong(cursor.getColumnIndex("eventStart")));
                values.put("eventEnd", cursor.getLong(cursor.getColumnIndex("eventEnd")));
                values.put("transactionType", cursor.getInt(cursor.getColumnIndex("transactionType")));
                values.put("createdSource", cursor.getInt(cursor.getColumnIndex("createdSource")));
                values.put("theMinValue", cursor.getDouble(cursor.getColumnIndex("theMinValue")));
                values.put("theMaxValue", cursor.getDouble(cursor.getColumnIndex("theMaxValue")));
                values.put("boundedType", cursor.getInt(cursor.getColumnIndex("boundedType")));

                // parentSourceKey and FSourceKey are copied unchanged; none of the id maps applies
                // to source keys.
                values.put("parentSourceKey", cursor.getString(cursor.getColumnIndex("parentSourceKey")));
                values.put("FSourceKey", cursor.getString(cursor.getColumnIndex("FSourceKey")));
                values.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
                values.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
                values.put("rootType", cursor.getInt(cursor.getColumnIndex("rootType")));

                accountBookDao.insertShopRow(values);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 读取所有交易模板数据，融合到AccountBook中
     */
    public final void importTransactionTemplates(SQLiteDatabase database) {
        // 删除所有记录
        accountBookDao.execSql2("t_transaction_template");

        // Templates are inserted without an id of their own and no map records them; the seven
        // account, category, trading-entity and tag columns are translated, with tagPOID and
        // memberPOID both going through tagIdMap.
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from t_transaction_template", null);
            while (cursor.moveToNext()) {

                ContentValues values = new ContentValues();
                values.put("name", cursor.getString(cursor.getColumnIndex("name")));
                values.put("createdTime", cursor.getLong(cursor.getColumnIndex("createdTime")));

                // Unlike accounts and transactions, memo is read with plain getString here, so a
                // BLOB in this column is not decoded the way readTextColumn would.
                values.put("memo", cursor.getString(cursor.getColumnIndex("memo")));

                values.put("type", cursor.getInt(cursor.getColumnIndex("type")));
                values.put("buyerAccountPOID", accountIdMap.get(cursor.getLong(cursor.getColumnIndex("buyerAccountPOID"))));
                values.put("sellerAccountPOID", accountIdMap.get(cursor.getLong(cursor.getColumnIndex("sellerAccountPOID"))));
                values.put("buyerCategoryPOID", categoryIdMap.get(cursor.getLong(cursor.getColumnIndex("buyerCategoryPOID"))));
                values.put("sellerCategoryPOID", categoryIdMap.get(cursor.getLong(cursor.getColumnIndex("sellerCategoryPOID"))));
                values.put("relationUnitPOID", tradingEntityIdMap.get(cursor.getLong(cursor.getColumnIndex("relationUnitPOID"))));
                values.put("tagPOID", tagIdMap.get(cursor.getLong(cursor.getColumnIndex("tagPOID"))));
                values.put("memberPOID", tagIdMap.get(cursor.getLong(cursor.getColumnIndex("memberPOID"))));

                values.put("buyerMoney", cursor.getDouble(cursor.getColumnIndex("buyerMoney")));
                values.put("sellerMoney", cursor.getDouble(cursor.getColumnIndex("sellerMoney")));

                values.put("lastUpdateTime", cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
                values.put("ordered", cursor.getInt(cursor.getColumnIndex("ordered")));

                values.put("FRepeatType", cursor.getInt(cursor.getColumnIndex("FRepeatType")));
                values.put("FFirstReminderTime", cursor.getLong(cursor.getColumnIndex("FFirstReminderTime")));
                values.put("FCreatedSource", cursor.getInt(cursor.getColumnIndex("FCreatedSource")));
                values.put("FGroup", cursor.getInt(cursor.getColumnIndex("FGroup")));
                values.put("FChangedLog", cursor.getString(cursor.getColumnIndex("FChangedLog")));

                accountBookDao.insertUserRow(values);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 读取所有交易列表模板数据，融合到AccountBook中
     */
    public final void importTransactionListTemplates(SQLiteDatabase database) {
        // 删除所有记录
        accountBookDao.execSql2("t_transaction_list_template");

        // The id columns of this table hold comma-separated lists, so they go through
        // putMappedIds; the id returned by the insert is recorded against the source FID in
        // transactionListTemplateIdMap.
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM t_transaction_list_template", null);
            while (cursor.moveToNext()) {
                long oldId;

                ContentValues values = new ContentValues();
                values.put("name", cursor.getString(cursor.getColumnIndex("name")));
                values.put("beginTime", cursor.getLong(cursor.getColumnIndex("beginTime")));
                values.put("endTime", cursor.getLong(cursor.getColumnIndex("endTime")));
                values.put("timePeriodType", cursor.getInt(cursor.getColumnIndex("timePeriodType")));
                // minMoneyAmount and maxMoneyAmount are copied as strings, keeping the source text
                // exactly as stored.
                values.put("minMoneyAmount", cursor.getString(cursor.getColumnIndex("minMoneyAmount")));
                values.put("maxMoneyAmount", cursor.getString(cursor.getColumnIndex("maxMoneyAmount")));
                values.put("memo", cursor.getString(cursor.getColumnIndex("memo")));

                values.put("ordered", cursor.getLong(cursor.getColumnIndex("ordered")));

                values.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
                values.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
                values.put("createdSource", cursor.getInt(cursor.getColumnIndex("createdSource")));
                values.put("sourceType", cursor.getInt(cursor.getColumnIndex("sourceType")));
                values.put("transactionType", cursor.getInt(cursor.getColumnIndex("transactionType")));
                values.put("customConfig", cursor.getString(cursor.getColumnIndex("customConfig")));

                // Each list is rewritten element by element, e.g. accountIds "5,9" with 5 mapped
                // to -100 and 9 to -101 becomes "-100,-101"; first and second level categories
                // both use categoryIdMap, projects and members both use tagIdMap.
                putMappedIds(cursor, values, "accountIds", accountIdMap);
                putMappedIds(cursor, values, "firstCategoryIds", categoryIdMap);
                putMappedIds(cursor, values, "secondCategoryIds", categoryIdMap);
                putMappedIds(cursor, values, "projectIds", tagIdMap);
                putMappedIds(cursor, values, "memberIds", tagIdMap);
                putMappedIds(cursor, values, "corporationIds", tradingEntityIdMap);

                // The insert's return value becomes the new id; FID read next is the source id it
                // is paired with.
                long newId = accountBookDao.insertTransRow(values);
                oldId = cursor.getLong(cursor.getColumnIndex("FID"));

                // 将两个ID存入Map
                transactionListTemplateIdMap.put(oldId, newId);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 存储交易对象负债总金额.
     *
     * @param database
     *            合并数据库
     */
    public final void importTradingEntityDebts(SQLiteDatabase database) {
        // 删除所有记录
        accountBookDao.execSql2("t_trading_entity_debt");

        // Runs after importTransDebts in importAllData but only needs the trading-entity and
        // account maps.
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from t_trading_entity_debt", null);
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();

                values.put("tradingEntityPOID", tradingEntityIdMap.get(cursor.getLong(cursor.getColumnIndex("tradingEntityPOID"))));
                values.put("buyerAccountPOID", accountIdMap.get(cursor.getLong(cursor.getColumnIndex("buyerAccountPOID"))));
                values.put("sellerAccountPOID", accountIdMap.get(cursor.getLong(cursor.getColumnIndex("sellerAccountPOID"))));
                values.put("buyerAmount", cursor.getDouble(cursor.getColumnIndex("buyerAmount")));
                values.put("sellerAmount", cursor.getDouble(cursor.getColumnIndex("sellerAmount")));
                values.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
                values.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));

                accountBookDao.insertAccountRow(values);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 存储负债.
     *
     * @param database
     *            合并数据库
     */
    public final void importTransDebts(SQLiteDatabase database) {
        // 删除所有记录
        accountBookDao.execSql2("t_trans_debt");

        // FTrans needs transactionIdMap and the two debt sides need tradingEntityIdMap, so
        // importTransactions and importTradingEntities must come before it.
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from t_trans_debt", null);
            while (cursor.moveToNext()) {

                ContentValues values = new ContentValues();
                values.put("FTrans", transactionIdMap.get(cursor.getLong(cursor.getColumnIndex("FTrans"))));
                values.put("FSellerDebt", tradingEntityIdMap.get(cursor.getLong(cursor.getColumnIndex("FSellerDebt"))));
                values.put("FBuyerDebt", tradingEntityIdMap.get(cursor.getLong(cursor.getColumnIndex("FBuyerDebt"))));

                values.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
                values.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));

                values.put("FDebtType", cursor.getInt(cursor.getColumnIndex("FDebtType")));

                accountBookDao.insertExchangeRow(values);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 存储交易批量操作.
     *
     * @param database
     *            合并数据库
     */
    public final void importTransDebtGroups(SQLiteDatabase database) {
        // 删除所有记录
        accountBookDao.execSql2("t_trans_debt_group");

        // Only FTrans is translated; FTransGroup is a text value copied unchanged.
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from t_trans_debt_group", null);
            while (cursor.moveToNext()) {

                ContentValues values = new ContentValues();
                values.put("FTrans", transactionIdMap.get(cursor.getLong(cursor.getColumnIndex("FTrans"))));
                values.put("FTransGroup", cursor.getString(cursor.getColumnIndex("FTransGroup")));
                values.put("FGroupType", cursor.getInt(cursor.getColumnIndex("FGroupType")));

                values.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
                values.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));

                accountBookDao.insertProjectRow(values);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 存储汇率.
     *
     * @param database
     *            合并数据库
     */
    public final void importExchanges(SQLiteDatabase database) {
        // 删除所有记录
        accountBookDao.execSql2("t_exchange");

        // Exchange rows carry no ids, so this step reads none of the id maps and has no ordering
        // dependency on the other imports.
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from t_exchange", null);
            while (cursor.moveToNext()) {

                ContentValues values = new ContentValues();
                values.put("sell", cursor.getString(cursor.getColumnIndex("sell")));
                values.put("buy", cursor.getString(cursor.getColumnIndex("buy")));
                values.put("rate", cursor.getDouble(cursor.getColumnIndex("rate")));
                values.put("manualSetting", cursor.getInt(cursor.getColumnIndex("manualSetting")));

                accountBookDao.insertImageRow(values);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 存储基金持仓信息.
     *
     * @param database
     *            合并数据库
     */
    public final void importFundHoldings(SQLiteDatabase database) {
        // 删除所有记录
        accountBookDao.execSql2("t_fund_holding");

        // The insert call supplies the new id; fundHoldingIdMap stores source FID to that id for
        // importFundTransactions.
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from t_fund_holding", null);
            while (cursor.moveToNext()) {
                long oldId;

                ContentValues values = new ContentValues();
                values.put("fundCode", cursor.getString(cursor.getColumnIndex("fundCode")));
                values.put("fundType", cursor.getInt(cursor.getColumnIndex("fundType")));
                values.put("buyAmount", cursor.getDouble(cursor.getColumnIndex("buyAmount")));
                values.put("buyShares", cursor.getDouble(cursor.getColumnIndex("buyShares")));
                values.put("sellAmount", cursor.getDouble(cursor.getColumnIndex("sellAmount")));
                values.put("sellShares", cursor.getDouble(cursor.getColumnIndex("sellShares")));
                values.put("memo", cursor.getString(cursor.getColumnIndex("memo")));

                values.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
                values.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));

                oldId = cursor.getLong(cursor.getColumnIndex("FID"));
                long newId = accountBookDao.insertCategoryRow(values);

                // 将两个ID存入Map
                fundHoldingIdMap.put(oldId, newId);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 基金交易信息.
     *
     * @param database
     *            合并数据库
     */
    public final void importFundTransactions(SQLiteDatabase database) {
        // 删除所有记录
        accountBookDao.execSql2("t_fund_trans");

        // holdingId is translated through fundHoldingIdMap and transId through transactionIdMap,
        // so this must follow both importFundHoldings and importTransactions.
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from t_fund_trans", null);
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("holdingId", fundHoldingIdMap.get(cursor.getLong(cursor.getColumnIndex("holdingId"))));
                values.put("type", cursor.getInt(cursor.getColumnIndex("type")));
                values.put("amount", cursor.getDouble(cursor.getColumnIndex("amount")));
                values.put("shares", cursor.getDouble(cursor.getColumnIndex("shares")));
                values.put("price", cursor.getDouble(cursor.getColumnIndex("price")));
                values.put("qirishouyi", cursor.getDouble(cursor.getColumnIndex("qirishouyi")));
                values.put("tax", cursor.getDouble(cursor.getColumnIndex("tax")));
                values.put("commision", cursor.getDouble(cursor.getColumnIndex("commision")));
                values.put("realGain", cursor.getDouble(cursor.getColumnIndex("realGain")));
                values.put("transTime", cursor.getLong(cursor.getColumnIndex("transTime")));
                values.put("memo", cursor.getString(cursor.getColumnIndex("memo")));
                values.put("transId", transactionIdMap.get(cursor.getLong(cursor.getColumnIndex("transId"))));

                values.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
                values.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));

                accountBookDao.insertLoanRow(values);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * （合并证券）持仓信息.
     *
     * @param database
     *            合并数据库
     */
    public final void importModuleStockHoldings(SQLiteDatabase database) {
        // 删除所有记录
        accountBookDao.execSql2("t_module_stock_holding");

        // companyid and defaultaccountid are copied as ints without translation; only the row's
        // own FID is mapped, for importModuleStockTrans.
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from t_module_stock_holding", null);
            while (cursor.moveToNext()) {
                long oldId;

                ContentValues values = new ContentValues();
                values.put("stockcode", cursor.getString(cursor.getColumnIndex("stockcode")));
                values.put("companyid", cursor.getInt(cursor.getColumnIndex("companyid")));
                values.put("defaultaccountid", cursor.getInt(cursor.getColumnIndex("defaultaccountid")));
                values.put("memo", cursor.getString(cursor.getColumnIndex("memo")));

                values.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
                values.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));

                oldId = cursor.getLong(cursor.getColumnIndex("FID"));
                long newId = accountBookDao.insertRateRow(values);

                // 将两个ID存入Map
                moduleStockHoldingIdMap.put(oldId, newId);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * （合并证券）交易信息.
     *
     * @param database
     *            合并数据库
     */
    public final void importModuleStockTrans(SQLiteDatabase database) {
        // 删除所有记录
        accountBookDao.execSql2("t_module_stock_trans");

        // Same shape as importFundTransactions with extra fee columns; holdingId uses
        // moduleStockHoldingIdMap and transId uses transactionIdMap.
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from t_module_stock_trans", null);
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("holdingId", moduleStockHoldingIdMap.get(cursor.getLong(cursor.getColumnIndex("holdingId"))));
                values.put("type", cursor.getInt(cursor.getColumnIndex("type")));
                values.put("amount", cursor.getDouble(cursor.getColumnIndex("amount")));
                values.put("shares", cursor.getDouble(cursor.getColumnIndex("shares")));
                values.put("price", cursor.getDouble(cursor.getColumnIndex("price")));

                values.put("transferFee", cursor.getDouble(cursor.getColumnIndex("transferFee")));
                values.put("otherFee", cursor.getDouble(cursor.getColumnIndex("otherFee")));
                values.put("totalFee", cursor.getDouble(cursor.getColumnIndex("totalFee")));
                values.put("tax", cursor.getDouble(cursor.getColumnIndex("tax")));
                values.put("commision", cursor.getDouble(cursor.getColumnIndex("commision")));

                values.put("realGain", cursor.getDouble(cursor.getColumnIndex("realGain")));
                values.put("transTime", cursor.getLong(cursor.getColumnIndex("transTime")));
                values.put("memo", cursor.getString(cursor.getColumnIndex("memo")));
                values.put("transId", transactionIdMap.get(cursor.getLong(cursor.getColumnIndex("transId"))));

                values.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
                values.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));

                accountBookDao.insertPhotoRow(values);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    // 账户基金基本信息表
    public final void importAccountFunds(SQLiteDatabase database) {
        // 删除所有记录
        accountBookDao.execSql2("t_account_fund");

        // accountID is translated through accountIdMap; the rates and institution name are copied
        // unchanged and no map records these rows.
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from t_account_fund", null);
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("institutionName", cursor.getString(cursor.getColumnIndex("institutionName")));
                values.put("redemptionRate", cursor.getDouble(cursor.getColumnIndex("redemptionRate")));
                values.put("subscriptionRate", cursor.getDouble(cursor.getColumnIndex("subscriptionRate")));
                values.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
                values.put("accountID", accountIdMap.get(cursor.getLong(cursor.getColumnIndex("accountID"))));
                values.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));

                accountBookDao.insertBookRow(values);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    // 账户证券基本信息表
    public final void importAccountStocks(SQLiteDatabase database) {
        // 删除所有记录
        accountBookDao.execSql2("t_account_stock");

        // Mirrors importAccountFunds for the stock table, with the same columns and the same
        // account translation.
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from t_account_stock", null);
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("institutionName", cursor.getString(cursor.getColumnIndex("institutionName")));
                values.put("redemptionRate", cursor.getDouble(cursor.getColumnIndex("redemptionRate")));
                values.put("subscriptionRate", cursor.getDouble(cursor.getColumnIndex("subscriptionRate")));
                values.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
                values.put("accountID", accountIdMap.get(cursor.getLong(cursor.getColumnIndex("accountID"))));
                values.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));

                accountBookDao.insertScheduleRow(values);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 投资基金持仓信息表
     *
     * @param database
     *            SQLiteDatabase对象
     */
    public final void importInvestFundHoldings(SQLiteDatabase database) {
        // 删除所有记录
        accountBookDao.execSql2("t_invest_fund_holding");

        // accountID is translated, and the id returned by the insert is stored against FID in
        // investFundHoldingIdMap for importInvestFundRecords.
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from t_invest_fund_holding", null);
            while (cursor.moveToNext()) {
                long oldId;

                ContentValues values = new ContentValues();

                values.put("accountID", accountIdMap.get(cursor.getLong(cursor.getColumnIndex("accountID"))));
                values.put("fundcode", cursor.getString(cursor.getColumnIndex("fundcode")));
                values.put("fundtype", cursor.getInt(cursor.getColumnIndex("fundtype")));
                values.put("shares", cursor.getDouble(cursor.getColumnIndex("shares")));
                values.put("amount", cursor.getDouble(cursor.getColumnIndex("amount")));
                values.put("providerName", cursor.getString(cursor.getColumnIndex("providerName")));
                values.put("memo", cursor.getString(cursor.getColumnIndex("memo")));

                values.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
                values.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
                oldId = cursor.getLong(cursor.getColumnIndex("FID"));
                long newId = accountBookDao.insertVendorRow(values);

                // 将两个ID存入Map
                investFundHoldingIdMap.put(oldId, newId);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 导入投资模块基金投资操作记录
     *
     * @param database
     *            SQLiteDatabase 数据源
     */
    public final void importInvestFundRecords(SQLiteDatabase database) {
        // 删除所有记录
        accountBookDao.execSql2("t_invest_fund_record");

        // holdingID and accountID are translated; FSourceKey is read after fixNullSourceKeys has
        // filled missing keys in the source file, so NULL keys reach this copy only when that step
        // failed and was logged.
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from t_invest_fund_record", null);
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();

                values.put("holdingID", investFundHoldingIdMap.get(cursor.getLong(cursor.getColumnIndex("holdingID"))));
                values.put("accountID", accountIdMap.get(cursor.getLong(cursor.getColumnIndex("accountID"))));
                values.put("type", cursor.getInt(cursor.getColumnIndex("type")));
                values.put("shares", cursor.getDouble(cursor.getColumnIndex("shares")));
                values.put("amount", cursor.getDouble(cursor.getColumnIndex("amount")));
                values.put("price", cursor.getDouble(cursor.getColumnIndex("price")));
                values.put("tax", cursor.getDouble(cursor.getColumnIndex("tax")));
                values.put("sevenDaysIncome", cursor.getDouble(cursor.getColumnIndex("sevenDaysIncome")));
                values.put("realGain", cursor.getDouble(cursor.getColumnIndex("realGain")));
                values.put("transTime", cursor.getLong(cursor.getColumnIndex("transTime")));
                values.put("memo", cursor.getString(cursor.getColumnIndex("memo")));
                // 与引用无关:直接使用源数据
                values.put("transID", cursor.getLong(cursor.getColumnIndex("transID")));

                values.put("FSourceKey", cursor.getString(cursor.getColumnIndex("FSourceKey")));
                values.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
                values.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));

                accountBookDao.insertRemindRow(values);
            }
        } finally {
            closeCursor(cursor);

        }
    }

    /**
     * 投资证券持仓信息表
     *
     * @param database
     *            SQLiteDatabase对象
     */
    public final void importInvestStockHoldings(SQLiteDatabase database) {
        // 删除所有记录
        accountBookDao.execSql2("t_invest_stock_holding");

        // Same as importInvestFundHoldings for stocks: accountID is translated and the returned id
        // goes into investStockHoldingIdMap.
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from t_invest_stock_holding", null);
            while (cursor.moveToNext()) {
                long oldId;

                ContentValues values = new ContentValues();

                values.put("accountID", accountIdMap.get(cursor.getLong(cursor.getColumnIndex("accountID"))));
                values.put("stockcode", cursor.getString(cursor.getColumnIndex("stockcode")));
                values.put("shares", cursor.getDouble(cursor.getColumnIndex("shares")));
                values.put("amount", cursor.getDouble(cursor.getColumnIndex("amount")));
                values.put("providerName", cursor.getString(cursor.getColumnIndex("providerName")));
                values.put("memo", cursor.getString(cursor.getColumnIndex("memo")));
                values.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
                values.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));

                oldId = cursor.getLong(cursor.getColumnIndex("FID"));
                long newId = accountBookDao.insertNoteRow(values);

                // 将两个ID存入Map
                investStockHoldingIdMap.put(oldId, newId);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 导入投资模块证券投资操作记录
     *
     * @param database
     *            SQLiteDatabase 数据源
     */
    public final void importInvestStockRecords(SQLiteDatabase database) {
        // 删除所有记录
        accountBookDao.execSql2("t_invest_stock_record");

        // holdingID uses investStockHoldingIdMap and accountID uses accountIdMap; the fee columns
        // and FSourceKey are copied unchanged.
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from t_invest_stock_record", null);
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();

                values.put("holdingID", investStockHoldingIdMap.get(cursor.getLong(cursor.getColumnIndex("holdingID"))));
                values.put("accountID", accountIdMap.get(cursor.getLong(cursor.getColumnIndex("accountID"))));
                values.put("type", cursor.getInt(cursor.getColumnIndex("type")));
                values.put("shares", cursor.getDouble(cursor.getColumnIndex("shares")));
                values.put("amount", cursor.getDouble(cursor.getColumnIndex("amount")));
                values.put("price", cursor.getDouble(cursor.getColumnIndex("price")));
                values.put("tax", cursor.getDouble(cursor.getColumnIndex("tax")));
                values.put("commision", cursor.getDouble(cursor.getColumnIndex("commision")));
                values.put("realGain", cursor.getDouble(cursor.getColumnIndex("realGain")));
                values.put("transTime", cursor.getLong(cursor.getColumnIndex("transTime")));
                values.put("transferFee", cursor.getDouble(cursor.getColumnIndex("transferFee")));
                values.put("otherFee", cursor.getDouble(cursor.getColumnIndex("otherFee")));
                values.put("totalFee", cursor.getDouble(cursor.getColumnIndex("totalFee")));
                values.put("memo", cursor.getString(cursor.getColumnIndex("memo")));
                // 与引用无关:直接使用源数据
                values.put("transID", cursor.getLong(cursor.getColumnIndex("transID")));

                values.put("FSourceKey", cursor.getString(cursor.getColumnIndex("FSourceKey")));
                values.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
                values.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));

                accountBookDao.insertSyncRow(values);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 存储投资P2P持仓信息.
     *
     * @param database
     *            SQLiteDatabase对象
     */
    public final void importInvestP2pHoldings(SQLiteDatabase database) {
        // 删除所有记录
        accountBookDao.execSql2("t_invest_p2p_holding");
        // P2P holdings carry no foreign ids; only their own FID is mapped, to the id returned by
        // insertFolderRow, for importInvestP2pRecords.
        Cursor tableCursor = null;
        try {
            tableCursor = database.rawQuery(" select * from t_invest_p2p_holding", null);
            while (tableCursor.moveToNext()) {
                ContentValues values = new ContentValues();

                values.put("theCode", tableCursor.getString(tableCursor.getColumnIndex("theCode")));
                values.put("theName", tableCursor.getString(tableCursor.getColumnIndex("theName")));
                values.put("theType", tableCursor.getInt(tableCursor.getColumnIndex("theType")));
                values.put("memo", tableCursor.getString(tableCursor.getColumnIndex("memo")));
                values.put("FCreateTime", tableCursor.getLong(tableCursor.getColumnIndex("FCreateTime")));
                values.put("FLastModifyTime", tableCursor.getLong(tableCursor.getColumnIndex("FLastModifyTime")));

                long newId = accountBookDao.insertFolderRow(values);
                long oldId = tableCursor.getLong(tableCursor.getColumnIndex("FID"));

                // 将两个ID存入Map
                investP2pHoldingIdMap.put(oldId, newId);
            }
        } finally {
            closeCursor(tableCursor);
        }
    }

    /**
     * 存储投资P2P交易信息.
     *
     * @param database
     *            SQLiteDatabase对象
     */
    public final void importInvestP2pRecords(SQLiteDatabase database) {
        // 删除所有记录
        accountBookDao.execSql2("t_invest_p2p_record");
        // holdingId and accountId are translated as rows are inserted, but parentId is copied raw
        // because the record it names may not be inserted yet; the map built in this loop is
        // applied to parentId only after the cursor is closed.
        Cursor tableCursor = null;
        try {
            tableCursor = database.rawQuery(" select * from t_invest_p2p_record", null);
            while (tableCursor.moveToNext()) {
                ContentValues contentValues = new ContentValues();

                contentValues.put("holdingId", investP2pHoldingIdMap.get(tableCursor.getLong(tableCursor.getColumnIndex("holdingId"))));
                contentValues.put("accountId", accountIdMap.get(tableCursor.getLong(tableCursor.getColumnIndex("accountId"))));
                contentValues.put("productName", tableCursor.getString(tableCursor.getColumnIndex("productName")));
                contentValues.put("amount", tableCursor.getDouble(tableCursor.getColumnIndex("amount")));
                contentValues.put("rate", tableCursor.getDouble(tableCursor.getColumnIndex("rate")));
                contentValues.put("term", tableCursor.getInt(tableCursor.getColumnIndex("term")));
                contentValues.put("unit", tableCursor.getInt(tableCursor.getColumnIndex("unit")));
                contentValues.put("maturity", tableCursor.getLong(tableCursor.getColumnIndex("maturity")));
                contentValues.put("theStatus", tableCursor.getInt(tableCursor.getColumnIndex("theStatus")));
                contentValues.put("parentId", tableCursor.getLong(tableCursor.getColumnIndex("parentId")));
                contentValues.put("memo", tableCursor.getString(tableCursor.getColumnIndex("memo")));
                contentValues.put("FCreateTime", tableCursor.getLong(tableCursor.getColumnIndex("FCreateTime")));
                contentValues.put("FLastModifyTime", tableCursor.getLong(tableCursor.getColumnIndex("FLastModifyTime")));

                long newId = accountBookDao.insertAssetRow(contentValues);
                long oldId = tableCursor.getLong(tableCursor.getColumnIndex("FID"));

                // 将两个ID存入Map
                investP2pRecordIdMap.put(oldId, newId);
            }
        } finally {
            closeCursor(tableCursor);
        }

        // 修改parentId为最新的值
        remapParentIds("t_invest_p2p_record", "parentId", investP2pRecordIdMap);
    }

    /**
     * 存储首选项数据
     *
     * @param database
     *            SQLiteDatabase对象
     */
    public final void importPreferences(SQLiteDatabase database) {
        // 删除所有记录
        accountBookDao.execSql2("t_preference");

        // Each value is passed with its key to IdMapRemapper.remapIdsForKey together with five
        // maps, so this step must come after transactions, accounts, categories, tags and trading
        // entities have been imported.
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM t_preference", null);
            while (cursor.moveToNext()) {
                String key = cursor.getString(cursor.getColumnIndex("FKey"));
                // FValue is read with readTextColumn, so a BLOB value is decoded as UTF-8 before
                // any ids in it are rewritten.
                String value = readTextColumn(cursor, "FValue");

                // 将value中所有的ID修改为新的ID
                value = IdMapRemapper.remapIdsForKey(key, value, transactionIdMap, accountIdMap, categoryIdMap,
                        tagIdMap, tradingEntityIdMap);

                ContentValues values = new ContentValues();
                values.put("FKey", key);
                values.put("FValue", value);
                values.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
                values.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
                accountBookDao.insertPlanRow(values);
            }
        } catch (Exception e) {
            // Unlike most import methods, this one catches its own exceptions: a bad row stops the
            // remaining preference rows, but importAllData keeps going and can still return true.
            LogHelper.logCaught("", "book", "ImportShareDataServiceImpl", e);
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 存储独立的首选项数据
     *
     * @param database
     *            SQLiteDatabase对象
     */
    public final void importIsolatedPreferences(SQLiteDatabase database) {
        // 删除所有记录
        accountBookDao.execSql2("t_preference_isolated");

        // Isolated preferences are copied without any id rewriting; only FValue goes through
        // readTextColumn to cope with BLOB values.
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM t_preference_isolated", null);
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("FKey", cursor.getString(cursor.getColumnIndex("FKey")));
                values.put("FValue", readTextColumn(cursor, "FValue"));
                values.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
                values.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
                accountBookDao.insertQuotaRow(values);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 存储偏好设置数据.
     *
     * @param database
     *            SQLiteDatabase对象
     */
    public final void importProfile(SQLiteDatabase database) {
        // 删除所有记录
        accountBookDao.execSql2("t_profile");

        String defaultCurrencyCode;
        Cursor cursor = null;
        // syncAccountId stays 0 when the table is empty, and then nothing is written to the book's
        // shared preferences.
        long syncAccountId = 0;
        try {
            cursor = database.rawQuery("select * from t_profile", null);
            while (cursor.moveToNext()) {
                // Read from the current row; with several profile rows, each inserts its own
                // t_profile row and updates the book's default currency in turn, so the last row
                // wins.
                defaultCurrencyCode = cursor.getString(cursor.getColumnIndex("defaultCurrencyCode"));

                ContentValues values = new ContentValues();
                values.put("weekStart", cursor.getInt(cursor.getColumnIndex("weekStart")));
                values.put("monthStart", cursor.getInt(cursor.getColumnIndex("monthStart")));
                values.put("defaultCurrencyCode", cursor.getString(cursor.getColumnIndex("defaultCurrencyCode")));
                values.put("tradingEntityPOID", cursor.getLong(cursor.getColumnIndex("tradingEntityPOID")));
                values.put("lastUpdateTime", cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));

                accountBookDao.insertTagRow(values);

                // 更新账本的默认货币
                AccountBookRepository.getInstance(accountBook.getAccountBook()).updateDefaultCurrency(defaultCurrencyCode);
                // Read after the insert and the currency update, so if either throws for a row,
                // syncAccountId keeps the previous row's value.
                syncAccountId = cursor.getLong(cursor.getColumnIndex("syncAccountBookIDBind"));
            }
        } finally {
            // 导入结束前设置账本来源ID
            if (syncAccountId != 0) {
                // Runs in the finally block, so the source id is saved even when a later row
                // throws, as long as an earlier row set it.
                BookSharedPreferences.getInstance(accountBook).setDownloadedAccountBookSourceId(syncAccountId);
            }
            closeCursor(cursor);
        }
    }

    // 修复源Key为空的脏数据
    public final void fixNullSourceKeys(SQLiteDatabase database) {
        // Edits the source database, not this book: rows of the two invest record tables whose
        // FSourceKey is NULL each get a separate random UUID, so the later imports copy a non-null
        // key.
        Cursor cursor = null;
        try {
            // Both tables are updated inside one transaction; setTransactionSuccessful is only
            // reached when both loops finish, and endTransaction without it rolls back, so a
            // failure leaves neither table changed.
            database.beginTransaction();
            cursor = database.rawQuery("select * from t_invest_fund_record where FSourceKey is NULL", null);
            if (cursor != null) {
                // 修复基金源Key为空的交易记录
                while (cursor.moveToNext()) {
                    long recordId = cursor.getLong(cursor.getColumnIndex("FID"));
                    ContentValues values = new ContentValues();
                    values.put("FSourceKey", UUID.randomUUID().toString());
                    database.update("t_invest_fund_record", values, "FID = ?", new String[] { String.valueOf(recordId) });
                }
            }
            // The first cursor is closed here before the variable is reused; the finally block
            // only closes the second one.
            closeCursor(cursor);

            cursor = database.rawQuery("select * from t_invest_stock_record where FSourceKey is NULL", null);
            if (cursor != null) {
                // 修复证券源Key为空的交易记录
                while (cursor.moveToNext()) {
                    long recordId = cursor.getLong(cursor.getColumnIndex("FID"));
                    ContentValues values = new ContentValues();
                    values.put("FSourceKey", UUID.randomUUID().toString());
                    database.update("t_invest_stock_record", values, "FID = ?", new String[] { String.valueOf(recordId) });
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // Logged and not rethrown, so importAllData goes on with the invest imports even if no
            // keys were filled.
            LogHelper.logCaught("", "book", "ImportShareDataServiceImpl", e);
        } finally {
            // endTransaction runs on every path, closing the transaction begun above before the
            // cursor is closed.
            if (database != null) {
                database.endTransaction();
            }
            closeCursor(cursor);
        }
    }

    /**
     * 清空已经删除的资源数据表
     */
    public final void clearDeletedTables() {
        // Names are passed one at a time to execSql2, the same call each import method makes on
        // its own table before copying; importAllData runs this after all imports and before
        // compactDatabase.
        String[] tableNames = {
                "t_deleted_account",  // 删除账户
                "t_deleted_transaction",  // 删除交易
                "t_deleted_category",  // 删除类别
                "t_deleted_tag",  // 删除标签
                "t_deleted_tradingEntity",  // 删除交易对象
                "t_deleted_transaction_template",  // 删除交易模板

                "t_trans_debt_delete",  // 交易负债信息
                "t_trading_entity_debt_delete",  // 交易对象负债总金额
                "t_trans_debt_group_delete",  // 交易批量操作
                "t_fund_holding_delete",  // 基金持仓.
                "t_fund_trans_delete",  // 基金交易信息.
                "t_module_stock_holding_delete",  // （合并证券）持仓信息.
                "t_module_stock_trans_delete",  // （合并证券）交易信息.

                "t_account_info_delete",

                "t_transaction_list_template_delete",  // 删除交易列表模板

                "t_preference_delete",
                "t_acl_role_delete",
                "t_acl_link_user_role_delete",
                "t_acl_link_role_permission_delete",
                "t_budget_event_delete",
                "t_recurrence_rule_delete",

                "t_account_stock_delete",

                "t_account_fund_delete",
                "t_invest_stock_holding_delete",
                "t_invest_fund_holding_delete",
                "t_invest_stock_record_delete",
                "t_invest_fund_record_delete",
                "t_invest_p2p_holding_delete",

                "t_invest_p2p_record_delete",

                "t_preference_isolated_delete",
                "t_account_credit_card_delete"
        };
        for (String tableName : tableNames) {
            accountBookDao.execSql2(tableName);
        }
    }

    /**
     * 重置父ID.
     *
     * @param tableName 表名
     * @param columnName 父ID名
     * @param idMap 需要重置的ID映射
     */
    public final void remapParentIds(String tableName, String columnName, HashMap<Long, Long> idMap) {
        // 获取MAP大小
        int size = idMap.size();
        // An empty map returns early, so no statement is built or run for a table with no imported
        // rows.
        if (size == 0) {
            return;
        }
        // 组装SQL语句
        String sql = "update " + tableName + " set " + columnName + "=? where " + columnName + "=?";
        // 组装占位参数
        Long[] selectionArgs = new Long[size * 2];
        // 遍历MAP
        int i = 0;
        // The array holds pairs in the order new id, old id to match "set column=? where
        // column=?"; e.g. {5 to -100, 7 to -101} gives [-100, 5, -101, 7], with pair order
        // following the map's iteration order. tableName and columnName are concatenated into the
        // SQL, and every caller here passes literal names.
        for(Map.Entry<Long, Long> entry : idMap.entrySet()) {
            // 新ID
            selectionArgs[i++] = entry.getValue();
            // 老ID
            selectionArgs[i++] = entry.getKey();
        }
        // 更新
        accountBookDao.execBindArgs(sql, selectionArgs, size, 2);
    }

    /**
     * 将指定列中逗号分隔的ID替换为新的ID后放入到ContentValues中
     *
     * @param cursor 数据库游标
     * @param values ContentValues
     * @param columnName 数据库列名
     * @param idMap ID Map
     */
    public final void putMappedIds(Cursor cursor, ContentValues values, String columnName, HashMap<Long, Long> idMap) {
        String value = cursor.getString(cursor.getColumnIndex(columnName));
        // Null, empty and the literal "all" are stored unchanged, so "all" is never parsed as a
        // number.
        if (TextUtils.isEmpty(value) || value.equals("all")) {
            values.put(columnName, value);
            return;
        }

        StringBuilder sb = new StringBuilder();
        // split drops trailing empty strings, so "3,7," gives the same result as "3,7"; any other
        // element that is not a plain long, such as " 7" or an empty element in the middle, makes
        // Long.parseLong throw NumberFormatException, which ends the whole import through
        // importAllData's catch.
        String[] ids = value.split(",");
        for (String id : ids) {
            sb.append(idMap.get(Long.parseLong(id)));
            sb.append(',');
        }
        // Removes the comma appended after the last element, so "-100,-101," becomes "-100,-101".
        value = sb.substring(0, sb.length() - 1);
        values.put(columnName, value);
    }

    /**
     * Returns the first column of the first row as text, or null when the query returns no rows;
     * the cursor is closed even if reading throws.
     */
    public static String readTextOrDefault(SQLiteDatabase database, String sql, String[] args) {
        String text = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, args);
            if (cursor.moveToFirst()) {
                try {
                    // 默认通过string类型读取
                    text = cursor.getString(0);
                } catch (SQLiteException e) {
                    // 如果type mismatch,再通过byte类型读取
                    text = new String(cursor.getBlob(0));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return text;
    }

    /**
     * Accepts null and an already closed cursor, so every finally block can call it without its
     * own checks.
     */
    public final void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    // FileOperations names this readTextOrDefault.
    @Override
    public String readTextOrDefault(File accountBookFile, String accountBookName) {
        // Delegates to readAccountBookIcon, so this interface method returns the book's FIcon
        // value rather than a preference.
        return readAccountBookIcon(accountBookFile, accountBookName);
    }

    /**
     * Opens the file read-only without localized collators and with write-ahead logging turned
     * off, reads FIcon of the first t_account_book row whose FName equals the given name, and
     * returns null if the file is missing or no row matches.
     */
    public String readAccountBookIcon(File accountBookFile, String accountBookName) {
        if (!accountBookFile.exists()) {
            return null;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(accountBookFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        db.disableWriteAheadLogging();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select FIcon from t_account_book where FName = ?", new String[]{accountBookName});
            if (cursor.moveToFirst()) {
                // The return inside try still runs the finally, which closes the cursor first and
                // then the database.
                return cursor.getString(cursor.getColumnIndex("FIcon"));
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * Returns the t_preference FValue for key, or null when the file is missing, the key is null
     * or empty, or no row matches; a BLOB value is decoded by the static readTextOrDefault.
     */
    @Override
    public String readText(File file, String key) {
        if (!file.exists() || TextUtils.isEmpty(key)) { return null; }

        // Same opening flags as readAccountBookIcon; the connection is closed in the finally
        // whether or not the query throws.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        db.disableWriteAheadLogging();
        try {
            return readTextOrDefault(db, "select FValue from t_preference where FKey = ?", new String[]{ key });
        } finally {
            if (db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * Decodes text from a column that may hold either TEXT or BLOB: a BLOB is read as UTF-8, and
     * an empty or null BLOB gives null. Only AbstractWindowedCursor can report whether a field is
     * a BLOB, so other cursors fall back to getString.
     */
    public final String readTextColumn(Cursor cursor, String columnName) {
        try {
            if (cursor instanceof AbstractWindowedCursor) {
                AbstractWindowedCursor windowCursor = (AbstractWindowedCursor) cursor;
                if (!windowCursor.isBlob(windowCursor.getColumnIndex(columnName))) {
                    return windowCursor.getString(windowCursor.getColumnIndex(columnName));
                } else {
                    byte[] bytes = windowCursor.getBlob(windowCursor.getColumnIndex(columnName));
                    return bytes == null || bytes.length == 0 ? null : new String(bytes, "UTF-8");
                }
            } else {
                return cursor.getString(cursor.getColumnIndex(columnName));
            }
        } catch (UnsupportedEncodingException e) {
            LogHelper.logCaught("", "book", "ImportShareDataServiceImpl", e);
        } catch (UnsupportedOperationException e) {
            LogHelper.logCaught("", "book", "ImportShareDataServiceImpl", e);
        } catch (Exception e) {
            // Any exception from reading the field is logged and turned into null, so the caller
            // stores null instead of aborting the import.
            LogHelper.logCaught("", "book", "ImportShareDataServiceImpl", e);
        }
        return null;
    }

    /**
     * Opens a shared-data file by path with version Integer.MAX_VALUE, so SQLiteOpenHelper calls
     * onCreate for a file whose stored version is 0 and onUpgrade for any other lower version;
     * both run the same migration, driven by the version name stored inside the file rather than
     * by the SQLite version numbers.
     */
    public static class DataShareDbHelper extends SQLiteOpenHelper {

        /** 版本升级工具 */
        public final DatabaseVersionUpgrader versionMigrator;

        /**
         * @param name 数据库文件路径
         */
        public DataShareDbHelper(String name) {
            // The absolute file path is passed as the database name, so the helper opens that file
            // rather than one in the app's database directory.
            super(BaseApplication.application, name, null, Integer.MAX_VALUE);
            // 初始化操作工具类
            versionMigrator = new DatabaseVersionUpgrader();
        }

        /**
         * 根据DataShareVersion信息获取到数据库版本号
         *
         * @param db SQLiteDatabase 数据源
         * @return 返回数据库版本号
         */
        public final int readDataShareVersion(SQLiteDatabase db) {
            // Defaults to Integer.MAX_VALUE when t_property has no DataShareVersion row, so a file
            // without that row is passed to upgrade with that value.
            int dataShareVersion = Integer.MAX_VALUE;

            Cursor cursor = null;
            try {
                cursor = db.rawQuery("select value from t_property where key = ?", new String[] { "DataShareVersion" });
                // Only the first matching row is used, and its stored name is turned into a number
                // by versionNameToCode.
                if (cursor.moveToNext()) {
                    String dataShareVersionName = cursor.getString(cursor.getColumnIndex("value"));
                    dataShareVersion = versionMigrator.versionNameToCode(dataShareVersionName);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return dataShareVersion;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Reached when the file's SQLite user version is 0; instead of building a schema it
            // upgrades from the version named inside the file, exactly as onUpgrade does.
            int dataShareVersion = readDataShareVersion(db);
            versionMigrator.upgrade(db, dataShareVersion);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The oldVersion and newVersion arguments go unused; the starting point is read from
            // t_property instead.
            int dataShareVersion = readDataShareVersion(db);
            versionMigrator.upgrade(db, dataShareVersion);
        }
    }

    @Override
    public boolean isEmptyFile(File file) {
        // Same flow as isValidFile except that the file is opened directly, read-write because
        // OPEN_READONLY is absent, without DataShareDbHelper, so no version migration runs before
        // importAllData; a missing file returns false.
        boolean dataNullOrInvalid = false;
        // 验证打开的账本文件是否存在
        if (file.exists()) {
            // 获取数据库对象
            SQLiteDatabase database = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            try {
                // 导入数据
                dataNullOrInvalid = importAllData(database);
            } finally {
                if (database.isOpen()) {
                    database.close();
                }
            }
        }
        return dataNullOrInvalid;
    }

    @Override
    public String[] listChildren(File file) {
        if (!file.exists()) {
            return null;
        }
        // When the file exists the result has two elements: index 0 holds the accountBookStoreID
        // preference and index 1 the accountBookOccasion preference, each null when its row is
        // absent; a missing file yields null instead of an array.
        String[] result = new String[2];
        // 数据库连接对象
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        // Write-ahead logging is turned off on this read-only connection before querying, as in
        // readText and readAccountBookIcon.
        db.disableWriteAheadLogging();
        try {
            // account book store ID
            result[0] = readTextOrDefault(db, "select FValue from t_preference where FKey = ?", new String[] { "accountBookStoreID" });
            result[1] = readTextOrDefault(db, "select FValue from t_preference where FKey = ?", new String[] { "accountBookOccasion" });
        } finally {
            if (db.isOpen()) {
                db.close();
            }
        }
        return result;
    }

}
