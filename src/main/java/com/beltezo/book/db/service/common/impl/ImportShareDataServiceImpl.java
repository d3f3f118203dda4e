/*
 * Copies the tables of a shared account-book SQLite file into the current account book through
 * ShareAccountBookDao, and also answers small read-only queries on such a file. importAll drives
 * the copy in a fixed order: rows that others point at (accounts, categories, tags, trading
 * entities, transactions, holdings, recurrence rules) come first, and each of those steps records
 * source ID → new ID in one of the instance map fields so later steps can rewrite their foreign
 * keys. The maps exist only between initIdMaps and clearIdMaps, and importAll is synchronized
 * because every step shares them. ShareDatabaseHelper opens a file with a schema-upgrade pass
 * before an import.
 */
package com.beltezo.book.db.service.common.impl;

import android.content.ContentValues;
import android.database.AbstractWindowedCursor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import unnamed.ServiceContext;
import unnamed.DataManagerBridge;
import com.beltezo.book.db.dao.DaoFactory;
import com.beltezo.book.db.dao.ShareAccountBookDao;
import com.beltezo.book.db.service.common.ImportShareDataService;
import com.beltezo.book.db.service.helper.ImportDataHelper;
import com.beltezo.book.db.service.helper.SafeHashMap;
import com.beltezo.data.db.dao.impl.share.databaseupgrade.ShareMaintainUpgrade;
import unnamed.AccountBookPreferences;
import com.beltezo.vendor.cache.DefaultCurrencyCodeCache;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 将共享账本数据库中的各表导入当前账本。
 */
public class ImportShareDataServiceImpl extends DataManagerBridge implements ImportShareDataService {

    /**
     * Each map goes from a row ID in the source file to the ID that row got in the current book,
     * e.g. account 7 → -100. Later steps in importAll read them to translate foreign keys, so a
     * map must be filled before any step that reads it. initIdMaps creates the maps and
     * clearIdMaps sets them to null. Outside an import, any put or get on them throws
     * NullPointerException.
     */
    public HashMap<Long, Long> accountIdMap;
    public HashMap<Long, Long> categoryIdMap;
    public HashMap<Long, Long> tagIdMap;
    public HashMap<Long, Long> tradingEntityIdMap;
    public HashMap<Long, Long> transactionIdMap;
    /**
     * From here down, the stored values are whatever the DAO insert call returned for the new row,
     * not numbers taken from a local descending counter as for the maps above.
     */
    public HashMap<Long, Long> transactionListTemplateIdMap;
    public HashMap<Long, Long> recurrenceRuleIdMap;
    public HashMap<Long, Long> fundHoldingIdMap;
    public HashMap<Long, Long> moduleStockHoldingIdMap;
    public HashMap<Long, Long> investFundHoldingIdMap;
    public HashMap<Long, Long> investStockHoldingIdMap;
    public HashMap<Long, Long> investP2pHoldingIdMap;
    public HashMap<Long, Long> investP2pRecordIdMap;
    /**
     * Every write in this class goes through this DAO. It is obtained once, for the account book
     * of the context passed to the constructor, and it is never pointed at the source file.
     */
    public ShareAccountBookDao accountBookDao;

    public ImportShareDataServiceImpl(ServiceContext bridge) {
        super(bridge);
        accountBookDao = DaoFactory.getInstance(bridge.getAccountBook()).getShareAccountBookDao();
    }

    /**
     * Returns false for a missing file. Otherwise it opens the file through ShareDatabaseHelper,
     * whose onCreate or onUpgrade first runs the schema upgrade. It then returns the result of a
     * full importAll into the current book, so true means every import step finished without
     * throwing.
     */
    @Override
    public boolean isShareFileValid(File file) {
        if (file.exists()) {
            SQLiteOpenHelper openHelper = new ShareDatabaseHelper(file.getAbsolutePath());
            // getReadableDatabase is the call that triggers the helper's version check and
            // upgrade. The handle is closed in finally whether importAll returns true or false.
            SQLiteDatabase db = openHelper.getReadableDatabase();

            try {
                return importAll(db);
            } finally {
                if (db.isOpen()) {
                    db.close();
                }
            }
        }

        return false;
    }

    /**
     * Reads two t_preference values from the file without importing anything. Index 0 holds the
     * value for key accountBookStoreID and index 1 the value for accountBookOccasion. Each slot is
     * null when its key has no row, and the whole result is null when the file does not exist.
     */
    @Override
    public String[] listShareDataEntries(File file) {
        if (!file.exists()) {
            return null;
        }

        String[] result = new String[2];
        // The file is opened read-only with NO_LOCALIZED_COLLATORS, so no locale collator is
        // installed. Write-ahead logging is switched off before the queries run.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null,
                SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        db.disableWriteAheadLogging();

        try {
            String sql = "select FValue from t_preference where FKey = ?";
            // Both lookups share one SQL text and differ only in the bound key.
            result[0] = queryString(db, sql, new String[]{"accountBookStoreID"});
            result[1] = queryString(db, sql, new String[]{"accountBookOccasion"});
        } finally {
            if (db.isOpen()) {
                db.close();
            }
        }

        return result;
    }

    /**
     * Returns column 0 of the first row, or null when the query yields no rows. If the value
     * cannot be read as text, getString throws SQLiteException, and the raw bytes are then decoded
     * with the platform default charset. The cursor is closed whenever rawQuery returned one.
     */
    public static String queryString(SQLiteDatabase db, String sql, String[] selectionArgs) {
        String result = null;
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(sql, selectionArgs);
            if (cursor.moveToFirst()) {
                try {
                    result = cursor.getString(0);
                } catch (SQLiteException e) {
                    result = new String(cursor.getBlob(0));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Same key lookup as queryString, but for any key, and it opens and closes the file itself. A
     * missing file, or a null or empty key, returns null without opening anything, because
     * TextUtils.isEmpty covers both cases.
     */
    @Override
    public String readShareDataEntry(File file, String key) {
        if (file.exists() && !TextUtils.isEmpty(key)) {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null,
                    SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            db.disableWriteAheadLogging();
            Cursor cursor = null;
            String entry = null;

            try {
                String sql = "select FValue from t_preference where FKey = ?";
                cursor = db.rawQuery(sql, new String[]{key});

                if (cursor.moveToFirst()) {
                    try {
                        entry = cursor.getString(0);
                    } catch (SQLiteException e) {
                        entry = new String(cursor.getBlob(0));
                    }
                }
            } finally {
                // The cursor is released before the database handle is closed, and both closes run
                // even if rawQuery or the read throws.
                if (cursor != null) {
                    cursor.close();
                }

                if (db.isOpen()) {
                    db.close();
                }
            }

            return entry;
        } else {
            return null;
        }
    }

    /**
     * Partial import: only importCategory and then importSettings run between prepareImport and
     * finishImport, not the full sequence of importAll. Failures are logged and not reported to
     * the caller. A missing file does nothing.
     */
    @Override
    public void importShareData(File file) {
        if (file.exists()) {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null,
                    SQLiteDatabase.NO_LOCALIZED_COLLATORS);

            try {
                // initIdMaps must come before importCategory, which writes into categoryIdMap and
                // reads it again for the parent rewrite.
                initIdMaps();
                prepareImport();
                importCategory(db);
                importSettings();
            } catch (Exception e) {
                TLog.error("", "book", "ImportShareDataServiceImpl", e);
            } finally {
                // finishImport has its own try, so an exception from it is logged and clearIdMaps
                // and the database close still run.
                try {
                    finishImport();
                } catch (Exception e) {
                    TLog.error("", "book", "ImportShareDataServiceImpl", e);
                }

                clearIdMaps();
                if (db.isOpen()) {
                    db.close();
                }
            }
        }
    }

    /**
     * Returns -1 for a missing file. Otherwise it returns the number of t_transaction rows whose
     * type is not 2, e.g. types 0, 1, 2, 2 give 2. Rows with a null type fail the != test in SQL,
     * and count(transactionPOID) skips rows where that column is null.
     */
    @Override
    public int countShareDataRecords(File file) {
        if (!file.exists()) {
            return -1;
        }

        String path = file.getAbsolutePath();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        db.disableWriteAheadLogging();

        String sql = "select count(transactionPOID) from t_transaction where type != 2";
        Cursor cursor = null;
        int count;

        try {
            cursor = db.rawQuery(sql, null);
            // An aggregate count always returns exactly one row, so moveToNext lands on it even
            // for an empty table, where getInt(0) gives 0.
            cursor.moveToNext();
            count = cursor.getInt(0);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db.isOpen()) {
                db.close();
            }
        }

        return count;
    }

    /**
     * Same as isShareFileValid, but it opens the file directly, so no ShareDatabaseHelper upgrade
     * runs before importAll. OPEN_READONLY is not passed, so the handle is writable, which
     * fillMissingSourceKeys needs when it updates the source file.
     */
    @Override
    public boolean canImportShareFile(File file) {
        if (file.exists()) {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null,
                    SQLiteDatabase.NO_LOCALIZED_COLLATORS);

            try {
                return importAll(db);
            } finally {
                if (db.isOpen()) {
                    db.close();
                }
            }
        }

        return false;
    }

    /**
     * Looks up the FIcon of the t_account_book row whose FName equals field and returns it from
     * inside the try. The finally block still closes the cursor and the database before the value
     * reaches the caller. Returns null when the file is missing or no row matches; with several
     * matches, the first row SQLite returns wins.
     */
    @Override
    public String readShareDataField(File file, String field) {
        if (file.exists()) {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null,
                    SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            db.disableWriteAheadLogging();
            Cursor cursor = null;

            try {
                String sql = "select FIcon from t_account_book where FName = ?";
                // The field is bound as the only selection argument; Android's binding rejects a
                // null value with IllegalArgumentException.
                cursor = db.rawQuery(sql, new String[]{field});

                if (cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndex("FIcon"));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

                if (db.isOpen()) {
                    db.close();
                }
            }
        }

        return null;
    }

    /**
     * Runs every table step against the open source database in dependency order and returns true
     * only if none of them threw. The first exception stops the sequence, is logged and yields
     * false. Steps that read an ID map come after the step that fills it, e.g. importTransaction
     * needs accounts, categories and trading entities, and importFundTrans needs
     * importFundHolding. finishImport and clearIdMaps run on every path.
     */
    public final synchronized boolean importAll(SQLiteDatabase db) {
        // initIdMaps sits before the try because it only allocates; the finally block clears
        // whatever it set.
        initIdMaps();

        try {
            prepareImport();
            // Accounts go first because account info, transactions, templates, debts, account
            // funds and stocks, and the invest records all look up accountIdMap.
            importAccount(db);
            importAccountInfo(db);
            // Categories, tags and trading entities are imported before transactions and
            // templates, which translate those columns through the matching maps.
            importCategory(db);
            importTag(db);
            importTradingEntity(db);
            // This step fills transactionIdMap, which the project-category map, debt, fund and
            // module-stock trade steps and importPreference read.
            importTransaction(db);
            importTransactionProjectCategoryMap(db);
            importBudgetItem(db);
            // Recurrence rules must come before budget events, which look up recurrenceRuleIdMap.
            importRecurrenceRule(db);
            importBudgetEvent(db);
            importTransactionTemplate(db);
            importTransactionListTemplate(db);
            importTransDebt(db);
            importTradingEntityDebt(db);
            importTransDebtGroup(db);
            importFundHolding(db);
            importFundTrans(db);
            importModuleStockHolding(db);
            importModuleStockTrans(db);
            // This must run before importInvestFundRecord and importInvestStockRecord, which copy
            // the FSourceKey values it fills into the source rows. It catches its own errors, so a
            // failure here does not stop importAll.
            fillMissingSourceKeys(db);
            importAccountFund(db);
            importAccountStock(db);
            importInvestFundHolding(db);
            importInvestStockHolding(db);
            importInvestP2pHolding(db);
            importInvestFundRecord(db);
            importInvestStockRecord(db);
            importInvestP2pRecord(db);
            // importPreference comes after every map it hands to ImportDataHelper is filled, and
            // it catches its own exceptions.
            importPreference(db);
            importPreferenceIsolated(db);
            importExchange(db);
            importProfile(db);
            // clearDeletedTables and importSettings take no source database and act through the
            // current book only.
            clearDeletedTables();
            importSettings();
            return true;
        } catch (Exception e) {
            TLog.error("", "book", "ImportShareDataServiceImpl", e);
            return false;
        } finally {
            try {
                finishImport();
            } catch (Exception e) {
                TLog.error("", "book", "ImportShareDataServiceImpl", e);
            }

            clearIdMaps();
        }
    }

    /**
     * 导入账户表。
     */
    public final void importAccount(SQLiteDatabase db) {
        // Each table step, importAccount through importProfile, first calls deleteShareBook on its
        // target table name before reading any source row.
        accountBookDao.deleteShareBook("t_account");
        Cursor cursor = null;
        // New account IDs count down from -100: three source rows get -100, -101 and -102, and
        // clientId ends at -103.
        long clientId = -100L;

        try {
            String sql = "select * from t_account";
            cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("name", cursor.getString(cursor.getColumnIndex("name")));
                values.put("tradingEntityPOID", cursor.getLong(cursor.getColumnIndex("tradingEntityPOID")));
                values.put("lastUpdateTime", cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
                values.put("accountGroupPOID", cursor.getLong(cursor.getColumnIndex("accountGroupPOID")));
                values.put("balance", cursor.getDouble(cursor.getColumnIndex("balance")));
                values.put("currencyType", cursor.getString(cursor.getColumnIndex("currencyType")));
                // memo may be stored as text or as a blob in the source, so it is read through
                // getStringOrBlob rather than getString.
                values.put("memo", getStringOrBlob(cursor, "memo"));
                values.put("amountOfLiability", cursor.getDouble(cursor.getColumnIndex("amountOfLiability")));
                values.put("amountOfCredit", cursor.getDouble(cursor.getColumnIndex("amountOfCredit")));
                values.put("ordered", cursor.getInt(cursor.getColumnIndex("ordered")));
                values.put("hidden", cursor.getInt(cursor.getColumnIndex("hidden")));
                // At this point parent still holds a source account ID. It is rewritten after the
                // loop, once accountIdMap holds every account, because a child row can come before
                // its parent.
                values.put("parent", cursor.getLong(cursor.getColumnIndex("parent")));
                values.put("iconName", cursor.getString(cursor.getColumnIndex("iconName")));
                values.put("countedOutAssets", cursor.getInt(cursor.getColumnIndex("countedOutAssets")));
                values.put("accountPOID", clientId);
                values.put("clientID", clientId);
                accountIdMap.put(cursor.getLong(cursor.getColumnIndex("accountPOID")), clientId);

                accountBookDao.updateShareBookByName("t_account", values);
                clientId--;
            }
        } finally {
            closeCursor(cursor);
        }

        // Rewrites parent in the target t_account from source IDs to new IDs using the finished
        // map, e.g. parent 7 becomes -100 when account 7 was imported as -100.
        updateParentIds("t_account", "parent", accountIdMap);
        // Receives the counter after its last decrement, one below the lowest ID handed out, or
        // -100 when the source table is empty.
        accountBookDao.removeShareMember("t_account", clientId);
    }

    public final void importAccountInfo(SQLiteDatabase db) {
        accountBookDao.deleteShareBook("t_account_info");
        Cursor cursor = null;
        // Account-info IDs count down from -1, independently of the account counter.
        long clientId = -1L;

        try {
            String sql = "select * from t_account_info";
            cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("institutionName", cursor.getString(cursor.getColumnIndex("institutionName")));
                values.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
                values.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
                // accountId is translated through accountIdMap, so this step depends on
                // importAccount having run earlier in the same import.
                values.put("accountId", accountIdMap.get(cursor.getLong(cursor.getColumnIndex("accountId"))));
                values.put("FID", clientId);
                values.put("clientID", clientId);

                accountBookDao.updateShareBookByName("t_account_info", values);
                clientId--;
            }
        } finally {
            closeCursor(cursor);
        }

        accountBookDao.removeShareMember("t_account_info", clientId);
    }

    /**
     * Copies trading entities with new IDs counting down from -1 and records each source
     * tradingEntityPOID in tradingEntityIdMap. belongTo is copied unchanged. It must come before
     * importTransaction, importBudgetEvent, the template steps and the debt steps, which all read
     * tradingEntityIdMap.
     */
    public final void importTradingEntity(SQLiteDatabase db) {
        accountBookDao.deleteShareBook("t_tradingEntity");
        Cursor cursor = null;
        long clientId = -1L;

        try {
            String sql = "select * from t_tradingEntity";
            cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("name", cursor.getString(cursor.getColumnIndex("name")));
                values.put("lastUpdateTime", cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
                values.put("ordered", cursor.getInt(cursor.getColumnIndex("ordered")));
                values.put("belongTo", cursor.getLong(cursor.getColumnIndex("belongTo")));
                values.put("type", cursor.getInt(cursor.getColumnIndex("type")));
                values.put("status", cursor.getInt(cursor.getColumnIndex("status")));
                values.put("iconName", cursor.getString(cursor.getColumnIndex("iconName")));
                values.put("tradingEntityPOID", clientId);
                values.put("clientID", clientId);

                tradingEntityIdMap.put(cursor.getLong(cursor.getColumnIndex("tradingEntityPOID")), clientId);
                accountBookDao.updateShareBookByName("t_tradingEntity", values);
                clientId--;
            }
        } finally {
            closeCursor(cursor);
        }

        accountBookDao.removeShareMember("t_tradingEntity", clientId);
    }

    /**
     * Copies tags with IDs counting down from -1 into tagIdMap. Budget events and transaction
     * templates later translate both their project and their member columns through this map, and
     * transaction list templates do the same for projectIds and memberIds.
     */
    public final void importTag(SQLiteDatabase db) {
        accountBookDao.deleteShareBook("t_tag");
        Cursor cursor = null;
        long clientId = -1L;

        try {
            String sql = "select * from t_tag";
            cursor = db.rawQuery(sql, null);
            int count = cursor.getCount();
            // For more than eight rows, the empty map from initIdMaps is replaced by a presized
            // one, using the usual sizing for a 0.75 load factor, e.g. 30 rows give 30*4/3+1 = 41.
            // The swap happens before any put, so nothing is lost.
            if (count > 8) {
                this.tagIdMap = new SafeHashMap<>(count * 4 / 3 + 1);
            }
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("name", cursor.getString(cursor.getColumnIndex("name")));
                values.put("lastUpdateTime", cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
                values.put("tagType", cursor.getInt(cursor.getColumnIndex("tagType")));
                values.put("ordered", cursor.getInt(cursor.getColumnIndex("ordered")));
                values.put("status", cursor.getInt(cursor.getColumnIndex("status")));
                values.put("iconName", cursor.getString(cursor.getColumnIndex("iconName")));
                values.put("tagPOID", clientId);
                values.put("clientID", clientId);

                tagIdMap.put(cursor.getLong(cursor.getColumnIndex("tagPOID")), clientId);
                accountBookDao.updateShareBookByName("t_tag", values);
                clientId--;
            }
        } finally {
            closeCursor(cursor);
        }

        accountBookDao.removeShareMember("t_tag", clientId);
    }

    /**
     * Copies categories and fills categoryIdMap, giving non-negative source IDs new IDs from -100
     * downward; parentCategoryPOID is rewritten after the loop. After that rewrite it calls
     * clearShareMembers, clearShareBooks and resetShareBooks on the DAO, then removeShareMember.
     * It is also the one table step that importShareData runs.
     */
    public final void importCategory(SQLiteDatabase db) {
        accountBookDao.deleteShareBook("t_category");
        Cursor cursor = null;
        long clientId = -100L;

        try {
            String sql = "select * from t_category";
            cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();

                // Read first, because the branch below decides the new ID from it.
                long categoryId = cursor.getLong(cursor.getColumnIndex("categoryPOID"));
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

                // 负数 ID 的分类保留原 ID，其余分配新的负数 ID
                if (categoryId < 0) {
                    // Example: source IDs -3, 12 and 15, in that order, become -3, -100 and -101.
                    // The kept -3 does not use up a counter value.
                    values.put("categoryPOID", categoryId);
                    values.put("clientID", categoryId);
                    this.categoryIdMap.put(categoryId, categoryId);
                } else {
                    values.put("categoryPOID", clientId);
                    values.put("clientID", clientId);
                    this.categoryIdMap.put(categoryId, clientId);
                    // The counter is decremented only on this branch, so it moves once per
                    // non-negative source ID.
                    clientId--;
                }

                accountBookDao.updateShareBookByName("t_category", values);
            }
        } finally {
            closeCursor(cursor);
        }

        // The parent rewrite runs only after every row is stored. A kept negative ID maps to
        // itself, so children pointing at it keep the same parent value.
        updateParentIds("t_category", "parentCategoryPOID", this.categoryIdMap);
        accountBookDao.clearShareMembers();
        accountBookDao.clearShareBooks();
        accountBookDao.resetShareBooks();
        accountBookDao.removeShareMember("t_category", clientId);
    }

    public final void importTransaction(SQLiteDatabase db) {
        accountBookDao.deleteShareBook("t_transaction");
        Cursor cursor = null;
        // Transaction IDs count down from -1.
        long clientId = -1L;

        try {
            String sql = "select * from t_transaction";
            cursor = db.rawQuery(sql, null);
            int count = cursor.getCount();
            // Same presizing as in importTag, here keyed on the number of transaction rows.
            if (count > 8) {
                this.transactionIdMap = new SafeHashMap<>(count * 4 / 3 + 1);
            }
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("createdTime", cursor.getLong(cursor.getColumnIndex("createdTime")));
                values.put("modifiedTime", cursor.getLong(cursor.getColumnIndex("modifiedTime")));
                values.put("tradeTime", cursor.getLong(cursor.getColumnIndex("tradeTime")));
                values.put("memo", getStringOrBlob(cursor, "memo"));
                values.put("type", cursor.getInt(cursor.getColumnIndex("type")));
                values.put("creatorTradingEntityPOID", cursor.getLong(cursor.getColumnIndex("creatorTradingEntityPOID")));
                values.put("modifierTradingEntityPOID", cursor.getLong(cursor.getColumnIndex("modifierTradingEntityPOID")));
                // Account, category and trading-entity columns are translated through maps filled
                // by earlier steps. The creator and modifier trading-entity columns just above are
                // written with their source values.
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
                values.put("FSourceKey", cursor.getString(cursor.getColumnIndex("FSourceKey")));
                values.put("transactionPOID", clientId);
                values.put("clientID", clientId);

                // Keyed by the source transactionPOID, which the later debt, trade, link and
                // preference steps use to find the new ID.
                transactionIdMap.put(cursor.getLong(cursor.getColumnIndex("transactionPOID")), clientId);
                accountBookDao.updateShareBookByName("t_transaction",values);
                clientId--;
            }
        } finally {
            closeCursor(cursor);
        }

        accountBookDao.removeShareMember("t_transaction", clientId);
    }

    /**
     * Copies the link rows between transactions and tags. Both ends go through the maps, so
     * importTransaction and importTag must run first. No new ID is assigned or recorded for these
     * rows.
     */
    public final void importTransactionProjectCategoryMap(SQLiteDatabase db) {
        accountBookDao.deleteShareBook("t_transaction_projectcategory_map");
        Cursor cursor = null;

        try {
            String sql = "select * from t_transaction_projectcategory_map";
            cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("transactionPOID", transactionIdMap.get(cursor.getLong(cursor.getColumnIndex("transactionPOID"))));
                values.put("projectCategoryPOID", tagIdMap.get(cursor.getLong(cursor.getColumnIndex("projectCategoryPOID"))));
                values.put("type", cursor.getInt(cursor.getColumnIndex("type")));

                accountBookDao.insertShareBookRule(values);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Only categoryPOID is translated; budgetItemPOID and tradingEntityPOID are written with their
     * source values.
     */
    public final void importBudgetItem(SQLiteDatabase db) {
        accountBookDao.deleteShareBook("t_budget_item");
        Cursor cursor = null;

        try {
            String sql = "select * from t_budget_item";
            cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("budgetItemPOID", cursor.getLong(cursor.getColumnIndex("budgetItemPOID")));
                values.put("tradingEntityPOID", cursor.getLong(cursor.getColumnIndex("tradingEntityPOID")));
                values.put("amount", cursor.getDouble(cursor.getColumnIndex("amount")));
                values.put("categoryPOID", categoryIdMap.get(cursor.getLong(cursor.getColumnIndex("categoryPOID"))));
                values.put("lastUpdateTime", cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));

                accountBookDao.insertShareBookBudget(values);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Unlike the counter-based steps, the new ID is the value that insertShareBookRecurrenceRule
     * returns. It is stored against the source FID for importBudgetEvent.
     */
    public final void importRecurrenceRule(SQLiteDatabase db) {
        accountBookDao.deleteShareBook("t_recurrence_rule");
        Cursor cursor = null;

        try {
            String sql = "select * from t_recurrence_rule";
            cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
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

                recurrenceRuleIdMap.put(cursor.getLong(cursor.getColumnIndex("FID")), accountBookDao.insertShareBookRecurrenceRule(values));
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Each reference column goes through the map of its kind: recurrenceId through recurrence
     * rules, projectPOID and memberPOID both through tagIdMap, and corporationPOID through trading
     * entities. parentSourceKey and FSourceKey are copied unchanged.
     */
    public final void importBudgetEvent(SQLiteDatabase db) {
        accountBookDao.deleteShareBook("t_budget_event");
        Cursor cursor = null;

        try {
            String sql = "select * from t_budget_event";
            cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("recurrenceId", recurrenceRuleIdMap.get(cursor.getLong(cursor.getColumnIndex("recurrenceId"))));
                values.put("categoryPOID", categoryIdMap.get(cursor.getLong(cursor.getColumnIndex("categoryPOID"))));
                values.put("accountPOID", accountIdMap.get(cursor.getLong(cursor.getColumnIndex("accountPOID"))));
                values.put("projectPOID", tagIdMap.get(cursor.getLong(cursor.getColumnIndex("projectPOID"))));
                values.put("memberPOID", tagIdMap.get(cursor.getLong(cursor.getColumnIndex("memberPOID"))));
                values.put("corporationPOID", tradingEntityIdMap.get(cursor.getLong(cursor.getColumnIndex("corporationPOID"))));
                values.put("freq", cursor.getInt(cursor.getColumnIndex("freq")));
                values.put("eventStart", cursor.getLong(cursor.getColumnIndex("eventStart")));
                values.put("eventEnd", cursor.getLong(cursor.getColumnIndex("eventEnd")));
                values.put("transactionType", cursor.getInt(cursor.getColumnIndex("transactionType")));
                values.put("createdSource", cursor.getInt(cursor.getColumnIndex("createdSource")));
                values.put("theMinValue", cursor.getDouble(cursor.getColumnIndex("theMinValue")));
                values.put("theMaxValue", cursor.getDouble(cursor.getColumnIndex("theMaxValue")));
                values.put("boundedType", cursor.getInt(cursor.getColumnIndex("boundedType")));
                values.put("parentSourceKey", cursor.getString(cursor.getColumnIndex("parentSourceKey")));
                values.put("FSourceKey", cursor.getString(cursor.getColumnIndex("FSourceKey")));
                values.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
                values.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
                values.put("rootType", cursor.getInt(cursor.getColumnIndex("rootType")));
                accountBookDao.insertShareBookRecurrence(values);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Translates the same account, category and trading-entity columns as importTransaction, plus
     * tagPOID and memberPOID through tagIdMap. Nothing is recorded for template IDs.
     */
    public final void importTransactionTemplate(SQLiteDatabase db) {
        accountBookDao.deleteShareBook("t_transaction_template");
        Cursor cursor = null;

        try {
            String sql = "select * from t_transaction_template";
            cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("name", cursor.getString(cursor.getColumnIndex("name")));
                values.put("createdTime", cursor.getLong(cursor.getColumnIndex("createdTime")));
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
                accountBookDao.insertShareBookMember(values);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * The ID-list columns hold comma-separated text and are translated item by item with
     * putMappedIds. The ID returned by insertShareBookCategory is stored against the source FID.
     */
    public final void importTransactionListTemplate(SQLiteDatabase db) {
        accountBookDao.deleteShareBook("t_transaction_list_template");
        Cursor cursor = null;

        try {
            String sql = "SELECT * FROM t_transaction_list_template";
            cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("name", cursor.getString(cursor.getColumnIndex("name")));
                values.put("beginTime", cursor.getLong(cursor.getColumnIndex("beginTime")));
                values.put("endTime", cursor.getLong(cursor.getColumnIndex("endTime")));
                values.put("timePeriodType", cursor.getInt(cursor.getColumnIndex("timePeriodType")));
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
                // firstCategoryIds and secondCategoryIds both use categoryIdMap, and projectIds
                // and memberIds both use tagIdMap.
                putMappedIds(cursor, values, "accountIds", accountIdMap);
                putMappedIds(cursor, values, "firstCategoryIds", categoryIdMap);
                putMappedIds(cursor, values, "secondCategoryIds", categoryIdMap);
                putMappedIds(cursor, values, "projectIds", tagIdMap);
                putMappedIds(cursor, values, "memberIds", tagIdMap);
                putMappedIds(cursor, values, "corporationIds", tradingEntityIdMap);
                long clientId = accountBookDao.insertShareBookCategory(values);
                transactionListTemplateIdMap.put(cursor.getLong(cursor.getColumnIndex("FID")), clientId);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * FTrans goes through transactionIdMap and both debt parties through tradingEntityIdMap, so
     * importTransaction and importTradingEntity must already have run.
     */
    public final void importTransDebt(SQLiteDatabase db) {
        accountBookDao.deleteShareBook("t_trans_debt");
        Cursor cursor = null;

        try {
            String sql = "select * from t_trans_debt";
            cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("FTrans", transactionIdMap.get(cursor.getLong(cursor.getColumnIndex("FTrans"))));
                values.put("FSellerDebt", tradingEntityIdMap.get(cursor.getLong(cursor.getColumnIndex("FSellerDebt"))));
                values.put("FBuyerDebt", tradingEntityIdMap.get(cursor.getLong(cursor.getColumnIndex("FBuyerDebt"))));
                values.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
                values.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
                values.put("FDebtType", cursor.getInt(cursor.getColumnIndex("FDebtType")));
                accountBookDao.insertShareBookTransDebt(values);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Translates the trading entity and both accounts; amounts and times are copied as stored.
     */
    public final void importTradingEntityDebt(SQLiteDatabase db) {
        accountBookDao.deleteShareBook("t_trading_entity_debt");
        Cursor cursor = null;

        try {
            String sql = "select * from t_trading_entity_debt";
            cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("tradingEntityPOID", tradingEntityIdMap.get(cursor.getLong(cursor.getColumnIndex("tradingEntityPOID"))));
                values.put("buyerAccountPOID", accountIdMap.get(cursor.getLong(cursor.getColumnIndex("buyerAccountPOID"))));
                values.put("sellerAccountPOID", accountIdMap.get(cursor.getLong(cursor.getColumnIndex("sellerAccountPOID"))));
                values.put("buyerAmount", cursor.getDouble(cursor.getColumnIndex("buyerAmount")));
                values.put("sellerAmount", cursor.getDouble(cursor.getColumnIndex("sellerAmount")));
                values.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
                values.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
                accountBookDao.insertShareBookStockHolding(values);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Only FTrans is translated; FTransGroup is copied as text.
     */
    public final void importTransDebtGroup(SQLiteDatabase db) {
        accountBookDao.deleteShareBook("t_trans_debt_group");
        Cursor cursor = null;

        try {
            String sql = "select * from t_trans_debt_group";
            cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("FTrans", transactionIdMap.get(cursor.getLong(cursor.getColumnIndex("FTrans"))));
                values.put("FTransGroup", cursor.getString(cursor.getColumnIndex("FTransGroup")));
                values.put("FGroupType", cursor.getInt(cursor.getColumnIndex("FGroupType")));
                values.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
                values.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
                accountBookDao.insertShareBookIcon(values);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Stores the ID returned by the DAO insert against the source FID in fundHoldingIdMap, which
     * importFundTrans reads next.
     */
    public final void importFundHolding(SQLiteDatabase db) {
        accountBookDao.deleteShareBook("t_fund_holding");
        Cursor cursor = null;

        try {
            String sql = "select * from t_fund_holding";
            cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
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

                fundHoldingIdMap.put(cursor.getLong(cursor.getColumnIndex("FID")), accountBookDao.insertShareBookTransaction(values));
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * holdingId goes through fundHoldingIdMap and transId through transactionIdMap; importAll
     * fills both maps before this step.
     */
    public final void importFundTrans(SQLiteDatabase db) {
        accountBookDao.deleteShareBook("t_fund_trans");
        Cursor cursor = null;

        try {
            String sql = "select * from t_fund_trans";
            cursor = db.rawQuery(sql, null);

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
                accountBookDao.insertShareBookStock(values);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * companyid and defaultaccountid are read with getInt and written with their source values.
     * The ID the DAO returns is stored against the source FID in moduleStockHoldingIdMap.
     */
    public final void importModuleStockHolding(SQLiteDatabase db) {
        accountBookDao.deleteShareBook("t_module_stock_holding");
        Cursor cursor = null;

        try {
            String sql = "select * from t_module_stock_holding";
            cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("stockcode", cursor.getString(cursor.getColumnIndex("stockcode")));
                values.put("companyid", cursor.getInt(cursor.getColumnIndex("companyid")));
                values.put("defaultaccountid", cursor.getInt(cursor.getColumnIndex("defaultaccountid")));
                values.put("memo", cursor.getString(cursor.getColumnIndex("memo")));
                values.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
                values.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));

                moduleStockHoldingIdMap.put(cursor.getLong(cursor.getColumnIndex("FID")), accountBookDao.insertShareBookP2p(values));
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Follows the pattern of importFundTrans for module-stock holdings: holdingId goes through
     * moduleStockHoldingIdMap, transId through transactionIdMap, and the fee columns are copied.
     */
    public final void importModuleStockTrans(SQLiteDatabase db) {
        accountBookDao.deleteShareBook("t_module_stock_trans");
        Cursor cursor = null;

        try {
            String sql = "select * from t_module_stock_trans";
            cursor = db.rawQuery(sql, null);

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

                accountBookDao.insertShareBookPreference(values);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 为源库中缺少 FSourceKey 的投资记录补上随机 UUID。
     */
    public final void fillMissingSourceKeys(SQLiteDatabase db) {
        Cursor cursor = null;

        try {
            // These writes go to the source file, not the current book, so the handle must be
            // writable. Both tables are updated in one transaction: if anything throws,
            // setTransactionSuccessful is skipped and every key set so far is rolled back.
            db.beginTransaction();
            String sql = "select * from t_invest_fund_record where FSourceKey is NULL";
            cursor = db.rawQuery(sql, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long recordId = cursor.getLong(cursor.getColumnIndex("FID"));
                    ContentValues values = new ContentValues();
                    // Each row gets its own random UUID string rather than one shared value.
                    values.put("FSourceKey", UUID.randomUUID().toString());
                    db.update("t_invest_fund_record", values, "FID = ?",
                            new String[]{String.valueOf(recordId)});
                }
            }

            // The first cursor is closed before the variable is reused. closeCursor's isClosed
            // check keeps the close in finally harmless if an exception leaves this closed cursor
            // in the variable.
            closeCursor(cursor);
            sql = "select * from t_invest_stock_record where FSourceKey is NULL";
            cursor = db.rawQuery(sql, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long recordId = cursor.getLong(cursor.getColumnIndex("FID"));
                    ContentValues values = new ContentValues();
                    values.put("FSourceKey", UUID.randomUUID().toString());
                    db.update("t_invest_stock_record", values, "FID = ?",
                            new String[]{String.valueOf(recordId)});
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Logged and not rethrown, so importAll continues; after a rollback the records keep a
            // null FSourceKey when they are copied.
            TLog.error("", "book", "ImportShareDataServiceImpl", e);
        } finally {
            if (db != null) {
                // endTransaction commits only when setTransactionSuccessful was reached; otherwise
                // it rolls back.
                db.endTransaction();
            }

            closeCursor(cursor);
        }
    }

    /**
     * Only accountID is translated. In importAll this runs right after importAccountFund, and both
     * need only accountIdMap.
     */
    public final void importAccountStock(SQLiteDatabase db) {
        accountBookDao.deleteShareBook("t_account_stock");
        Cursor cursor = null;

        try {
            String sql = "select * from t_account_stock";
            cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("institutionName", cursor.getString(cursor.getColumnIndex("institutionName")));
                values.put("redemptionRate", cursor.getDouble(cursor.getColumnIndex("redemptionRate")));
                values.put("subscriptionRate", cursor.getDouble(cursor.getColumnIndex("subscriptionRate")));
                values.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
                values.put("accountID", accountIdMap.get(cursor.getLong(cursor.getColumnIndex("accountID"))));
                values.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
                accountBookDao.insertShareBookFund(values);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Same column set and mapping as importAccountStock, but for t_account_fund, written through
     * insertShareBookAccountFund.
     */
    public final void importAccountFund(SQLiteDatabase db) {
        accountBookDao.deleteShareBook("t_account_fund");
        Cursor cursor = null;

        try {
            String sql = "select * from t_account_fund";
            cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("institutionName", cursor.getString(cursor.getColumnIndex("institutionName")));
                values.put("redemptionRate", cursor.getDouble(cursor.getColumnIndex("redemptionRate")));
                values.put("subscriptionRate", cursor.getDouble(cursor.getColumnIndex("subscriptionRate")));
                values.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
                values.put("accountID", accountIdMap.get(cursor.getLong(cursor.getColumnIndex("accountID"))));
                values.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
                accountBookDao.insertShareBookAccountFund(values);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * accountID is translated. The ID returned by insertShareBookFundHolding is stored against the
     * source FID for importInvestFundRecord.
     */
    public final void importInvestFundHolding(SQLiteDatabase db) {
        accountBookDao.deleteShareBook("t_invest_fund_holding");
        Cursor cursor = null;

        try {
            String sql = "select * from t_invest_fund_holding";
            cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("accountID", accountIdMap.get(cursor.getLong(cursor.getColumnIndex("accountID"))));
                values.put("fundcode",cursor.getString(cursor.getColumnIndex("fundcode")));
                values.put("fundtype",cursor.getInt(cursor.getColumnIndex("fundtype")));
                values.put("shares",cursor.getDouble(cursor.getColumnIndex("shares")));
                values.put("amount",cursor.getDouble(cursor.getColumnIndex("amount")));
                values.put("providerName",cursor.getString(cursor.getColumnIndex("providerName")));
                values.put("memo",cursor.getString(cursor.getColumnIndex("memo")));
                values.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
                values.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
                this.investFundHoldingIdMap.put(cursor.getLong(cursor.getColumnIndex("FID")),accountBookDao.insertShareBookFundHolding(values));
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * accountID is translated. The ID returned by insertShareBookNotification is stored in
     * investStockHoldingIdMap for importInvestStockRecord.
     */
    public final void importInvestStockHolding(SQLiteDatabase db) {
        accountBookDao.deleteShareBook("t_invest_stock_holding");
        Cursor cursor = null;

        try {
            String sql = "select * from t_invest_stock_holding";
            cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("accountID", accountIdMap.get(cursor.getLong(cursor.getColumnIndex("accountID"))));
                values.put("stockcode",cursor.getString(cursor.getColumnIndex("stockcode")));
                values.put("shares",cursor.getDouble(cursor.getColumnIndex("shares")));
                values.put("amount",cursor.getDouble(cursor.getColumnIndex("amount")));
                values.put("providerName",cursor.getString(cursor.getColumnIndex("providerName")));
                values.put("memo",cursor.getString(cursor.getColumnIndex("memo")));
                values.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
                values.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
                investStockHoldingIdMap.put(cursor.getLong(cursor.getColumnIndex("FID")),accountBookDao.insertShareBookNotification(values));
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * holdingID and accountID are translated. transID is written with its source value, and
     * FSourceKey is copied, including keys that fillMissingSourceKeys set.
     */
    public final void importInvestFundRecord(SQLiteDatabase db) {
        accountBookDao.deleteShareBook("t_invest_fund_record");
        Cursor cursor = null;

        try {
            String sql = "select * from t_invest_fund_record";
            cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("holdingID", investFundHoldingIdMap.get(cursor.getLong(cursor.getColumnIndex("holdingID"))));
                values.put("accountID", accountIdMap.get(cursor.getLong(cursor.getColumnIndex("accountID"))));
                values.put("type",cursor.getInt(cursor.getColumnIndex("type")));
                values.put("shares",cursor.getDouble(cursor.getColumnIndex("shares")));
                values.put("amount",cursor.getDouble(cursor.getColumnIndex("amount")));
                values.put("price",cursor.getDouble(cursor.getColumnIndex("price")));
                values.put("tax",cursor.getDouble(cursor.getColumnIndex("tax")));
                values.put("sevenDaysIncome",cursor.getDouble(cursor.getColumnIndex("sevenDaysIncome")));
                values.put("realGain",cursor.getDouble(cursor.getColumnIndex("realGain")));
                values.put("transTime",cursor.getLong(cursor.getColumnIndex("transTime")));
                values.put("memo",cursor.getString(cursor.getColumnIndex("memo")));
                values.put("transID", cursor.getLong(cursor.getColumnIndex("transID")));
                values.put("FSourceKey",cursor.getString(cursor.getColumnIndex("FSourceKey")));
                values.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
                values.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
                accountBookDao.insertShareBookTemplate(values);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Mirrors importInvestFundRecord, with holdingID looked up in investStockHoldingIdMap and
     * extra fee columns.
     */
    public final void importInvestStockRecord(SQLiteDatabase db) {
        accountBookDao.deleteShareBook("t_invest_stock_record");
        Cursor cursor = null;

        try {
            String sql = "select * from t_invest_stock_record";
            cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("holdingID", investStockHoldingIdMap.get(cursor.getLong(cursor.getColumnIndex("holdingID"))));
                values.put("accountID", accountIdMap.get(cursor.getLong(cursor.getColumnIndex("accountID"))));
                values.put("type",cursor.getInt(cursor.getColumnIndex("type")));
                values.put("shares",cursor.getDouble(cursor.getColumnIndex("shares")));
                values.put("amount",cursor.getDouble(cursor.getColumnIndex("amount")));
                values.put("price",cursor.getDouble(cursor.getColumnIndex("price")));
                values.put("tax",cursor.getDouble(cursor.getColumnIndex("tax")));
                values.put("commision",cursor.getDouble(cursor.getColumnIndex("commision")));
                values.put("realGain",cursor.getDouble(cursor.getColumnIndex("realGain")));
                values.put("transTime",cursor.getLong(cursor.getColumnIndex("transTime")));
                values.put("transferFee",cursor.getDouble(cursor.getColumnIndex("transferFee")));
                values.put("otherFee",cursor.getDouble(cursor.getColumnIndex("otherFee")));
                values.put("totalFee",cursor.getDouble(cursor.getColumnIndex("totalFee")));
                values.put("memo",cursor.getString(cursor.getColumnIndex("memo")));
                values.put("transID", cursor.getLong(cursor.getColumnIndex("transID")));
                values.put("FSourceKey",cursor.getString(cursor.getColumnIndex("FSourceKey")));
                values.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
                values.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
                accountBookDao.insertShareBookRecent(values);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Fills investP2pHoldingIdMap with the IDs the DAO returns; this table has no account column
     * to translate.
     */
    public final void importInvestP2pHolding(SQLiteDatabase db) {
        accountBookDao.deleteShareBook("t_invest_p2p_holding");
        Cursor cursor = null;

        try {
            String sql = " select * from t_invest_p2p_holding";
            cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("theCode", cursor.getString(cursor.getColumnIndex("theCode")));
                values.put("theName", cursor.getString(cursor.getColumnIndex("theName")));
                values.put("theType",cursor.getInt(cursor.getColumnIndex("theType")));
                values.put("memo",cursor.getString(cursor.getColumnIndex("memo")));
                values.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
                values.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
                this.investP2pHoldingIdMap.put(cursor.getLong(cursor.getColumnIndex("FID")),accountBookDao.insertShareBookAclRole(values));
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Works in two passes. Rows go in with parentId still a source ID, then updateParentIds
     * rewrites it through investP2pRecordIdMap once every record has a new ID, the same pattern as
     * accounts and categories.
     */
    public final void importInvestP2pRecord(SQLiteDatabase db) {
        accountBookDao.deleteShareBook("t_invest_p2p_record");
        Cursor cursor = null;

        try {
            String sql = " select * from t_invest_p2p_record";
            cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("holdingId", investP2pHoldingIdMap.get(cursor.getLong(cursor.getColumnIndex("holdingId"))));
                values.put("accountId", accountIdMap.get(cursor.getLong(cursor.getColumnIndex("accountId"))));
                values.put("productName",cursor.getString(cursor.getColumnIndex("productName")));
                values.put("amount",cursor.getDouble(cursor.getColumnIndex("amount")));
                values.put("rate",cursor.getDouble(cursor.getColumnIndex("rate")));
                values.put("term",cursor.getInt(cursor.getColumnIndex("term")));
                values.put("unit",cursor.getInt(cursor.getColumnIndex("unit")));
                values.put("maturity",cursor.getLong(cursor.getColumnIndex("maturity")));
                values.put("theStatus",cursor.getInt(cursor.getColumnIndex("theStatus")));
                values.put("parentId",cursor.getLong(cursor.getColumnIndex("parentId")));
                values.put("memo",cursor.getString(cursor.getColumnIndex("memo")));
                values.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
                values.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
                this.investP2pRecordIdMap.put(cursor.getLong(cursor.getColumnIndex("FID")),accountBookDao.insertShareBookCorporation(values));
            }
        } finally {
            closeCursor(cursor);
        }

        updateParentIds("t_invest_p2p_record", "parentId", this.investP2pRecordIdMap);
    }

    public final void importPreference(SQLiteDatabase db) {
        accountBookDao.deleteShareBook("t_preference");
        Cursor cursor = null;

        try {
            String sql = "SELECT * FROM t_preference";
            cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                String key = cursor.getString(cursor.getColumnIndex("FKey"));
                // The value is read as text or blob and handed, with its key and the transaction,
                // account, category, tag and trading-entity maps, to
                // ImportDataHelper.convertPreferenceValue. The returned text, not the source
                // value, is stored.
                String value = ImportDataHelper.convertPreferenceValue(key, getStringOrBlob(cursor, "FValue"),
                        transactionIdMap, accountIdMap, categoryIdMap, tagIdMap, tradingEntityIdMap);

                ContentValues values = new ContentValues();
                values.put("FKey", key);
                values.put("FValue", value);
                values.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
                values.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
                accountBookDao.insertShareBookProperty(values);
            }
        } catch (Exception e) {
            TLog.error("", "book", "ImportShareDataServiceImpl", e);
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Copies key/value rows without the conversion that importPreference applies; FValue may be
     * text or a blob.
     */
    public final void importPreferenceIsolated(SQLiteDatabase db) {
        accountBookDao.deleteShareBook("t_preference_isolated");
        Cursor cursor = null;

        try {
            String sql = "SELECT * FROM t_preference_isolated";
            cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("FKey", cursor.getString(cursor.getColumnIndex("FKey")));
                values.put("FValue", getStringOrBlob(cursor, "FValue"));
                values.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
                values.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
                accountBookDao.insertShareBookAccount(values);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Copies exchange-rate rows as they are; there are no ID columns to translate.
     */
    public final void importExchange(SQLiteDatabase db) {
        accountBookDao.deleteShareBook("t_exchange");
        Cursor cursor = null;

        try {
            String sql = "select * from t_exchange";
            cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("sell", cursor.getString(cursor.getColumnIndex("sell")));
                values.put("buy", cursor.getString(cursor.getColumnIndex("buy")));
                values.put("rate", cursor.getDouble(cursor.getColumnIndex("rate")));
                values.put("manualSetting", cursor.getInt(cursor.getColumnIndex("manualSetting")));
                accountBookDao.insertShareBookCurrency(values);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    public final void importProfile(SQLiteDatabase db) {
        accountBookDao.deleteShareBook("t_profile");
        Cursor cursor = null;
        // 0 means no binding was read, and only a non-zero value is written to
        // AccountBookPreferences. With several profile rows, the last row read wins.
        long oldAccountBookId = 0L;

        try {
            String sql = "select * from t_profile";
            cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                String accountBookCurrencyCode = cursor.getString(cursor.getColumnIndex("defaultCurrencyCode"));
                ContentValues values = new ContentValues();
                values.put("weekStart", cursor.getInt(cursor.getColumnIndex("weekStart")));
                values.put("monthStart", cursor.getInt(cursor.getColumnIndex("monthStart")));
                values.put("defaultCurrencyCode", cursor.getString(cursor.getColumnIndex("defaultCurrencyCode")));
                values.put("tradingEntityPOID", cursor.getLong(cursor.getColumnIndex("tradingEntityPOID")));
                values.put("lastUpdateTime", cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
                accountBookDao.insertShareBookTag(values);
                // Runs once per profile row with that row's currency code, for the bridge's
                // account book, so with several rows the last code is the one left set.
                DefaultCurrencyCodeCache.getInstance(this.bridge.getAccountBook()).setCurrencyCodeAndUpdate(bridge, accountBookCurrencyCode);
                oldAccountBookId = cursor.getLong(cursor.getColumnIndex("syncAccountBookIDBind"));
            }
        } finally {
            // Done in finally, so a binding already read from a row is saved even if a later
            // statement throws.
            if (oldAccountBookId != 0L) {
                AccountBookPreferences.getInstance(bridge).setSyncAccountBookIdBind(oldAccountBookId);
            }
            closeCursor(cursor);
        }
    }

    /**
     * Calls deleteShareBook on each listed deletion-record table of the current book. The source
     * file's copies of these tables are never read.
     */
    public final void clearDeletedTables() {
        String[] sharedTables = {"t_deleted_account", "t_deleted_transaction", "t_deleted_category", "t_deleted_tag", "t_deleted_tradingEntity",
                "t_deleted_transaction_template", "t_trans_debt_delete", "t_trading_entity_debt_delete", "t_trans_debt_group_delete",
                "t_fund_holding_delete", "t_fund_trans_delete", "t_module_stock_holding_delete", "t_module_stock_trans_delete",
                "t_account_info_delete", "t_transaction_list_template_delete", "t_preference_delete", "t_acl_role_delete", "t_acl_link_user_role_delete",
                "t_acl_link_role_permission_delete", "t_budget_event_delete", "t_recurrence_rule_delete", "t_account_stock_delete", "t_account_fund_delete",
                "t_invest_stock_holding_delete", "t_invest_fund_holding_delete", "t_invest_stock_record_delete", "t_invest_fund_record_delete", "t_invest_p2p_holding_delete",
                "t_invest_p2p_record_delete", "t_preference_isolated_delete", "t_account_credit_card_delete"};

        for (String tableName : sharedTables) {
            accountBookDao.deleteShareBook(tableName);
        }
    }

    /**
     * Allocates fresh empty maps so that no entry from an earlier import carries over. importTag
     * and importTransaction may later swap two of them for presized ones.
     */
    public final void initIdMaps() {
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
     * Drops every map after an import. A table step that uses a map, called directly afterwards,
     * fails with NullPointerException on its first map access.
     */
    public final void clearIdMaps() {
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
     * 将逗号分隔的旧 ID 列表换成新 ID 列表；空值或 "all" 原样保留。
     */
    public final void putMappedIds(Cursor cursor, ContentValues values, String key, HashMap<Long, Long> map) {
        // The column may hold null, empty text, the word all, or comma-separated numeric source
        // IDs; the first three are written unchanged.
        String text = cursor.getString(cursor.getColumnIndex(key));

        if (!TextUtils.isEmpty(text) && !text.equals("all")) {
            StringBuilder builder = new StringBuilder();
            // Example with map {3→-1, 5→-2}: "3,5" becomes "-1,-2," in the builder, and the last
            // comma is cut, giving "-1,-2". A trailing comma adds no item, so "3,5," gives the
            // same result. An empty or spaced item such as "3,,5" or "3, 5" makes Long.parseLong
            // throw NumberFormatException, which ends importAll with false.
            String[] itemsArr = text.split(",");

            for (String item : itemsArr) {
                builder.append(map.get(Long.parseLong(item)));
                builder.append(',');
            }

            int builderLen = builder.length() - 1;

            values.put(key, builder.substring(0, builderLen));
        } else {
            values.put(key, text);
        }
    }

    public final void updateParentIds(String tableName, String parentIdFieldName, HashMap<Long, Long> map) {
        // An empty map means no rows were imported, so there is nothing to rewrite.
        int size = map.size();

        if (size == 0) {
            return;
        }

        // Table and column names are concatenated into the SQL text; only the new and old IDs are
        // bound as parameters.
        String sql = "update " + tableName + " set " + parentIdFieldName + "=? where " + parentIdFieldName + "=?";
        // Flattened as pairs in map iteration order, matching the bind order of new ID then old
        // ID. For example, map {7→-100, 9→-101} gives [-100, 7, -101, 9] with size 2, and the DAO
        // receives the pair count and the pair width 2 alongside the array.
        Long[] params = new Long[size * 2];
        int j = 0;

        for (Map.Entry<Long, Long> entry : map.entrySet()) {
            params[j++] = entry.getValue();
            params[j++] = entry.getKey();
        }

        accountBookDao.execShareStatement(sql, params, size, 2);
    }

    /**
     * On a windowed cursor it checks isBlob first: a blob is decoded as UTF-8, and a null or
     * zero-length blob gives null; any other value is read with getString. Every exception,
     * including the one from a missing column's index -1, is logged and turns into null, so one
     * unreadable value does not abort the row.
     */
    public final String getStringOrBlob(Cursor cursor, String columnName) {
        try {
            String result = null;

            if (cursor instanceof AbstractWindowedCursor) {
                AbstractWindowedCursor windowedCursor = (AbstractWindowedCursor) cursor;

                if (windowedCursor.isBlob(windowedCursor.getColumnIndex(columnName))) {
                    byte[] blob = windowedCursor.getBlob(windowedCursor.getColumnIndex(columnName));

                    if (blob != null && blob.length != 0) {
                        return new String(blob, "UTF-8");
                    } else {
                        return null;
                    }
                } else {
                    result = windowedCursor.getString(windowedCursor.getColumnIndex(columnName));
                }
            } else {
                result = cursor.getString(cursor.getColumnIndex(columnName));
            }

            return result;
        } catch (UnsupportedEncodingException e) {
            TLog.error("", "book", "ImportShareDataServiceImpl", e);
        } catch (UnsupportedOperationException e) {
            TLog.error("", "book", "ImportShareDataServiceImpl", e);
        } catch (Exception e) {
            TLog.error("", "book", "ImportShareDataServiceImpl", e);
        }

        return null;
    }

    /**
     * Accepts null and already-closed cursors, so finally blocks can call it after a cursor was
     * closed early, as fillMissingSourceKeys does.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Opens a share file by its absolute path and requests version Integer.MAX_VALUE, so
     * SQLiteOpenHelper calls onCreate when the stored version is 0 and onUpgrade for any lower
     * version. Both callbacks ignore the SQLite version numbers and upgrade from the
     * DataShareVersion kept in the file's t_property. After a successful callback,
     * SQLiteOpenHelper stores MAX_VALUE as the user version, so reopening the same file runs no
     * upgrade.
     */
    public static class ShareDatabaseHelper extends SQLiteOpenHelper {
        public final ShareMaintainUpgrade maintainUpgrade;

        public ShareDatabaseHelper(String path) {
            super(BaseApplication.context, path, null, Integer.MAX_VALUE);
            this.maintainUpgrade = new ShareMaintainUpgrade();
        }

        /**
         * Converts the stored DataShareVersion text through ShareMaintainUpgrade.getVersion; with
         * no such row, the result is Integer.MAX_VALUE. If t_property does not exist, rawQuery
         * throws SQLiteException.
         */
        public final int readDataShareVersion(SQLiteDatabase db) {
            Cursor cursor = null;
            int version;

            try {
                String sql = "select value from t_property where key = ?";
                cursor = db.rawQuery(sql, new String[]{"DataShareVersion"});
                if (cursor.moveToNext()) {
                    int index = cursor.getColumnIndex("value");
                    String value = cursor.getString(index);
                    version = this.maintainUpgrade.getVersion(value);
                } else {
                    version = Integer.MAX_VALUE;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return version;
        }

        /**
         * Same body as onUpgrade: the upgrade starts from the data version read from the file, not
         * from any SQLite version number.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            int fromVersion = readDataShareVersion(db);
            this.maintainUpgrade.upgrade(db, fromVersion);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            int fromVersion = readDataShareVersion(db);
            this.maintainUpgrade.upgrade(db, fromVersion);
        }
    }

}
