package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.collection.LongSparseArray;

import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.TransFilterParams;
import com.beltezo.data.db.dao.SortBy;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The loan rows of t_trans_debt: each links a transaction (FTrans) to the creditor or debtor
 * (t_tradingEntity) it is lent to or borrowed from. FDebtType (as the debt pages label them): 1
 * borrowed, 2 lent, 3 repaid, 4 collected, 5 and 6 the closing rows (2 - 4 - 5 is what the
 * corporation still owes the user, 1 - 3 - 6 what the user still owes it). The corporation stands
 * on the side of the loan's account (as the move-in lists read it: a transfer out of a liability
 * account is free without FBuyerDebt, one into a claims account without FSellerDebt): in
 * FBuyerDebt for types 1, 4 and 5 and in FSellerDebt for 2, 3 and 6. A row of PeriodRange:
 * finishTime FTrans, periodType FDebtType, periodStart FBuyerDebt, accountBookId FSellerDebt,
 * beginTime FID, syncTime FCreateTime, lastTime FLastModifyTime. A removed row is
 * copied to t_trans_debt_delete. The transaction's group (t_trans_debt_group.FTransGroup) labels
 * the rows of one loan.
 */
public class DebtDao extends SqlQueryHelper implements TransactionDebtRepository {
    public static final String CORP = "cast(case when d.FDebtType in (1, 4, 5) then d.FBuyerDebt else d.FSellerDebt end as integer)";
    public static final String AMOUNT = "(case when t.type in (1, 2, 8, 10) then t.sellerMoney else t.buyerMoney end)";
    public static final String ITEMS = "select d.FID as debtId, d.FTrans as transId, d.FDebtType as debtType, " + CORP + " as corpId,"
            + " t.tradeTime as tradeTime, t.memo as memo, " + AMOUNT + " as amount, g.FTransGroup as groupName,"
            + " t.buyerAccountPOID as outAccountId, t.sellerAccountPOID as inAccountId,"
            + " c.name as corpName, d.FCreateTime as createTime, d.FLastModifyTime as modifyTime,"
            + " t.type as transType, ao.name as outAccountName, ai.name as inAccountName"
            + " from t_trans_debt as d inner join t_transaction as t on t.transactionPOID = d.FTrans"
            + " left join t_tradingEntity as c on c.tradingEntityPOID = " + CORP
            + " left join t_account as ao on ao.accountPOID = t.buyerAccountPOID"
            + " left join t_account as ai on ai.accountPOID = t.sellerAccountPOID"
            + " left join t_trans_debt_group as g on g.FTrans = d.FTrans";
    public static final String SUMMARY = "select " + CORP + " as corpId, c.name as corpName, c.ordered as ordered, c.lastUpdateTime as corpTime, c.status as status,"
            + " sum(case when d.FDebtType = 2 then " + AMOUNT + " when d.FDebtType in (4, 5) then -" + AMOUNT + " else 0 end) as toReceive,"
            + " sum(case when d.FDebtType = 1 then " + AMOUNT + " when d.FDebtType in (3, 6) then -" + AMOUNT + " else 0 end) as toPay"
            + " from t_trans_debt as d inner join t_transaction as t on t.transactionPOID = d.FTrans"
            + " inner join t_tradingEntity as c on c.tradingEntityPOID = " + CORP;

    public DebtDao(SQLiteManager.OpenOptions openOptions) {
        super(openOptions);
    }

    public static String order(SortBy sortBy) {
        return sortBy == SortBy.SORT_BY_LAST_UPDATE_TIME ? " order by corpTime desc" : " order by ordered, corpId";
    }

    public List<DebtTransactionRow> queryItems(String where, String[] args) {
        List<DebtTransactionRow> items = new ArrayList<DebtTransactionRow>();
        Cursor cursor = null;
        try {
            cursor = rawQuery(ITEMS + " where 1 = 1" + where + " order by t.tradeTime desc, d.FID desc", args);
            while (cursor.moveToNext()) {
                DebtTransactionRow item = new DebtTransactionRow();
                item.openTime = cursor.getLong(cursor.getColumnIndex("transId"));
                item.type = cursor.getInt(cursor.getColumnIndex("debtType"));
                item.amount = getBigDecimal("amount", cursor);
                item.label = cursor.getString(cursor.getColumnIndex("groupName"));
                item.remark = cursor.getString(cursor.getColumnIndex("memo"));
                item.status = cursor.getInt(cursor.getColumnIndex("transType"));
                item.title = cursor.getString(cursor.getColumnIndex("outAccountName"));
                item.symbol = cursor.getString(cursor.getColumnIndex("inAccountName"));
                item.total = cursor.getLong(cursor.getColumnIndex("corpId"));
                item.quantity = cursor.getLong(cursor.getColumnIndex("debtId"));
                item.balance = cursor.getLong(cursor.getColumnIndex("tradeTime"));
                item.closeTime = cursor.getLong(cursor.getColumnIndex("outAccountId"));
                item.endTime = cursor.getLong(cursor.getColumnIndex("inAccountId"));
                item.updateTime = cursor.getLong(cursor.getColumnIndex("inAccountId"));
                items.add(item);
            }
        } finally {
            closeCursor(cursor);
        }
        return items;
    }

    /**
     * The same rows as creditor entries (the creditor screens' form), in the members LoanServiceImpl
     * reads as toItem reads a row: status the debt type, level the transaction type (rank),
     * createTime the trade time, updateTime / transTime the out / in account, version and title the
     * corporation; balance (what is left) 0: only the settled-debts list reads it.
     */
    public List<AccountBookEntry> queryEntries(String where, String[] args) {
        List<AccountBookEntry> entries = new ArrayList<AccountBookEntry>();
        for (DebtTransactionRow item : queryItems(where, args)) {
            AccountBookEntry entry = new AccountBookEntry();
            entry.setAccountId(item.total);
            entry.setVersion(item.total);
            entry.setCategoryId(item.openTime);
            entry.setStatus(item.type);
            entry.setLevel(item.status);
            entry.setAmount(item.amount);
            entry.setBalance(BigDecimal.ZERO);
            entry.setTitle(queryString("select name from t_tradingEntity where tradingEntityPOID = ?", new String[] { String.valueOf(item.total)}));
            entry.setNote(item.label);
            entry.setRemark(item.remark);
            entry.setCreateTime(item.balance);
            entry.setUpdateTime(item.closeTime);
            entry.setTransTime(item.endTime);
            entry.setSortOrder(item.quantity);
            entries.add(entry);
        }
        return entries;
    }

    /**
     * One summary per corporation: amount what is still to pay it, balance what it still owes,
     * checked when both are settled, status the corporation's own (1 hidden: the centres' hide
     * toggle saves it there).
     */
    public List<AmountSummary> querySummaries(String having, String[] args, SortBy sortBy) {
        return querySummaries("", having, args, sortBy);
    }

    public List<AmountSummary> querySummaries(String where, String having, String[] args, SortBy sortBy) {
        return readSummaries(SUMMARY + where + " group by corpId" + (having == null ? "" : " having " + having) + order(sortBy), args);
    }

    /** The summaries of a query that answers corpId, corpName, toPay, toReceive and status. */
    public List<AmountSummary> readSummaries(String sql, String[] args) {
        List<AmountSummary> result = new ArrayList<AmountSummary>();
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, args);
            while (cursor.moveToNext()) {
                AmountSummary summary = new AmountSummary();
                summary.setTime(cursor.getLong(cursor.getColumnIndex("corpId")));
                summary.setTitle(cursor.getString(cursor.getColumnIndex("corpName")));
                summary.setAmount(getBigDecimal("toPay", cursor));
                summary.setBalance(getBigDecimal("toReceive", cursor));
                summary.setChecked(summary.getAmount().signum() == 0 && summary.getBalance().signum() == 0);
                summary.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                result.add(summary);
            }
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    public static final String UNSETTLED = "(toPay <> 0 or toReceive <> 0)";
    public static final String SETTLED = "(toPay = 0 and toReceive = 0)";

    public PeriodRange readRow(Cursor cursor) {
        PeriodRange row = new PeriodRange();
        row.setBeginTime(cursor.getLong(cursor.getColumnIndex("FID")));
        row.setFinishTime(cursor.getLong(cursor.getColumnIndex("FTrans")));
        row.setPeriodType(cursor.getInt(cursor.getColumnIndex("FDebtType")));
        row.setPeriodStart(cursor.getLong(cursor.getColumnIndex("FBuyerDebt")));
        row.setAccountBookId(cursor.getLong(cursor.getColumnIndex("FSellerDebt")));
        row.setSyncTime(cursor.getLong(cursor.getColumnIndex("FCreateTime")));
        row.setLastTime(cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
        return row;
    }

    public List<PeriodRange> queryRows(String where, String[] args) {
        List<PeriodRange> rows = new ArrayList<PeriodRange>();
        Cursor cursor = null;
        try {
            cursor = rawQuery("select * from t_trans_debt" + where, args);
            while (cursor.moveToNext()) {
                rows.add(readRow(cursor));
            }
        } finally {
            closeCursor(cursor);
        }
        return rows;
    }

    /** Copies the rows of the transaction to t_trans_debt_delete, then removes them. */
    public boolean deleteByTrans(long transId) {
        String[] args = { String.valueOf(transId)};
        execSqlWithArgs("insert into t_trans_debt_delete select * from t_trans_debt where FTrans = ? and FID > 0", args);
        return delete("t_trans_debt", "FTrans = ?", args) > 0;
    }

    /** Takes the corporation off the loan rows and off the transactions that name it. */
    @Override
    public void clearCorporation(long corporationId) {
        String[] args = { String.valueOf(corporationId)};
        execSqlWithArgs("update t_trans_debt set FSellerDebt = 0 where FSellerDebt = ?", args);
        execSqlWithArgs("update t_trans_debt set FBuyerDebt = 0 where FBuyerDebt = ?", args);
        execSqlWithArgs("update t_transaction set relationUnitPOID = 0 where relationUnitPOID = ?", args);
    }

    @Override
    public int queryLoanType(long transId) {
        return queryInt("select FDebtType from t_trans_debt where FTrans = ?", new String[] { String.valueOf(transId)});
    }

    /** The entries of the corporation. */
    @Override
    public List<AccountBookEntry> listCategoriesOf(long id) {
        return queryEntries(" and " + CORP + " = ?", new String[] { String.valueOf(id)});
    }

    /** Links the transaction (id) to the loan group of the transaction otherId. */
    @Override
    public boolean belongsTo(long id, long otherId) {
        String group = queryString("select FTransGroup from t_trans_debt_group where FTrans = ?", new String[] { String.valueOf(otherId)});
        if (group == null || group.length() == 0) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("FTransGroup", group);
        values.put("FLastModifyTime", getCurrentTime());
        return update("t_trans_debt_group", values, "FTrans = ?", new String[] { String.valueOf(id)}) > 0;
    }

    /** The rows of one loan: the corporation's rows in the loan group of the transaction, or that transaction's row. */
    public static final String LOAN = " and " + CORP + " = ? and (d.FTrans = ? or g.FTransGroup in"
            + " (select FTransGroup from t_trans_debt_group where FTrans = ? and FTransGroup <> ''))";

    /** The entries of the loan of transaction id with the corporation otherId (as LendDetailActivity asks). */
    @Override
    public List<AccountBookEntry> listCategoriesBetween(long id, long otherId) {
        return queryEntries(LOAN, new String[] { String.valueOf(otherId), String.valueOf(id), String.valueOf(id)});
    }

    /** The entries of the corporation; flag keeps only its still open loans' rows (types 1 and 2). */
    @Override
    @Deprecated
    public List<AccountBookEntry> listCategoriesWithFlag(long id, boolean flag) {
        return queryEntries(" and " + CORP + " = ?" + (flag ? " and d.FDebtType in (1, 2)" : ""), new String[] { String.valueOf(id)});
    }

    /**
     * The loan service's step for a creditor whose accounts were edited (value its claims account,
     * otherValue its liability account; flag set for a row whose cash side is itself a claims or
     * liability account): the row keeps its type and its creditor (the corporation columns hold
     * creditors, as the move-in lists read them) and is marked changed; flag false leaves it as it is.
     */
    @Override
    public boolean updateAccount(long id, boolean flag, int mode, long value, long otherValue) {
        if (!flag) {
            return true;
        }
        ContentValues values = new ContentValues();
        values.put("FLastModifyTime", getCurrentTime());
        return update("t_trans_debt", values, "FTrans = ?", new String[] { String.valueOf(id)}) > 0;
    }

    @Override
    public boolean isInitialized() {
        return queryInt("select count(1) from t_trans_debt", null) > 0;
    }

    /** The loan rows of the corporation. */
    @Override
    public List<DebtTransactionRow> listSubTransactions(long id) {
        return queryItems(" and " + CORP + " = ?", new String[] { String.valueOf(id)});
    }

    /**
     * One summary per creditor (corporation type 3; the debt centre's list, reimbursement parties
     * left out) with loans; flag false leaves out the settled ones.
     */
    @Override
    public List<AmountSummary> listAccountsByOrder(boolean flag, SortBy sortBy) {
        return querySummaries(" where c.type = ?", flag ? null : UNSETTLED, new String[] {"3"}, sortBy);
    }

    /**
     * The book's creditors (corporation type 3), those without loan rows too, with their totals: the
     * ones the loans of an account (type its side, 1 liability / 2 claims, id the account, as the
     * move-in page asks) can be moved to.
     */
    @Override
    public List<CorporationVo> listCorporations(int type, long id) {
        List<CorporationVo> result = new ArrayList<CorporationVo>();
        for (AmountSummary summary : listAccountsSorted(3, true, SortBy.SORT_BY_ORDER)) {
            CorporationVo corporation = new CorporationVo();
            corporation.setId(summary.getTime());
            corporation.setName(summary.getTitle());
            corporation.setType(3);
            corporation.setTotalToPay(summary.getAmount().doubleValue());
            corporation.setTotalToReceive(summary.getBalance().doubleValue());
            result.add(corporation);
        }
        return result;
    }

    /** The entries of the corporations of this type (3 creditors, 4 reimbursement parties, as the loan service's callers pass it). */
    @Override
    public List<AccountBookEntry> listCategories(int type) {
        return queryEntries(" and c.type = ?", new String[] { String.valueOf(type)});
    }

    @Override
    public boolean existsBook(long id) {
        return countTransactions(id) > 0;
    }

    /** The row of the transaction id, or null. */
    @Override
    public PeriodRange getBook(long id) {
        List<PeriodRange> rows = queryRows(" where FTrans = ?", new String[] { String.valueOf(id)});
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public List<PeriodRange> listBooks() {
        return queryRows("", null);
    }

    /** The rows of the corporation. */
    @Override
    public int countTransactions(long id) {
        return queryInt("select count(1) from t_trans_debt as d where " + CORP + " = ?", new String[] { String.valueOf(id)});
    }

    @Override
    public LongSparseArray<Integer> countByIds(long[] ids) {
        LongSparseArray<Integer> counts = new LongSparseArray<Integer>(ids.length);
        for (long id : ids) {
            counts.put(id, countTransactions(id));
        }
        return counts;
    }

    @Override
    public long insertBook(PeriodRange book) {
        long id = generateNextId("t_trans_debt");
        long now = getCurrentTime();
        ContentValues values = new ContentValues();
        values.put("FID", id);
        values.put("FTrans", book.getFinishTime());
        values.put("FDebtType", book.getPeriodType());
        values.put("FBuyerDebt", book.getPeriodStart());
        values.put("FSellerDebt", book.getAccountBookId());
        values.put("FCreateTime", now);
        values.put("FLastModifyTime", now);
        values.put("clientID", id);
        insert("t_trans_debt", null, values);
        book.setBeginTime(id);
        return id;
    }

    /** Removes the row of the transaction id (copied to the delete table). */
    @Override
    public boolean isBookDeleted(long id) {
        return deleteByTrans(id);
    }

    /** The summary of the corporation id, or null when it has no loan rows. */
    @Override
    @Deprecated
    public AmountSummary getAccountById(long id) {
        List<AmountSummary> list = querySummaries("corpId = ?", new String[] { String.valueOf(id)}, SortBy.SORT_BY_ORDER);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public void saveBook(PeriodRange book) {
        ContentValues values = new ContentValues();
        values.put("FDebtType", book.getPeriodType());
        values.put("FBuyerDebt", book.getPeriodStart());
        values.put("FSellerDebt", book.getAccountBookId());
        values.put("FLastModifyTime", getCurrentTime());
        update("t_trans_debt", values, "FTrans = ?", new String[] { String.valueOf(book.getFinishTime())});
    }

    /**
     * Summaries of the corporations of this type; flag false leaves out the settled ones, flag true
     * also lists those without loan rows (zero sums, so settled as in querySummaries; their own
     * hidden status), as the centres' edit mode shows them to be deleted (a corporation is deletable
     * only without rows).
     */
    @Override
    @Deprecated
    public List<AmountSummary> listAccountsSorted(int type, boolean flag, SortBy sortBy) {
        List<AmountSummary> result = querySummaries(" where c.type = ?", flag ? null : UNSETTLED,
                new String[] { String.valueOf(type)}, sortBy);
        if (flag) {
            result.addAll(readSummaries("select c.tradingEntityPOID as corpId, c.name as corpName, c.status as status, c.ordered as ordered,"
                    + " c.lastUpdateTime as corpTime, 0 as toPay, 0 as toReceive from t_tradingEntity as c where c.type = ? and not exists"
                    + " (select 1 from t_trans_debt as d where " + CORP + " = c.tradingEntityPOID)" + order(sortBy),
                    new String[] { String.valueOf(type)}));
        }
        return result;
    }

    /** The rows of the loan of the corporation start that holds transaction end (as LendDetailPresenter asks). */
    @Override
    public List<DebtTransactionRow> listTransactionsByRange(long start, long end) {
        return queryItems(LOAN, new String[] { String.valueOf(start), String.valueOf(end), String.valueOf(end)});
    }

    /** The loan rows of the corporation id within the filter's trade times. */
    @Override
    public List<DebtTransactionRow> listTransactionsByFilter(long id, TransFilterParams params) {
        long begin = params == null ? 0 : params.getBeginTime();
        long end = params == null || params.getEndTime() <= 0 ? Long.MAX_VALUE : params.getEndTime();
        return queryItems(" and " + CORP + " = ? and t.tradeTime >= ? and t.tradeTime <= ?",
                new String[] { String.valueOf(id), String.valueOf(begin), String.valueOf(end)});
    }

    /** The transactions of the corporation (one per loan row). */
    @Override
    public int countAccounts(long id) {
        return countTransactions(id);
    }

    @Override
    public LongSparseArray<AmountSummary> getAccountMap() {
        LongSparseArray<AmountSummary> map = new LongSparseArray<AmountSummary>();
        for (AmountSummary summary : querySummaries(null, null, SortBy.SORT_BY_ORDER)) {
            map.put(summary.getTime(), summary);
        }
        return map;
    }

    /** Removes the loan rows of the corporation id (copied to the delete table); true when there were any. */
    @Override
    public boolean hasAccounts(long id) {
        String[] args = { String.valueOf(id)};
        String where = "(case when FDebtType in (1, 4, 5) then FBuyerDebt else FSellerDebt end) = ?";
        execSqlWithArgs("insert into t_trans_debt_delete select * from t_trans_debt where " + where + " and FID > 0", args);
        return delete("t_trans_debt", where, args) > 0;
    }
}
