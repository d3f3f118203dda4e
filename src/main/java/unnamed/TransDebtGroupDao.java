/*
 * Reads and writes t_trans_debt_group, mapping each row onto a PeriodStat whose fields double as
 * columns. The mapping is: updateTime to FID, startTime to FTrans, name to FTransGroup, endTime to
 * FGroupType, limit to FCreateTime, spent to FLastModifyTime, and syncTime to clientID. Writes
 * pass through insertDebtGroupRow and reads through readDebtGroup, so a column change must touch
 * both, along with the select lists in findAll and findById. Deleting copies the row into
 * t_trans_debt_group_delete before removing it. toMap and queryRecords report type-3 transactions
 * that carry no debt flag.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交易欠款群组表操作
 */
public class TransDebtGroupDao extends SqlQueryHelper implements TransactionDao6 {

    /**
     * Hands the open options to the superclass.
     */
    public TransDebtGroupDao(SQLiteManager.OpenOptions openOptions) {
        super(openOptions);
    }

    @Override
    public long insert12(PeriodStat entity) {
        // The next id for this table becomes the row's FID (updateTime). The same value is
        // returned and is also written as clientID by insertDebtGroupRow.
        long id = generateNextId("t_trans_debt_group");
        entity.setUpdateTime(id);
        // One timestamp fills both FCreateTime and FLastModifyTime, so a new row starts with equal
        // creation and modification times. Any values the caller set for these are overwritten.
        long currentTime = getCurrentTime();
        entity.setLimit(currentTime);
        entity.setSpent(currentTime);
        insertDebtGroupRow("t_trans_debt_group", entity);
        return id;
    }

    @Override
    public void deleteById(long id) {
        // findById matches on FTrans, so id here is a transaction id. The row found is then
        // archived and deleted by its own FID, and nothing happens when no row matches.
        PeriodStat entity = findById(id);
        if (entity != null) {
            deleteDebtGroupRow(entity);
        }
    }

    @Override
    public boolean updateName(long param1, String param2) {
        // Builds a partial entity holding only the transaction id (FTrans) and the new group name.
        // exists performs the UPDATE keyed on FTrans and returns true only if some row changed, so
        // the result is false when no row holds that transaction.
        PeriodStat entity = new PeriodStat();
        entity.setStartTime(param1);
        entity.setName(param2);
        return exists(entity);
    }

    /**
     * Removes every row whose FCreateTime equals id2. Each matching row is removed by its own FID.
     */
    @Override
    public void markDeleted(long id2) {
        // Loads the whole table and filters in memory on FCreateTime (limit). Each match is
        // archived and removed separately through deleteDebtGroupRow.
        List<PeriodStat> entities = findAll();
        for (PeriodStat entity : entities) {
            if (entity.getLimit() == id2) {
                deleteDebtGroupRow(entity);
            }
        }
    }

    @Override
    public Map<String, Object> toMap() {
        // creditList collects accounts whose group type is 2 and loanList those of type 1,
        // matching the two halves of the UNION below.
        List<AccountTransSummary> creditList = new ArrayList<>();
        List<AccountTransSummary> loanList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The buyer half counts type-3 transactions of accounts in group type 1 whose
            // FBuyerDebt is NULL or 0. The seller half does the same for group type 2 with
            // FSellerDebt. Group 14 is excluded from both halves. The LEFT JOIN keeps transactions
            // with no t_trans_debt row; those give NULL and still count. GROUP BY then folds each
            // account's rows into one count.
            cursor = rawQuery("SELECT " +
                    "   accountPOID, " +
                    "   accountName, " +
                    "   accountType, " +
                    "   count(transactionPOID) AS numOfMigrationTrans " +
                    "           FROM " +
                    "   ( " +
                    "       SELECT " +
                    "           account.accountPOID AS accountPOID, " +
                    "          account.name AS accountName, " +
                    "          accountGroup.type AS accountType, " +
                    "          trans.transactionPOID AS transactionPOID " +
                    "      FROM " +
                    "           t_account AS account " +
                    "       INNER JOIN t_account_group AS accountGroup ON accountGroup.accountGroupPOID = account.accountGroupPOID " +
                    "       INNER JOIN t_transaction AS trans ON trans.buyerAccountPOID = account.accountPOID " +
                    "       LEFT JOIN t_trans_debt AS debt ON debt.FTrans = trans.transactionPOID " +
                    "       WHERE " +
                    "           trans.type = 3 " +
                    "       AND accountGroup.type = 1 " +
                    "       AND accountGroup.accountGroupPOID != 14 " +
                    "       AND ( " +
                    "           debt.FBuyerDebt IS NULL " +
                    "           OR debt.FBuyerDebt = 0 " +
                    "       ) " +
                    "                 " +
                    "                       UNION ALL " +
                    "                       " +
                    "       SELECT " +
                    "           account.accountPOID AS accountPOID, " +
                    "           account.name AS accountName, " +
                    "           accountGroup.type AS accountType, " +
                    "           trans.transactionPOID AS transactionPOID " +
                    "       FROM " +
                    "           t_account AS account " +
                    "       INNER JOIN t_account_group AS accountGroup ON accountGroup.accountGroupPOID = account.accountGroupPOID " +
                    "       INNER JOIN t_transaction AS trans ON trans.sellerAccountPOID = account.accountPOID " +
                    "       LEFT JOIN t_trans_debt AS debt ON debt.FTrans = trans.transactionPOID " +
                    "       WHERE " +
                    "           trans.type = 3 " +
                    "       AND accountGroup.type = 2 " +
                    "       AND accountGroup.accountGroupPOID != 14 " +
                    "       AND ( " +
                    "           debt.FSellerDebt IS NULL " +
                    "           OR debt.FSellerDebt = 0 " +
                    "           ) " +
                    "   ) " +
                    "            GROUP BY " +
                    "   accountPOID", null);
            while (cursor.moveToNext()) {
                AccountTransSummary entity = new AccountTransSummary();
                // Columns are looked up by their aliases from the outer SELECT, so renaming an
                // alias in the SQL requires the same change here.
                long accountPOID = cursor.getLong(cursor.getColumnIndex("accountPOID"));
                String accountName = cursor.getString(cursor.getColumnIndex("accountName"));
                int accountType = cursor.getInt(cursor.getColumnIndex("accountType"));
                int migrationTransNum = cursor.getInt(cursor.getColumnIndex("numOfMigrationTrans"));
                entity.setAccountId(accountPOID);
                entity.setAccountName(accountName);
                entity.setTransCount(migrationTransNum);
                // The query only yields group type 1 or 2, so every row lands in exactly one of
                // the two lists.
                if (accountType == 1) {
                    loanList.add(entity);
                } else if (accountType == 2) {
                    creditList.add(entity);
                }
            }
        } finally {
            // Runs in finally, so the cursor is released even if reading a row throws.
            closeCursor(cursor);
        }
        // Both keys are always present, and an empty list means no account qualified;
        // creditAccounts holds type 2 and liabilityAccounts holds type 1.
        Map<String, Object> result = new HashMap<>();
        result.put("creditAccounts", creditList);
        result.put("liabilityAccounts", loanList);
        return result;
    }

    @Override
    public long insertOrReplace(PeriodStat periodStat) {
        // A fresh FID is generated on every call and returned. Unlike insert12, only
        // FLastModifyTime is stamped here, so FCreateTime keeps whatever limit the caller set.
        long id = generateNextId("t_trans_debt_group");
        periodStat.setUpdateTime(id);
        periodStat.setSpent(getCurrentTime());
        insertDebtGroupRow("t_trans_debt_group", periodStat);
        return id;
    }

    @Override
    public List<PeriodStat> findAll() {
        List<PeriodStat> results = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Reads every row with no filter or ORDER BY, so the list order is whatever SQLite
            // returns.
            cursor = rawQuery("select FID, FTrans, FTransGroup, FGroupType, FCreateTime, FLastModifyTime,clientID from t_trans_debt_group", null);
            while (cursor.moveToNext()) {
                results.add(readDebtGroup(cursor));
            }
        } finally {
            closeCursor(cursor);
        }
        return results;
    }

    @Override
    public PeriodStat findById(long id) {
        PeriodStat periodStat = null;
        String idStr = String.valueOf(id);
        String[] args = {idStr};
        Cursor cursor = null;
        try {
            // The filter is on FTrans, so the argument is a transaction id. If several rows share
            // it, each pass overwrites periodStat and the last one read is returned. The result is
            // null when none match.
            cursor = rawQuery("select FID, FTrans, FTransGroup, FGroupType, FCreateTime, FLastModifyTime,clientID from t_trans_debt_group where FTrans= ?",
                    args);
            while (cursor.moveToNext()) {
                periodStat = readDebtGroup(cursor);
            }
        } finally {
            closeCursor(cursor);
        }
        return periodStat;
    }

    @Override
    public List<StoredItem> queryRecords(long accountId, String currencyType) {
        List<StoredItem> bookList = new ArrayList<>();
        String accountIdStr = String.valueOf(accountId);
        // The argument order follows the placeholders: the target currency for each half's
        // exchange join, then the account id for the outer WHERE.
        String[] args = {currencyType, currencyType, accountIdStr};
        Cursor cursor = null;
        try {
            // Lists the same candidate transactions as toMap, but for one account and newest
            // first. Each half multiplies trans.buyerMoney by the t_exchange rate whose buy side
            // is the requested currency and whose sell side is the buyer account's currency, using
            // 1 when no rate row exists. For example, buyerMoney 200 with rate 0.5 gives 100, and
            // with no rate it stays 200. The buyer half tags rows with loanStatus 0 and the seller
            // half with 1.
            cursor = rawQuery("  SELECT " +
                    "       transactionPOID, buyerAccountName, sellerAccountName, tradeTime, money, loanStatus " +
                    "   FROM " +
                    "       ( " +
                    "           SELECT " +
                    "               trans.transactionPOID AS transactionPOID, " +
                    "               buyerAccount.accountPOID AS accountPOID, " +
                    "               buyerAccount.name AS buyerAccountName, " +
                    "               sellerAccount.name AS sellerAccountName, " +
                    "               trans.tradeTime AS tradeTime, " +
                    "               ( " +
                    "                   CASE " +
                    "                   WHEN e.rate IS NULL THEN " +
                    "                       1 " +
                    "                   ELSE " +
                    "                       e.rate " +
                    "                   END " +
                    "               ) * trans.buyerMoney AS money, " +
                    "               0 AS loanStatus " +
                    "           FROM " +
                    "               t_account AS buyerAccount " +
                    "           INNER JOIN t_account_group AS accountGroup ON accountGroup.accountGroupPOID = buyerAccount.accountGroupPOID " +
                    "           INNER JOIN t_transaction AS trans ON trans.buyerAccountPOID = buyerAccount.accountPOID " +
                    "           LEFT JOIN t_account AS sellerAccount ON trans.sellerAccountPOID = sellerAccount.accountPOID " +
                    "           LEFT JOIN t_exchange AS e ON ( " +
                    "                                           e.buy = ? " +
                    "                                           AND e.sell = buyerAccount.currencyType " +
                    "                                       ) " +
                    "           LEFT JOIN t_trans_debt AS debt ON debt.FTrans = trans.transactionPOID " +
                    "           WHERE " +
                    "               trans.type = 3 " +
                    "           AND accountGroup.type = 1 " +
                    "           AND accountGroup.accountGroupPOID != 14 " +
                    "           AND ( " +
                    "                   debt.FBuyerDebt IS NULL " +
                    "                   OR debt.FBuyerDebt = 0 " +
                    "               ) " +
                    "                                             " +
                    "                                   UNION ALL " +
                    "                                   " +
                    "                                   SELECT " +
                    "                trans.transactionPOID AS transactionPOID, " +
                    "                sellerAccount.accountPOID AS accountPOID, " +
                    "                buyerAccount.name AS buyerAccountName, " +
                    "                sellerAccount.name AS sellerAccountName, " +
                    "                trans.tradeTime AS tradeTime, " +
                    "               ( " +
                    "                   CASE " +
                    "                   WHEN e.rate IS NULL THEN " +
                    "                       1 " +
                    "                   ELSE " +
                    "                       e.rate " +
                    "                   END " +
                    "               ) * trans.buyerMoney AS money, " +
                    "               1 AS loanStatus " +
                    "           FROM " +
                    "               t_account AS sellerAccount " +
                    "           INNER JOIN t_account_group AS accountGroup ON accountGroup.accountGroupPOID = sellerAccount.accountGroupPOID " +
                    "           INNER JOIN t_transaction AS trans ON trans.sellerAccountPOID = sellerAccount.accountPOID " +
                    "           LEFT JOIN t_account AS buyerAccount ON trans.buyerAccountPOID = buyerAccount.accountPOID " +
                    "           LEFT JOIN t_exchange AS e ON ( " +
                    "                                           e.buy = ? " +
                    "                                           AND e.sell = buyerAccount.currencyType " +
                    "                                       ) " +
                    "           LEFT JOIN t_trans_debt AS debt ON debt.FTrans = trans.transactionPOID " +
                    "           WHERE " +
                    "               trans.type = 3 " +
                    "           AND accountGroup.type = 2 " +
                    "           AND accountGroup.accountGroupPOID != 14 " +
                    "           AND ( " +
                    "                   debt.FSellerDebt IS NULL " +
                    "                   OR debt.FSellerDebt = 0 " +
                    "               ) " +
                    "       ) " +
                    "   WHERE " +
                    "       accountPOID = ? " +
                    "   ORDER BY tradeTime DESC", args);
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex("transactionPOID"));
                // The counterpart account comes from a LEFT JOIN, so the seller name in buyer
                // rows, or the buyer name in seller rows, can be null.
                String title = cursor.getString(cursor.getColumnIndex("buyerAccountName"));
                String subtitle = cursor.getString(cursor.getColumnIndex("sellerAccountName"));
                long date = cursor.getLong(cursor.getColumnIndex("tradeTime"));
                double amount = cursor.getDouble(cursor.getColumnIndex("money"));
                int loanStatus = cursor.getInt(cursor.getColumnIndex("loanStatus"));
                StoredItem item = new StoredItem();
                item.setId(id);
                item.setTitle(title);
                item.setDescription(subtitle);
                item.setCreatedTime(date);
                // The converted amount is carried in the ratio field.
                item.setRatio(amount);
                // Seller-side rows (loanStatus 1) are marked enabled and buyer-side rows disabled.
                boolean isLoan = loanStatus == 1;
                item.setEnabled(isLoan);
                bookList.add(item);
            }
        } finally {
            closeCursor(cursor);
        }
        return bookList;
    }

    @Override
    public boolean exists(PeriodStat entity) {
        // A null entity yields false without touching the database.
        if (entity == null) {
            return false;
        } else {
            // Stamps spent with the current time before writing, so the caller's object carries
            // the new FLastModifyTime afterwards.
            entity.setSpent(getCurrentTime());
            ContentValues values = new ContentValues();
            values.put("FTransGroup", entity.getName());
            values.put("FLastModifyTime", entity.getSpent());
            // Updates every row whose FTrans equals startTime. The affected-row count decides the
            // result, so true means at least one row changed.
            int result = update("t_trans_debt_group",
                    values,
                    "FTrans = ?",
                    new String[]{String.valueOf(entity.getStartTime())});
            return result > 0;
        }
    }

    public final void insertDebtGroupRow(String table, PeriodStat debtGroup) {
        // FID comes from updateTime and is reused as clientID below.
        long id = debtGroup.getUpdateTime();
        ContentValues values = new ContentValues();
        values.put("FID", id);
        values.put("FTrans", debtGroup.getStartTime());
        values.put("FTransGroup", debtGroup.getName());
        values.put("FGroupType", debtGroup.getEndTime());
        values.put("FCreateTime", debtGroup.getLimit());
        values.put("FLastModifyTime", debtGroup.getSpent());
        // ContentValues keeps one value per key, so this branch replaces the put above. A positive
        // spent is kept, and zero or less becomes the current time.
        if (debtGroup.getSpent() > 0) {
            values.put("FLastModifyTime", debtGroup.getSpent());
        } else {
            values.put("FLastModifyTime", getCurrentTime());
        }
        values.put("clientID", id);
        // The same layout serves the live table and the t_trans_debt_group_delete archive,
        // depending on table.
        insert(table, null, values);
    }

    public final void deleteDebtGroupRow(PeriodStat debtGroup) {
        // The FID is captured as a string before spent is changed below.
        String idStr = String.valueOf(debtGroup.getUpdateTime());
        String[] args = {idStr};
        // Zeroing spent makes the archived copy get the current time as FLastModifyTime; it also
        // changes the caller's entity.
        debtGroup.setSpent(0);
        // Rows whose FID is 0 or less are deleted without an archive copy.
        if (debtGroup.getUpdateTime() > 0) {
            insertDebtGroupRow("t_trans_debt_group_delete", debtGroup);
        }
        delete("t_trans_debt_group", "FID=?", args);
    }

    /**
     * Indexes are looked up by name, so column order is free. The cursor must still include all
     * seven columns that findAll and findById select.
     */
    public final PeriodStat readDebtGroup(Cursor cursor) {
        PeriodStat entity = new PeriodStat();

        long updateTime = cursor.getLong(cursor.getColumnIndex("FID"));
        entity.setUpdateTime(updateTime);

        long startTime = cursor.getLong(cursor.getColumnIndex("FTrans"));
        entity.setStartTime(startTime);

        String name = cursor.getString(cursor.getColumnIndex("FTransGroup"));
        entity.setName(name);

        long endTime = cursor.getLong(cursor.getColumnIndex("FGroupType"));
        entity.setEndTime(endTime);

        long limit = cursor.getLong(cursor.getColumnIndex("FCreateTime"));
        entity.setLimit(limit);

        long spent = cursor.getLong(cursor.getColumnIndex("FLastModifyTime"));
        entity.setSpent(spent);

        long syncTime = cursor.getLong(cursor.getColumnIndex("clientID"));
        entity.setSyncTime(syncTime);
        return entity;
    }
}
