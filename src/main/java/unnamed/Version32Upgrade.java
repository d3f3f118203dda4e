/*
 * Upgrades the database to Version32. It adds usedCount columns to three deleted-item tables and
 * calls executeStep(11). It then deletes every transaction of type 4 to 7 after copying it into
 * t_deleted_transaction, and creates a "存折" account if no account has that name. Each deletion
 * goes through backupAndDeleteTransaction, which backs the row up first and then removes it along
 * with its project-category map rows. New account ids are read from t_id_seed, which is then
 * incremented, and the id is negated.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 升级数据库到 Version32
 */
public class Version32Upgrade extends BaseDatabaseUpgrade {

    public static boolean upgrade(SQLiteDatabase database) {
        Version32Upgrade version32Upgrade = new Version32Upgrade();
        version32Upgrade.setDatabase(database);
        return version32Upgrade.runUpgrade();
    }

    @Override
    public boolean runUpgrade() {
        LogHelper.logMessage("", "base", "DatabaseUpgrade32", "upgrade database to Version32");
        // Existing rows get usedCount 0 from the column default.
        db.execSQL("alter table t_deleted_account add column usedCount integer default 0");
        db.execSQL("alter table t_deleted_category add column usedCount integer default 0");
        db.execSQL("alter table t_deleted_tradingEntity add column usedCount integer default 0");

        executeStep(11);

        // 删除类型为 4、5、6、7 的流水
        List<Long> transactionIds = getTransactionIdsByType();
        for (long id : transactionIds) {
            deleteTransaction(id);
        }

        // 新建存折账户
        if (!accountExists("存折")) {
            // The second argument becomes accountGroupPOID in insertAccount.
            insertAccount("存折", 6);
        }
        LogHelper.logMessage("", "base", "DatabaseUpgrade32", "upgrade database to Version32 success");

        return true;
    }

    // 新建一个账户
    public final void insertAccount(String accountName, int type) {
        // The column values are: the negated seed id, the name, tradingEntityPOID −3, a fixed
        // lastUpdateTime of 1293811200000, the type as accountGroupPOID, and
        // DateUtil.getTimeBucket() as ordered. The name is concatenated straight into the SQL
        // literal.
        String sb = " values(" + nextAccountId() + ",'" + accountName + "',-3,1293811200000," + type + ","
                + DateUtil.getTimeBucket() + ")";

        db.execSQL("insert into t_account(accountPOID,name,tradingEntityPOID,lastUpdateTime,accountGroupPOID,ordered)" + sb);
    }

    public final long backupAndDeleteTransaction(long transactionRowId, String where, String[] selectionArgs) {
        // The backup has to come first because it reads the row from t_transaction. Once the row
        // is deleted, there is nothing left to copy.
        backupTransaction(transactionRowId);

        long rowCount = getDatabase().delete("t_transaction", where, selectionArgs);
        // Map rows are removed by id whether or not the transaction delete matched anything.
        getDatabase().delete("t_transaction_projectcategory_map", "transactionPOID = ?", new String[]{String.valueOf(transactionRowId)});

        return rowCount;
    }

    /**
     * 删除指定 ID 的交易数据
     *
     * @param rowId 需要删除的交易数据的 ID
     * @return 当删除成功的时候返回true，其他返回false
     */
    public boolean deleteTransaction(long rowId) {
        // Returns true only when at least one t_transaction row had this id.
        long deleteRows = backupAndDeleteTransaction(rowId, "transactionPOID = ?", new String[]{String.valueOf(rowId)});

        return deleteRows > 0;
    }

    public final long nextAccountId() {
        // If no t_account seed row exists, idSeed stays −1 and the method returns 1. The update
        // then changes no rows.
        long idSeed = -1;

        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select idSeed from t_id_seed where tableName = 't_account'", null);
            if (cursor.moveToFirst()) {
                idSeed = cursor.getLong(cursor.getColumnIndex("idSeed"));
            }
        } finally {
            DbIdGenerator.closeQuietly(cursor);
        }

        // The seed is read before it is incremented. With seed 57, this call returns −57 and
        // leaves the stored seed at 58.
        db.execSQL("update t_id_seed set idSeed=idSeed+1 where tableName='t_account'");

        return 0 - idSeed;
    }

    public final List<Long> getTransactionIdsByType() {
        // The types array has a single "1", matching the single selected column, so that column is
        // read with getLong.
        List<Map<String, String>> queryResults = queryRows(
                "select transactionPOID from t_transaction where type in(4,5, 6,7)"
                , new String[]{"1"});
        List<Long> transactionIds = new ArrayList<>();
        for (Map<String, String> queryResult : queryResults) {
            // queryRows stores keys in lower case, so the key is lower-cased here too.
            String value = queryResult.get("transactionPOID".toLowerCase());
            // An empty value becomes id 0 instead of throwing in Long.valueOf.
            if (TextUtils.isEmpty(value)) {
                value = "0";
            }
            transactionIds.add(Long.valueOf(value));
        }

        return transactionIds;
    }

    public final boolean accountExists(String accountName) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select accountPOID from t_account where name= ?", new String[]{accountName});
            // Only the row count matters, so the name must match exactly.
            return cursor.getCount() > 0;
        } finally {
            DbIdGenerator.closeQuietly(cursor);
        }
    }

    /**
     * Runs sql with no bind arguments. Each row becomes a map from a lower-cased column name,
     * passed through StringUtils5.substringAfterDot, to a string value. types[i] picks getLong for
     * "1", getDouble for "2" and getString for anything else. types must have at least as many
     * entries as there are columns, or an ArrayIndexOutOfBoundsException follows.
     */
    public final List<Map<String, String>> queryRows(String sql, String[] types) {
        List<Map<String, String>> queryResults = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            int fieldCount = 0;
            while (cursor.moveToNext()) {
                // The column count is read once, on the first row, and reused for every later row.
                // A query with no rows returns an empty list.
                if (fieldCount == 0) {
                    fieldCount = cursor.getColumnCount();
                }
                Map<String, String> queryFieldPair = new HashMap<>(fieldCount);
                for (int i = 0; i < fieldCount; i++) {
                    String valueString;
                    String type = types[i];
                    if (type.equals("1")) {
                        long valueInt = cursor.getLong(i);
                        valueString = StringUtils5.toTrimmedString(valueInt);
                    } else if (type.equals("2")) {
                        double valueDouble = cursor.getDouble(i);
                        valueString = StringUtils5.toTrimmedString(valueDouble);
                    } else {
                        valueString = StringUtils5.toTrimmedString(cursor.getString(i));
                    }

                    String queryFieldString = StringUtils5.substringAfterDot(cursor.getColumnName(i).toLowerCase());
                    queryFieldPair.put(queryFieldString, valueString);
                }
                queryResults.add(queryFieldPair);
            }
        } catch (SQLiteException e) {
            // The exception is logged and rethrown so the caller sees the failure. The cursor is
            // still closed in finally.
            LogHelper.logCaught("", "base", "DatabaseUpgrade32", e);
            throw e;
        } finally {
            DbIdGenerator.closeQuietly(cursor);
        }
        // Reached only on success, so failing SQL is logged through the catch instead.
        LogHelper.logMessage("", "base", "DatabaseUpgrade32", "sql = " + sql);
        return queryResults;
    }


    /**
     * Copies the t_transaction row with this id into t_deleted_transaction. If no row matches, the
     * loop body never runs and nothing is inserted.
     */
    public final void backupTransaction(long id) {
        Cursor cursor = null;
        try {
            String selectSQL = " select transactionPOID, createdTime, modifiedTime, tradeTime, memo, photoName, type, creatorTradingEntityPOID, modifierTradingEntityPOID, " +
                    " buyerAccountPOID, sellerAccountPOID, lastUpdateTime , photoNeedUpload, buyerCategoryPOID , buyerMoney , sellerCategoryPOID , sellerMoney , relationUnitPOID " +
                    "from t_transaction where transactionPOID = ?";
            cursor = getDatabase().rawQuery(selectSQL, new String[]{String.valueOf(id)});


            while (cursor.moveToNext()) {
                long transactionId = id;
                long createdTime = cursor.getLong(cursor.getColumnIndex("createdTime"));
                long modifiedTime = cursor.getLong(cursor.getColumnIndex("modifiedTime"));
                long tradeTime = cursor.getLong(cursor.getColumnIndex("tradeTime"));
                String memo = cursor.getString(cursor.getColumnIndex("memo"));
                String photoName = cursor.getString(cursor.getColumnIndex("photoName"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                long creatorTradingEntityId = cursor.getLong(cursor.getColumnIndex("creatorTradingEntityPOID"));
                long modifierTradingEntityId = cursor.getLong(cursor.getColumnIndex("modifierTradingEntityPOID"));
                long buyerAccountId = cursor.getLong(cursor.getColumnIndex("buyerAccountPOID"));
                long sellerAccountId = cursor.getLong(cursor.getColumnIndex("sellerAccountPOID"));
                long buyerCategoryId = cursor.getLong(cursor.getColumnIndex("buyerCategoryPOID"));
                long sellerCategoryId = cursor.getLong(cursor.getColumnIndex("sellerCategoryPOID"));
                double buyerMoney = cursor.getDouble(cursor.getColumnIndex("buyerMoney"));
                double sellerMoney = cursor.getDouble(cursor.getColumnIndex("sellerMoney"));
                long relationUnitPOID = cursor.getLong(cursor.getColumnIndex("relationUnitPOID"));

                // 11 is only an initial capacity; more than 11 values are put and still fit.
                ContentValues values = new ContentValues(11);
                values.put("transactionPOID", transactionId);
                values.put("createdTime", createdTime);
                values.put("modifiedTime", modifiedTime);
                values.put("tradeTime", tradeTime);
                values.put("memo", memo);
                values.put("photoName", photoName);
                // photoNeedUpload is always 0 in the copy, lastUpdateTime is replaced by
                // getUpdateTime(), and ffrom is set to GlobalSettings.userId. The other fields
                // keep their source values.
                values.put("photoNeedUpload", 0);
                values.put("type", type);
                values.put("creatorTradingEntityPOID", creatorTradingEntityId);
                values.put("modifierTradingEntityPOID", modifierTradingEntityId);
                values.put("buyerAccountPOID", buyerAccountId);
                values.put("sellerAccountPOID", sellerAccountId);
                values.put("lastUpdateTime", getUpdateTime());
                values.put("ffrom", GlobalSettings.userId);
                values.put("buyerCategoryPOID", buyerCategoryId);
                values.put("sellerCategoryPOID", sellerCategoryId);
                // Money goes through String.valueOf before BigDecimal so the decimal text is kept.
                // For example, 0.1 becomes BigDecimal 0.1, not the exact binary value that new
                // BigDecimal(0.1) would give. MoneyFormatUtil then rounds it, and it is stored as
                // text.
                values.put("buyerMoney", String.valueOf(MoneyFormatUtil.roundBigDecimal(new BigDecimal(String.valueOf(buyerMoney)))));
                values.put("sellerMoney", String.valueOf(MoneyFormatUtil.roundBigDecimal(new BigDecimal(String.valueOf(sellerMoney)))));
                values.put("relationUnitPOID", relationUnitPOID);

                getDatabase().insert("t_deleted_transaction", null, values);
            }
        } finally {
            DbIdGenerator.closeQuietly(cursor);
        }
    }

}
