package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;

import com.beltezo.book.db.model.TransFilterParams;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The t_transaction DAO of one book database. A payout (type 0) is written on the buyer columns
 * (buyerAccountPOID, sellerCategoryPOID, buyerMoney), an income (type 1) on the seller columns
 * (sellerAccountPOID, buyerCategoryPOID, sellerMoney); the legs of a transfer (types 2 and 3)
 * share their relation. Project and member links stand in t_transaction_projectcategory_map
 * (type 1 project, type 2 member). A removed row is copied to t_deleted_transaction first, so sync
 * can send the removal.
 *
 * The thirteen-value filters take, in this order: begin and end trade time, trans types, first
 * level category ids, second level category ids, account ids, member ids, project ids,
 * corporation ids, memo, min amount, max amount, keyword (the order every caller passes them in,
 * as TransMultiEditPresenter and HomePageDataFetcher do; TransFilterParams' fields); a null or empty
 * array, a null string, or a time of 0 or less, leaves that condition out.
 */
public class TransactionDaoImpl extends SqlQueryHelper implements TransactionDao2 {

    public static final String SELECT_FULL = "select t.*,"
            + " c.name as categoryName, c.iconName as categoryIconName, c.parentCategoryPOID as categoryParentId,"
            + " ba.name as buyerAccountName, ba.currencyType as buyerCurrencyType, ba.balance as buyerBalance, ba.accountGroupPOID as buyerGroupId,"
            + " sa.name as sellerAccountName, sa.currencyType as sellerCurrencyType, sa.balance as sellerBalance, sa.accountGroupPOID as sellerGroupId,"
            + " corp.name as corpName, corp.type as corpType, corp.status as corpStatus, corp.ordered as corpOrdered,"
            + " p.tagPOID as projectId, p.name as projectName, p.iconName as projectIconName, p.ordered as projectOrdered, p.status as projectStatus,"
            + " m.tagPOID as memberId, m.name as memberName, m.iconName as memberIconName, m.ordered as memberOrdered, m.status as memberStatus"
            + " from t_transaction as t"
            + " left join t_category as c on c.categoryPOID = (case when t.type = 1 then t.buyerCategoryPOID else t.sellerCategoryPOID end)"
            + " left join t_account as ba on ba.accountPOID = t.buyerAccountPOID"
            + " left join t_account as sa on sa.accountPOID = t.sellerAccountPOID"
            + " left join t_tradingEntity as corp on corp.tradingEntityPOID = t.relationUnitPOID"
            + " left join t_transaction_projectcategory_map as pm on pm.transactionPOID = t.transactionPOID and pm.type = 1"
            + " left join t_tag as p on p.tagPOID = pm.projectCategoryPOID"
            + " left join t_transaction_projectcategory_map as mm on mm.transactionPOID = t.transactionPOID and mm.type = 2"
            + " left join t_tag as m on m.tagPOID = mm.projectCategoryPOID";

    /** The amount of a row in its own account's money: seller money for the in types, else buyer money. */
    public static final String AMOUNT = "(case when t.type in (1, 2, 8, 10) then t.sellerMoney else t.buyerMoney end)";

    public TransactionDaoImpl(SQLiteManager.OpenOptions openOptions) {
        super(openOptions);
    }

    /** One placeholder per id; the ids go to the query's arguments (see ids). */
    public static String join(long[] ids) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            sb.append(i > 0 ? ",?" : "?");
        }
        return sb.toString();
    }

    /** Whether a filter array picks anything: a null or empty one (a template's "all") leaves its condition out. */
    public static boolean any(long[] ids) {
        return ids != null && ids.length > 0;
    }

    /** Appends the ids to the arguments, in the order of their placeholders. */
    public static List<String> ids(List<String> args, long[] ids) {
        for (long id : ids) {
            args.add(String.valueOf(id));
        }
        return args;
    }

    public static String money(double value) {
        return new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String accountIn(long[] ids, List<String> args) {
        ids(ids(args, ids), ids);
        String in = join(ids);
        return " and (t.buyerAccountPOID in (" + in + ") or t.sellerAccountPOID in (" + in + "))";
    }

    /** Appends the conditions of the thirteen-value filter (see the class comment) to where. */
    public static void appendFilter(StringBuilder where, List<String> args, long begin, long end,
                                    long[] transTypes, long[] categoryIds, long[] secondCategoryIds,
                                    long[] accountIds, long[] memberIds, long[] projectIds,
                                    long[] corporationIds, String memo, String minAmount,
                                    String maxAmount, String keyword) {
        if (begin > 0) {
            where.append(" and t.tradeTime >= ?");
            args.add(String.valueOf(begin));
        }
        if (end > 0) {
            where.append(" and t.tradeTime <= ?");
            args.add(String.valueOf(end));
        }
        if (any(transTypes)) {
            where.append(" and t.type in (").append(join(transTypes)).append(")");
            ids(args, transTypes);
        }
        if (any(categoryIds)) {
            where.append(" and c.parentCategoryPOID in (").append(join(categoryIds)).append(")");
            ids(args, categoryIds);
        }
        if (any(secondCategoryIds)) {
            where.append(" and c.categoryPOID in (").append(join(secondCategoryIds)).append(")");
            ids(args, secondCategoryIds);
        }
        if (any(accountIds)) {
            where.append(accountIn(accountIds, args));
        }
        if (any(projectIds)) {
            where.append(" and cast(ifnull(p.tagPOID, 0) as integer) in (").append(join(projectIds)).append(")");
            ids(args, projectIds);
        }
        if (any(corporationIds)) {
            where.append(" and t.relationUnitPOID in (").append(join(corporationIds)).append(")");
            ids(args, corporationIds);
        }
        if (any(memberIds)) {
            where.append(" and cast(ifnull(m.tagPOID, 0) as integer) in (").append(join(memberIds)).append(")");
            ids(args, memberIds);
        }
        if (!TextUtils.isEmpty(keyword)) {
            where.append(" and (t.memo like ? or c.name like ? or corp.name like ? or p.name like ? or m.name like ?)");
            for (int i = 0; i < 5; i++) {
                args.add("%" + keyword + "%");
            }
        }
        if (!TextUtils.isEmpty(memo)) {
            where.append(" and t.memo like ?");
            args.add("%" + memo + "%");
        }
        if (!TextUtils.isEmpty(minAmount)) {
            where.append(" and cast(").append(AMOUNT).append(" as real) >= ?");
            args.add(minAmount);
        }
        if (!TextUtils.isEmpty(maxAmount)) {
            where.append(" and cast(").append(AMOUNT).append(" as real) <= ?");
            args.add(maxAmount);
        }
    }

    public static void appendFilter(StringBuilder where, List<String> args, TransFilterParams params) {
        appendFilter(where, args, params.getBeginTime(), params.getEndTime(), params.getTransTypes(),
                params.getCategoryIds(), params.getSecondLevelCategoryIds(), params.getAccountIds(),
                params.getMemberIds(), params.getProjectIds(), params.getCorporationIds(),
                params.getMemo(), params.getMinAmount(), params.getMaxAmount(), params.getKeyword());
        if (params.getBeginCreateTime() > 0) {
            where.append(" and t.createdTime >= ?");
            args.add(String.valueOf(params.getBeginCreateTime()));
        }
        if (params.getEndCreateTime() > 0) {
            where.append(" and t.createdTime <= ?");
            args.add(String.valueOf(params.getEndCreateTime()));
        }
        if (params.getIncludeTransIds() != null) {
            where.append(" and t.transactionPOID in (").append(join(params.getIncludeTransIds())).append(")");
            ids(args, params.getIncludeTransIds());
        }
        if (params.getExcludeTransIds() != null) {
            where.append(" and t.transactionPOID not in (").append(join(params.getExcludeTransIds())).append(")");
            ids(args, params.getExcludeTransIds());
        }
        if (params.getUnSelectedAccountIds() != null) {
            String in = join(params.getUnSelectedAccountIds());
            ids(ids(args, params.getUnSelectedAccountIds()), params.getUnSelectedAccountIds());
            where.append(" and t.buyerAccountPOID not in (").append(in).append(") and t.sellerAccountPOID not in (").append(in).append(")");
        }
    }

    public static TransactionQuery3 readTag(Cursor cursor, String prefix, int tagType) {
        TransactionQuery3 tag = new TransactionQuery3(cursor.getLong(cursor.getColumnIndex(prefix + "Id")),
                cursor.getString(cursor.getColumnIndex(prefix + "Name")), tagType);
        tag.setType(cursor.getInt(cursor.getColumnIndex(prefix + "Ordered")));
        tag.setStatus(cursor.getInt(cursor.getColumnIndex(prefix + "Status")));
        tag.setMemo(cursor.getString(cursor.getColumnIndex(prefix + "IconName")));
        return tag;
    }

    public static TransSummary readAccount(Cursor cursor, long id, String prefix) {
        TransSummary account = new TransSummary(id);
        account.setAccountName(cursor.getString(cursor.getColumnIndex(prefix + "AccountName")));
        account.setCategoryName(cursor.getString(cursor.getColumnIndex(prefix + "CurrencyType")));
        account.setTotalAmount(cursor.getDouble(cursor.getColumnIndex(prefix + "Balance")));
        account.setTypedEntry(AccountGroupCache.getEntry(cursor.getLong(cursor.getColumnIndex(prefix + "GroupId"))));
        return account;
    }

    /** One row of SELECT_FULL. */
    public static TransactionRow readRow(Cursor cursor) {
        TransactionRow record = new TransactionRow();
        record.setId(cursor.getLong(cursor.getColumnIndex("transactionPOID")));
        record.setType(cursor.getInt(cursor.getColumnIndex("type")));
        record.setTradeTime(cursor.getLong(cursor.getColumnIndex("tradeTime")));
        record.setCreateTime(cursor.getLong(cursor.getColumnIndex("createdTime")));
        record.setModifyTime(cursor.getLong(cursor.getColumnIndex("modifiedTime")));
        record.setMemo(StringUtils5.toTrimmedString(cursor.getString(cursor.getColumnIndex("memo"))));
        record.setPhotoName(StringUtils5.toTrimmedString(cursor.getString(cursor.getColumnIndex("photoName"))));
        record.setCost(cursor.getDouble(cursor.getColumnIndex("buyerMoney")));
        record.setCurrencyCost(cursor.getDouble(cursor.getColumnIndex("sellerMoney")));
        record.setTransNumber(cursor.getString(cursor.getColumnIndex("relation")));
        record.setSourceKey(cursor.getString(cursor.getColumnIndex("FSourceKey")));
        record.setExtraInfo(cursor.getString(cursor.getColumnIndex("photos")));
        long outId = cursor.getLong(cursor.getColumnIndex("buyerAccountPOID"));
        long inId = cursor.getLong(cursor.getColumnIndex("sellerAccountPOID"));
        record.setOutAccount(readAccount(cursor, outId, "buyer"));
        record.setInAccount(readAccount(cursor, inId, "seller"));
        record.currencyType = cursor.getString(cursor.getColumnIndex(
                record.getType() == 0 || record.getType() == 3 ? "buyerCurrencyType" : "sellerCurrencyType"));
        record.setOutCategoryId(cursor.getLong(cursor.getColumnIndex("sellerCategoryPOID")));
        record.setInCategoryId(cursor.getLong(cursor.getColumnIndex("buyerCategoryPOID")));
        Attachment category = new Attachment(cursor.getString(cursor.getColumnIndex("categoryName")));
        category.setTransId(record.getType() == 1 ? record.inCategoryId : record.outCategoryId);
        category.setTimestamp(cursor.getLong(cursor.getColumnIndex("categoryParentId")));
        category.setNote(cursor.getString(cursor.getColumnIndex("categoryIconName")));
        record.category = category;
        BookInfo corporation = new BookInfo();
        corporation.setId(cursor.getLong(cursor.getColumnIndex("relationUnitPOID")));
        corporation.setName(cursor.getString(cursor.getColumnIndex("corpName")));
        corporation.setType(cursor.getInt(cursor.getColumnIndex("corpType")));
        corporation.setStatus(cursor.getInt(cursor.getColumnIndex("corpStatus")));
        corporation.ordered = cursor.getInt(cursor.getColumnIndex("corpOrdered"));
        record.setCorporation(corporation);
        record.setProject(readTag(cursor, "project", 1));
        record.setMember(readTag(cursor, "member", 2));
        return record;
    }

    public List<TransactionRow> queryRows(String where, List<String> args, String tail) {
        List<TransactionRow> result = new ArrayList<TransactionRow>();
        Cursor cursor = null;
        try {
            cursor = rawQuery(SELECT_FULL + " where 1 = 1" + where + (tail == null ? " order by t.tradeTime desc, t.transactionPOID desc" : tail),
                    args == null ? null : args.toArray(new String[0]));
            while (cursor.moveToNext()) {
                result.add(readRow(cursor));
            }
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    public TransactionRow queryRow(String where, String... args) {
        List<String> list = new ArrayList<String>();
        for (String arg : args) {
            list.add(arg);
        }
        List<TransactionRow> rows = queryRows(where, list, " limit 1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    public List<Long> queryIds(String sql, String[] args) {
        List<Long> ids = new ArrayList<Long>();
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, args);
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } finally {
            closeCursor(cursor);
        }
        return ids;
    }

    /** Income and payout of the rows matching where, under the keys the callers read. */
    public HashMap<String, BigDecimal> summarize(String where, List<String> args) {
        HashMap<String, BigDecimal> result = new HashMap<String, BigDecimal>();
        result.put("incomeAmount", BigDecimal.ZERO);
        result.put("payoutAmount", BigDecimal.ZERO);
        String sql = "select sum(case when t.type = 1 then t.sellerMoney else 0 end) as incomeAmount,"
                + " sum(case when t.type = 0 then t.buyerMoney else 0 end) as payoutAmount"
                + " from (" + SELECT_FULL.replace("select t.*,", "select t.transactionPOID as tid,") + " where 1 = 1" + where + ") as f"
                + " inner join t_transaction as t on t.transactionPOID = f.tid";
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, args.toArray(new String[0]));
            if (cursor.moveToFirst()) {
                result.put("incomeAmount", getBigDecimal("incomeAmount", cursor));
                result.put("payoutAmount", getBigDecimal("payoutAmount", cursor));
            }
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    /** Copies the row to t_deleted_transaction, then removes it and its links. */
    public int deleteRow(long id) {
        String[] args = { String.valueOf(id)};
        execSqlWithArgs("delete from t_deleted_transaction where transactionPOID = ?", args);
        execSqlWithArgs("insert into t_deleted_transaction (transactionPOID, createdTime, modifiedTime, tradeTime, memo, photoName,"
                + " photoNeedUpload, type, creatorTradingEntityPOID, modifierTradingEntityPOID, buyerAccountPOID, sellerAccountPOID,"
                + " lastUpdateTime, buyerCategoryPOID, sellerCategoryPOID, buyerMoney, sellerMoney, relationUnitPOID, ffrom, photos, FSourceKey)"
                + " select transactionPOID, createdTime, modifiedTime, tradeTime, memo, photoName, 0, type, creatorTradingEntityPOID,"
                + " modifierTradingEntityPOID, buyerAccountPOID, sellerAccountPOID, ?, buyerCategoryPOID, sellerCategoryPOID, buyerMoney,"
                + " sellerMoney, relationUnitPOID, ffrom, photos, FSourceKey from t_transaction where transactionPOID = ?",
                new Object[] { getCurrentTime(), id});
        delete("t_transaction_projectcategory_map", "transactionPOID = ?", args);
        return delete("t_transaction", "transactionPOID = ?", args);
    }

    public double sum(String sql, Object... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return queryDouble(sql, args);
    }

    @Override
    public long getMaxId() {
        return queryLong("select max(transactionPOID) from t_transaction", null);
    }

    @Override
    public TransactionRow getTransactionById(long id) {
        return queryRow(" and t.transactionPOID = ?", String.valueOf(id));
    }

    /** The row that carries this relation (the number shared by the legs of a transfer). */
    @Override
    public TransactionRow findTransactionByUuid(String uuid) {
        return queryRow(" and t.relation = ?", uuid);
    }

    /** The row that carries this source key. */
    @Override
    public TransactionRow findTransactionByKey(String key) {
        return queryRow(" and t.FSourceKey = ?", key);
    }

    @Override
    public boolean existsById(long id) {
        return queryInt("select count(1) from t_transaction where transactionPOID = ?", new String[] { String.valueOf(id)}) > 0;
    }

    /** Moves the row to a new trade time. */
    @Override
    public void updateBookTime(long bookId, long newTime) {
        execSqlWithArgs("update t_transaction set tradeTime = ?, lastUpdateTime = ? where transactionPOID = ?",
                new Object[] { newTime, getCurrentTime(), bookId});
    }

    /** True when the id stands in the recycle table and no longer in t_transaction. */
    @Override
    public boolean isDeleted(long transId) {
        String[] args = { String.valueOf(transId)};
        return !existsById(transId)
                && queryInt("select count(1) from t_deleted_transaction where transactionPOID = ?", args) > 0;
    }

    @Override
    public void markDeleted(long[] ids) {
        for (long id : ids) {
            deleteRow(id);
        }
    }

    /** Puts rows of the recycle table back into t_transaction. */
    @Override
    public void restore(long[] ids) {
        for (long id : ids) {
            if (existsById(id)) {
                continue;
            }
            execSqlWithArgs("insert into t_transaction (transactionPOID, createdTime, modifiedTime, tradeTime, memo, photoName,"
                    + " photoNeedUpload, type, creatorTradingEntityPOID, modifierTradingEntityPOID, buyerAccountPOID, sellerAccountPOID,"
                    + " lastUpdateTime, buyerCategoryPOID, sellerCategoryPOID, buyerMoney, sellerMoney, relationUnitPOID, ffrom, photos, FSourceKey)"
                    + " select transactionPOID, createdTime, modifiedTime, tradeTime, memo, photoName, photoNeedUpload, type,"
                    + " creatorTradingEntityPOID, modifierTradingEntityPOID, buyerAccountPOID, sellerAccountPOID, ?, buyerCategoryPOID,"
                    + " sellerCategoryPOID, buyerMoney, sellerMoney, relationUnitPOID, ffrom, photos, FSourceKey"
                    + " from t_deleted_transaction where transactionPOID = ?", new Object[] { getCurrentTime(), id});
            delete("t_deleted_transaction", "transactionPOID = ?", new String[] { String.valueOf(id)});
        }
    }

    @Override
    public List<TransactionRow> queryAllByFilter(TransFilterParams params) {
        StringBuilder where = new StringBuilder();
        List<String> args = new ArrayList<String>();
        appendFilter(where, args, params);
        return queryRows(where.toString(), args, null);
    }

    @Override
    public List<TransactionRow> queryPage(TransFilterParams params, int pageSize, int pageIndex) {
        StringBuilder where = new StringBuilder();
        List<String> args = new ArrayList<String>();
        appendFilter(where, args, params);
        return queryRows(where.toString(), args, " order by t.tradeTime desc, t.transactionPOID desc limit "
                + pageSize + " offset " + ((long) pageIndex * pageSize));
    }

    /** As queryAllByFilter, cut to the filter's limit count when it has one. */
    @Override
    public List<TransactionRow> queryFilteredList(TransFilterParams filters) {
        StringBuilder where = new StringBuilder();
        List<String> args = new ArrayList<String>();
        appendFilter(where, args, filters);
        return queryRows(where.toString(), args, " order by t.tradeTime desc, t.transactionPOID desc"
                + (filters.getLimitCount() > 0 ? " limit " + filters.getLimitCount() : ""));
    }

    @Override
    public List<TransactionRow> queryTransactionsByKeyword(String keyword) {
        StringBuilder where = new StringBuilder();
        List<String> args = new ArrayList<String>();
        appendFilter(where, args, 0, 0, null, null, null, null, null, null, null, null, null, null, keyword);
        return queryRows(where.toString(), args, null);
    }

    /**
     * Per trade day (DateUtil.formatDate of the trade time) between year and month taken as the
     * begin and end trade time: "incomeAmount" (type 1) and "payoutAmount" (type 0).
     */
    @Override
    public HashMap<String, HashMap<String, BigDecimal>> queryBalanceByAccount(long year, long month) {
        HashMap<String, HashMap<String, BigDecimal>> result = new HashMap<String, HashMap<String, BigDecimal>>();
        Cursor cursor = null;
        try {
            cursor = rawQuery("select type, tradeTime, buyerMoney, sellerMoney from t_transaction"
                    + " where type in (0, 1) and tradeTime >= ? and tradeTime <= ?", new String[] { String.valueOf(year), String.valueOf(month)});
            while (cursor.moveToNext()) {
                String day = DateUtil.formatDate(cursor.getLong(1));
                HashMap<String, BigDecimal> sums = result.get(day);
                if (sums == null) {
                    sums = new HashMap<String, BigDecimal>();
                    sums.put("incomeAmount", BigDecimal.ZERO);
                    sums.put("payoutAmount", BigDecimal.ZERO);
                    result.put(day, sums);
                }
                if (cursor.getInt(0) == 1) {
                    sums.put("incomeAmount", sums.get("incomeAmount").add(getBigDecimal("sellerMoney", cursor)));
                } else {
                    sums.put("payoutAmount", sums.get("payoutAmount").add(getBigDecimal("buyerMoney", cursor)));
                }
            }
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    @Override
    public HashMap<String, BigDecimal> summarizeAmounts(long startTime, long endTime, long[] bookIds, long[] sellerIds,
                                                       long[] purchaserIds, long[] typeIds, long[] accountIds,
                                                       long[] projectIds, long[] merchantIds, String extra1,
                                                       String extra2, String extra3, String extra4) {
        StringBuilder where = new StringBuilder();
        List<String> args = new ArrayList<String>();
        appendFilter(where, args, startTime, endTime, bookIds, sellerIds, purchaserIds, typeIds, accountIds,
                projectIds, merchantIds, extra1, extra2, extra3, extra4);
        return summarize(where.toString(), args);
    }

    /** Rows of the account extra traded between start and end. */
    @Override
    public List<TransactionRow> queryTransactionsBetweenTimes(long start, long end, long extra) {
        List<String> args = new ArrayList<String>();
        args.add(String.valueOf(start));
        args.add(String.valueOf(end));
        return queryRows(" and t.tradeTime >= ? and t.tradeTime <= ?" + accountIn(new long[] { extra}, args), args, null);
    }

    /** The first limit rows traded from start on, oldest first. */
    @Override
    public List<TransactionRow> queryTransactionsBetween(long start, long limit) {
        List<String> args = new ArrayList<String>();
        args.add(String.valueOf(start));
        return queryRows(" and t.tradeTime >= ?", args, " order by t.tradeTime, t.transactionPOID limit " + limit);
    }

    /** The thirteen-value filter with the trans types first and the times after them. */
    @Override
    public List<TransactionRow> queryTransactionsWithOptions(long[] typeIds, long startTime, long endTime, long[] accountIds,
                                                          long[] merchantIds, long[] ids1, long[] projectIds,
                                                          long[] categoryIds, long[] ids2, String tag1, String tag2,
                                                          String status2, String status1) {
        return queryTransactionsFiltered(startTime, endTime, typeIds, accountIds, merchantIds, ids1, projectIds,
                categoryIds, ids2, tag1, tag2, status2, status1);
    }

    @Override
    public List<TransactionRow> queryTransactionsInRange(long startTime, long endTime) {
        List<String> args = new ArrayList<String>();
        args.add(String.valueOf(startTime));
        args.add(String.valueOf(endTime));
        return queryRows(" and t.tradeTime >= ? and t.tradeTime <= ?", args, null);
    }

    @Override
    public List<TransactionRow> queryTransactions(TransFilterParams params) {
        return queryAllByFilter(params);
    }

    /** Earliest and latest trade time, of the account bookId when it is above 0, else of all rows. */
    @Override
    public Pair<Long, Long> getTimeRange(long bookId) {
        String where = bookId > 0 ? " where buyerAccountPOID = ? or sellerAccountPOID = ?" : "";
        String[] args = bookId > 0 ? new String[] { String.valueOf(bookId), String.valueOf(bookId) } : null;
        long first = queryLong("select min(tradeTime) from t_transaction" + where, args);
        long last = queryLong("select max(tradeTime) from t_transaction" + where, args);
        return new Pair<Long, Long>(first, last);
    }

    @Override
    public List<TransactionRow> queryTransactionsFiltered(long startTime, long endTime, long[] bookIds, long[] authorIds,
                                                       long[] payerIds, long[] categoryIds, long[] accountIds,
                                                       long[] projectIds, long[] tagIds, String key1, String key2,
                                                       String key3, String key4) {
        StringBuilder where = new StringBuilder();
        List<String> args = new ArrayList<String>();
        appendFilter(where, args, startTime, endTime, bookIds, authorIds, payerIds, categoryIds, accountIds,
                projectIds, tagIds, key1, key2, key3, key4);
        return queryRows(where.toString(), args, null);
    }

    /** Sum of the rows of type flag traded between start and end. */
    @Override
    public double sumCategory(int flag, long startTime, long endTime) {
        return sum("select sum" + AMOUNT + " as total from t_transaction as t where t.type = ? and t.tradeTime >= ? and t.tradeTime <= ?",
                flag, startTime, endTime);
    }

    @Override
    public int countAll() {
        return queryInt("select count(1) from t_transaction", null);
    }

    /** Sum of the rows of type behaviorId of account accountType2 traded between start and end. */
    @Override
    public double sumAmount(int behaviorId, int accountType1, long startTime, long endTime, long accountType2) {
        List<String> args = new ArrayList<String>();
        args.add(String.valueOf(behaviorId));
        args.add(String.valueOf(startTime));
        args.add(String.valueOf(endTime));
        return sum("select sum" + AMOUNT + " as total from t_transaction as t where t.type = ? and t.tradeTime >= ? and t.tradeTime <= ?"
                + accountIn(new long[] { accountType2}, args), args.toArray());
    }

    @Override
    public int countByFilter(TransFilterParams params) {
        StringBuilder where = new StringBuilder();
        List<String> args = new ArrayList<String>();
        appendFilter(where, args, params);
        String sql = "select count(1) from (" + SELECT_FULL + " where 1 = 1" + where + ")";
        return queryInt(sql, args.toArray(new String[0]));
    }

    @Override
    public List<TransactionRow> queryTransactionsByFilters(long limit, long offset, long[] bookIds, long[] typeIds,
                                                        long[] accountIds, long[] projectIds, long[] merchantIds,
                                                        long[] categoryIds, long[] currencies, String extra1,
                                                        String extra2, String extra3, String extra4) {
        return queryTransactionsFiltered(limit, offset, bookIds, typeIds, accountIds, projectIds, merchantIds,
                categoryIds, currencies, extra1, extra2, extra3, extra4);
    }

    /** The columns of the row that insertRecord and update write. */
    public ContentValues toValues(TransactionRow record, long now) {
        ContentValues values = new ContentValues();
        values.put("modifiedTime", record.getModifyTime() > 0 ? record.getModifyTime() : now);
        values.put("tradeTime", record.getTradeTime());
        values.put("type", record.getType());
        values.put("memo", record.getMemo());
        values.put("photoName", record.getPhotoName());
        values.put("photoNeedUpload", TextUtils.isEmpty(record.getPhotoName()) ? 0 : 1);
        values.put("relation", record.getTransNumber());
        values.put("FSourceKey", record.getSourceKey());
        values.put("ffrom", record.getSourceName() == null ? "" : record.getSourceName());
        values.put("photos", record.getExtraInfo());
        values.put("modifierTradingEntityPOID", -3);
        values.put("buyerAccountPOID", record.getOutAccount() == null ? 0 : record.getOutAccount().getAccountId());
        values.put("sellerAccountPOID", record.getInAccount() == null ? 0 : record.getInAccount().getAccountId());
        values.put("sellerCategoryPOID", record.outCategoryId);
        values.put("buyerCategoryPOID", record.inCategoryId);
        values.put("buyerMoney", money(record.getCost()));
        values.put("sellerMoney", money(record.getCurrencyCost()));
        values.put("relationUnitPOID", record.getCorporation() == null ? 0 : record.getCorporation().getId());
        values.put("lastUpdateTime", now);
        return values;
    }

    public void addLinks(long id, TransactionRow record) {
        if (record.getProject() != null && record.getProject().getId() != 0) {
            addProjectLink(id, record.getProject().getId());
        }
        if (record.getMember() != null && record.getMember().getId() != 0) {
            addMemberLink(id, record.getMember().getId());
        }
    }

    /** Writes the row under a new id with its project and member links; returns the id. */
    @Override
    public long insertRecord(TransactionRow record) {
        long id = nextId("t_transaction");
        long now = getCurrentTime();
        ContentValues values = toValues(record, now);
        values.put("transactionPOID", id);
        values.put("createdTime", record.getCreateTime() > 0 ? record.getCreateTime() : now);
        values.put("creatorTradingEntityPOID", -3);
        insert("t_transaction", null, values);
        addLinks(id, record);
        record.setId(id);
        return id;
    }

    @Override
    public boolean update(TransactionRow record) {
        int rows = update("t_transaction", toValues(record, getCurrentTime()), "transactionPOID = ?",
                new String[] { String.valueOf(record.getId())});
        if (rows > 0) {
            addLinks(record.getId(), record);
        }
        return rows > 0;
    }

    @Override
    public List<TransactionRow> listByTransNumber(String transNumber) {
        List<String> args = new ArrayList<String>();
        args.add(transNumber);
        return queryRows(" and t.relation = ?", args, null);
    }

    public void addLink(long transId, long tagId, int type) {
        ContentValues link = new ContentValues();
        link.put("transactionPOID", transId);
        link.put("projectCategoryPOID", tagId);
        link.put("type", type);
        insert("t_transaction_projectcategory_map", null, link);
    }

    @Override
    public void addProjectLink(long transId, long projectId) {
        addLink(transId, projectId, 1);
    }

    @Override
    public void addMemberLink(long transId, long memberId) {
        addLink(transId, memberId, 2);
    }

    @Override
    public void deleteProjectLinks(long transId) {
        delete("t_transaction_projectcategory_map", "transactionPOID = ?", new String[] { String.valueOf(transId)});
    }

    @Override
    public Pair<Long, Long> getAccountIds(long transId) {
        Cursor cursor = null;
        try {
            cursor = rawQuery("select buyerAccountPOID, sellerAccountPOID from t_transaction where transactionPOID = ?",
                    new String[] { String.valueOf(transId)});
            return cursor.moveToFirst() ? new Pair<Long, Long>(cursor.getLong(0), cursor.getLong(1)) : null;
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public int getTransactionTypeCount() {
        return queryInt("select count(distinct type) from t_transaction", null);
    }

    /** Total of the rows of the type traded between beginTime and endTime (the home boards' income/payout). */
    @Override
    public double sumAmount(int type, long beginTime, long endTime) {
        return sum("select sum" + AMOUNT + " as total from t_transaction as t where t.type = ? and t.tradeTime >= ? and t.tradeTime <= ?",
                type, beginTime, endTime);
    }

    /** Removes the rows and their links without a copy in the recycle table. */
    @Override
    public void deleteByIds(long[] ids) {
        String in = join(ids);
        Object[] args = ids(new ArrayList<String>(), ids).toArray();
        execSqlWithArgs("delete from t_transaction_projectcategory_map where transactionPOID in (" + in + ")", args);
        execSqlWithArgs("delete from t_transaction where transactionPOID in (" + in + ")", args);
    }

    /** Starts the write bracket that the callers close with endTransaction. */
    @Override
    public void closeDatabase() {
        beginTransaction();
    }

    /** Ids of the rows of the account bookId. */
    @Override
    public List<Long> queryIdsByBook(long bookId) {
        String id = String.valueOf(bookId);
        return queryIds("select transactionPOID from t_transaction where buyerAccountPOID = ? or sellerAccountPOID = ?",
                new String[] { id, id});
    }

    @Override
    public List<Long> queryAllIds() {
        return queryIds("select transactionPOID from t_transaction", null);
    }

    @Override
    public List<Long> queryDuplicateIds() {
        return queryIds("select t.transactionPOID from t_transaction t where exists (select 1 from t_transaction d"
                + " where d.transactionPOID > t.transactionPOID and d.type = t.type and d.tradeTime = t.tradeTime"
                + " and d.createdTime = t.createdTime and d.buyerAccountPOID = t.buyerAccountPOID"
                + " and d.sellerAccountPOID = t.sellerAccountPOID and d.buyerCategoryPOID = t.buyerCategoryPOID"
                + " and d.sellerCategoryPOID = t.sellerCategoryPOID and d.buyerMoney = t.buyerMoney"
                + " and d.sellerMoney = t.sellerMoney and ifnull(d.memo, '') = ifnull(t.memo, ''))", null);
    }

    @Override
    public List<TransactionRow> queryByCategory(long categoryId) {
        List<String> args = new ArrayList<String>();
        args.add(String.valueOf(categoryId));
        args.add(String.valueOf(categoryId));
        return queryRows(" and (t.buyerCategoryPOID = ? or t.sellerCategoryPOID = ?)", args, null);
    }

    @Override
    public List<TransactionRow> queryByAccount(long sellerId) {
        List<String> args = new ArrayList<String>();
        return queryRows(accountIn(new long[] { sellerId}, args), args, null);
    }

    /** Payout (flag 0) or income (flag 1) booked on the corporation between start and end. */
    @Override
    public double sumAmountByFlag(int flag, long startTime, long endTime, long begNum) {
        return sum("select sum" + AMOUNT + " as total from t_transaction as t where t.type = ? and t.relationUnitPOID = ?"
                + " and t.tradeTime >= ? and t.tradeTime <= ?", flag, startTime, endTime, begNum);
    }

    /** Removes every row of the account bookId (copied to the recycle table). */
    @Override
    public void deleteBook(long bookId) {
        for (long id : queryIdsByBook(bookId)) {
            deleteRow(id);
        }
    }

    @Override
    public void deleteById(long id) {
        deleteRow(id);
    }

    @Override
    public long getLatestTimestamp() {
        return queryLong("select max(tradeTime) from t_transaction", null);
    }

    /** Payout (flag 0) or income (flag 1) on the second level category between start and end. */
    @Override
    public double sumAmountByType(int flag, long startTime, long endTime, long begNum) {
        return sum("select sum" + AMOUNT + " as total from t_transaction as t where t.type = ?"
                + " and (case when t.type = 1 then t.buyerCategoryPOID else t.sellerCategoryPOID end) = ?"
                + " and t.tradeTime >= ? and t.tradeTime <= ?", flag, startTime, endTime, begNum);
    }

    @Override
    public List<Map<String, String>> queryAllMaps() {
        return queryList("select transactionPOID, type, tradeTime, buyerAccountPOID, sellerAccountPOID, buyerMoney, sellerMoney,"
                + " relation from t_transaction", new String[] { "1", "1", "1", "1", "1", "2", "2", "0"}, null);
    }

    /**
     * Pairs of rows that record the same trade on the two accounts startTime (slave) and endTime
     * (master): same type, trade time and amounts.
     */
    @Override
    public List<Map<String, String>> queryMapsBetween(long startTime, long endTime) {
        String s = String.valueOf(startTime);
        String m = String.valueOf(endTime);
        return queryList("select s.transactionPOID as slaveTransactionPOID, m.transactionPOID as masterTransactionPOID"
                + " from t_transaction as s inner join t_transaction as m on s.type = m.type and s.tradeTime = m.tradeTime"
                + " and s.buyerMoney = m.buyerMoney and s.sellerMoney = m.sellerMoney and s.transactionPOID <> m.transactionPOID"
                + " where (s.buyerAccountPOID = ? or s.sellerAccountPOID = ?) and (m.buyerAccountPOID = ? or m.sellerAccountPOID = ?)",
                new String[] { "1", "1"}, new String[] { s, s, m, m});
    }

    @Override
    public boolean isEmpty() {
        return countAll() == 0;
    }

    /** Used amount of an account budget: the payouts of the accounts between start and end. */
    @Override
    public double sumAmountByCategories(long[] categoryIds, int flag, long startTime, long endTime) {
        if (categoryIds.length == 0) {
            return 0;
        }
        List<String> args = ids(new ArrayList<String>(), categoryIds);
        args.add(String.valueOf(startTime));
        args.add(String.valueOf(endTime));
        return sum("select sum(t.buyerMoney) as total from t_transaction as t where t.type = 0 and t.buyerAccountPOID in ("
                + join(categoryIds) + ") and t.tradeTime >= ? and t.tradeTime <= ?", args.toArray());
    }

    @Override
    public int countByCategory(long categoryId) {
        String id = String.valueOf(categoryId);
        return queryInt("select count(1) from t_transaction where buyerCategoryPOID = ? or sellerCategoryPOID = ?", new String[] { id, id});
    }

    @Override
    public int countById(long id) {
        return queryInt("select count(1) from t_transaction where transactionPOID = ?", new String[] { String.valueOf(id)});
    }

    /** Total of an account budget: the incomes of the accounts between start and end. */
    @Override
    public double sumAmountByAccounts(long[] accountIds, int flag, long startTime, long endTime) {
        if (accountIds.length == 0) {
            return 0;
        }
        List<String> args = ids(new ArrayList<String>(), accountIds);
        args.add(String.valueOf(startTime));
        args.add(String.valueOf(endTime));
        return sum("select sum(t.sellerMoney) as total from t_transaction as t where t.type = 1 and t.sellerAccountPOID in ("
                + join(accountIds) + ") and t.tradeTime >= ? and t.tradeTime <= ?", args.toArray());
    }

    @Override
    public HashMap<String, BigDecimal> summarizeByFilter(TransFilterParams params) {
        StringBuilder where = new StringBuilder();
        List<String> args = new ArrayList<String>();
        appendFilter(where, args, params);
        return summarize(where.toString(), args);
    }

    /** This DAO keeps no rows between calls: every query reads the table afresh. */
    @Override
    public void clearCache() {
    }

    /** Rows of the account bookId. */
    @Override
    public int countInBook(long bookId) {
        return queryIdsByBook(bookId).size();
    }

    /** Rows of type accountType2 on the account accountType1. */
    @Override
    public long getTotalByType(long accountType1, int accountType2) {
        String id = String.valueOf(accountType1);
        return queryLong("select count(1) from t_transaction where type = ? and (buyerAccountPOID = ? or sellerAccountPOID = ?)",
                new String[] { String.valueOf(accountType2), id, id});
    }

    @Override
    public boolean hasTransaction(long accountId) {
        return countInBook(accountId) > 0;
    }

    @Override
    public long getMaxTimestamp() {
        return queryLong("select max(lastUpdateTime) from t_transaction", null);
    }

    /** Rows traded between start and end. */
    @Override
    public long getSumOfRange(long startTime, long endTime) {
        return queryLong("select count(1) from t_transaction where tradeTime >= ? and tradeTime <= ?",
                new String[] { String.valueOf(startTime), String.valueOf(endTime)});
    }

    /**
     * Removes the rows left on an account that a merge takes away (copied to the recycle table);
     * true when there were any.
     */
    @Override
    public boolean hasAccountReference(ServiceContext isReadable, long accountId) {
        List<Long> ids = queryIdsByBook(accountId);
        for (long id : ids) {
            deleteRow(id);
        }
        return !ids.isEmpty();
    }

    /** Rows of the accounts bookIds traded between start and end. */
    @Override
    public List<TransactionRow> queryByIdsInRange(long startTime, long endTime, long[] bookIds) {
        List<String> args = new ArrayList<String>();
        args.add(String.valueOf(startTime));
        args.add(String.valueOf(endTime));
        return queryRows(" and t.tradeTime >= ? and t.tradeTime <= ?" + accountIn(bookIds, args), args, null);
    }

    /** True when a row with the record's id stands in the table. */
    @Override
    public boolean containsTransaction(TransactionRow record) {
        return existsById(record.getId());
    }

    /** Rows created between start and end. */
    @Override
    public long getSumOfTimes(long startTime, long endTime) {
        return queryLong("select count(1) from t_transaction where createdTime >= ? and createdTime <= ?",
                new String[] { String.valueOf(startTime), String.valueOf(endTime)});
    }

    @Override
    public List<TransactionRow> queryByIds(long[] ids) {
        return queryRows(" and t.transactionPOID in (" + join(ids) + ")", ids(new ArrayList<String>(), ids), null);
    }

    /** Rows of the account bookId. */
    @Override
    public int countRecords(long bookId) {
        return countInBook(bookId);
    }

    /**
     * Payout (flag 0) or income (flag 1) on the first level category startTime (its own rows and
     * its children's) between endTime and param; isAmount false leaves out hidden children.
     */
    @Override
    public double sumAmountWithFlag(int flag, long startTime, long endTime, long param, boolean isAmount) {
        return sum("select sum" + AMOUNT + " as total from t_transaction as t inner join t_category as c on c.categoryPOID ="
                + " (case when t.type = 1 then t.buyerCategoryPOID else t.sellerCategoryPOID end)"
                + " where t.type = ? and (c.categoryPOID = ? or c.parentCategoryPOID = ?)"
                + (isAmount ? "" : " and c.hidden = 0")
                + " and t.tradeTime >= ? and t.tradeTime <= ?", flag, startTime, startTime, endTime, param);
    }

    /**
     * Removes the transfers between the two accounts of a merge (they would run from an account to
     * itself), copied to the recycle table; true when there were any.
     */
    @Override
    public boolean hasRelatedRecord(ServiceContext isReadable, long bookId, long accountId) {
        String a = String.valueOf(bookId);
        String b = String.valueOf(accountId);
        List<Long> ids = queryIds("select transactionPOID from t_transaction where type in (2, 3)"
                + " and ((buyerAccountPOID = ? and sellerAccountPOID = ?) or (buyerAccountPOID = ? and sellerAccountPOID = ?))",
                new String[] { a, b, b, a});
        for (long id : ids) {
            deleteRow(id);
        }
        return !ids.isEmpty();
    }

    @Override
    public void replaceCorporation(long oldId, long newId) {
        execSqlWithArgs("update t_transaction set relationUnitPOID = ?, lastUpdateTime = ? where relationUnitPOID = ?",
                new Object[] { newId, getCurrentTime(), oldId});
    }

    @Override
    public void deleteByCorporationIds(long[] corporationIds) {
        List<String> args = new ArrayList<String>();
        args.add(String.valueOf(getCurrentTime()));
        execSqlWithArgs("update t_transaction set relationUnitPOID = 0, lastUpdateTime = ? where relationUnitPOID in ("
                + join(corporationIds) + ")", ids(args, corporationIds).toArray());
    }

    @Override
    public void deleteTransactionsByAccount(long tagId) {
        deleteTransactions(new long[] { tagId});
    }

    @Override
    public void deleteTransactionById(long tagId) {
        deleteTransactionsByIds(new long[] { tagId});
    }

    @Override
    public void deleteTransactions(long[] tagIds) {
        List<String> args = new ArrayList<String>();
        args.add(String.valueOf(getCurrentTime()));
        execSqlWithArgs("update t_transaction set lastUpdateTime = ? where transactionPOID in"
                + " (select transactionPOID from t_transaction_projectcategory_map where projectCategoryPOID in (" + join(tagIds) + "))",
                ids(args, tagIds).toArray());
    }

    @Override
    public void deleteTransactionsByIds(long[] tagIds) {
        execSqlWithArgs("delete from t_transaction_projectcategory_map where projectCategoryPOID in (" + join(tagIds) + ")",
                ids(new ArrayList<String>(), tagIds).toArray());
    }
}
