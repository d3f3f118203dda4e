/*
 * Reads, writes and aggregates account data in an SQLite book database through the rawQuery,
 * update, insert, delete and execSql helpers inherited from SqlQueryHelper. Queries that return
 * whole accounts alias t_account as account, select a fixed set of column aliases and pass each
 * row to readAccount. insertAccountRow writes the same TransSummary fields back, so the two
 * mappings must change together. Amount queries convert each account's currency with a left join
 * on t_exchange keyed by getAccountBookUuid, using a rate of 1 when no row exists. The recompute
 * queries getIncome, getBalance and getExpense feed resetById and rebuildIndex, which store their
 * results through the single-column setters.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.beltezo.data.db.dao.SortBy;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements TransactionDao5 on top of SqlQueryHelper. It has no instance fields: every query and
 * write goes through the inherited helpers, and the only shared state is the static group filter
 * clause.
 */
public class AccountDaoImpl extends SqlQueryHelper implements TransactionDao5 {

    /**
     * Built once when the class loads, so later changes to AccountGroupIds.INCLUDED_GROUP_IDS are
     * not picked up. The text refers to the alias account, so any query that appends it must name
     * t_account as account.
     */
    public static final String groupFilterClause = buildGroupFilterClause();



    /**
     * Returns the cached clause without rebuilding it. The clause starts with a space and a
     * parenthesis and carries no keyword, so callers add " and " or " where " in front of it
     * themselves.
     */
    public static final String getGroupFilterClause() {
        return groupFilterClause;
    }
    /**
     * Builds a predicate that keeps accounts whose group id is below 20 or above 37, plus any id
     * listed in INCLUDED_GROUP_IDS. If that list held 25 and 30, the result would be "
     * ((account.accountGroupPOID <20 or account.accountGroupPOID >37) or account.accountGroupPOID
     * in (25,30)) ". A group of 22 would then be dropped, while 25 and 40 would be kept.
     */
    public static String buildGroupFilterClause() {
        StringBuilder builder = new StringBuilder(180);
        builder.append(" ((account.accountGroupPOID <")
                .append(20)
                .append(" or account.accountGroupPOID >").append(37)
                .append(") ");
        int size = AccountGroupIds.INCLUDED_GROUP_IDS.length;
        // With an empty list the in-list branch is skipped entirely, because "in ()" would not be
        // valid SQL. The range test alone then decides.
        if (size > 0) {
            builder.append("or " + "account.accountGroupPOID").append(" in (");
            for(int i = 0; i < size; i++) {
                builder.append(AccountGroupIds.INCLUDED_GROUP_IDS[i]).append(',');
            }
            // Removes the comma left after the last id. This line runs only when at least one id
            // was appended, so it never removes the opening parenthesis of the in-list.
            builder.setLength(builder.length() - 1);
            builder.append(")");
        }
        // Closes the outer parenthesis opened before the range test. The whole clause then joins a
        // preceding "and" as a single unit, so its inner "or" cannot leak into the caller's
        // conditions.
        builder.append(") ");

        return builder.toString();
    }

    /**
     * Passes the open options to SqlQueryHelper, which owns all database access used by the
     * methods below.
     */
    public AccountDaoImpl(SQLiteManager.OpenOptions openOptions) {
        super(openOptions);
    }

    /**
     * Maps one row of an account query to a TransSummary by column alias, so the cursor must
     * contain every alias read here, including institutionName and accountGroupId. Several fields
     * hold account data under unrelated names: balance goes to totalAmount, liability to
     * transferAmount, credit to expenseAmount, parent id to amount, memo to dateText, uuid to note
     * and clientID to timestamp. insertAccountRow writes these same fields back, so any change
     * here must be mirrored there.
     */
    public static TransSummary readAccount(Cursor cursor, boolean appendCurrency) {
        TransSummary account = new TransSummary();
        account.setAccountId(cursor.getLong(cursor.getColumnIndex("accountId")));
        account.setAccountName(cursor.getString(cursor.getColumnIndex("accountName")));
        account.setTimeMillis(cursor.getLong(cursor.getColumnIndex("accountLastUpdateTime")));
        account.setTotalAmount(cursor.getDouble(cursor.getColumnIndex("accountBalance")));
        account.setTransferAmount(cursor.getDouble(cursor.getColumnIndex("amountOfLiability")));
        account.setExpenseAmount(cursor.getDouble(cursor.getColumnIndex("amountOfCredit")));
        account.setAmount(cursor.getLong(cursor.getColumnIndex("parentAccountId")));
        // The raw currency code always goes into categoryName. memberName gets either the display
        // name from TypeRegistry or the same code, depending on appendCurrency.
        String currencyCode = cursor.getString(cursor.getColumnIndex("accountCurrencyType"));
        account.setCategoryName(currencyCode);
        if (appendCurrency) {
            account.setMemberName(TypeRegistry.getDisplayName(currencyCode));
        } else {
            account.setMemberName(currencyCode);
        }
        account.setCount(cursor.getInt(cursor.getColumnIndex("ordered")));
        account.setDateText(StringUtils5.toTrimmedString(cursor.getString(cursor.getColumnIndex("memo"))));
        // Only a stored value of exactly 1 counts as hidden; any other integer is treated as
        // visible. countedOutAssets below is read the same way.
        account.setSettled(cursor.getInt(cursor.getColumnIndex("hidden")) == 1);
        account.setNote(cursor.getString(cursor.getColumnIndex("uuid")));
        account.setLabelText(cursor.getString(cursor.getColumnIndex("institutionName")));
        account.setTimestamp(cursor.getLong(cursor.getColumnIndex("clientID")));
        account.setTypeName(cursor.getString(cursor.getColumnIndex("iconName")));
        account.setReimbursable(cursor.getInt(cursor.getColumnIndex("countedOutAssets")) == 1);
        // The group entry comes from AccountGroupCache by id. The joined group columns that some
        // queries select (accountGroupName, accountGroupType and the first-level columns) are not
        // read here.
        account.setTypedEntry(AccountGroupCache.getEntry(cursor.getLong(cursor.getColumnIndex("accountGroupId"))));
        return account;
    }

    /**
     * 账户没有流水，或只有一条类型为 8、9、10 的流水时返回 true
     */
    @Override
    public boolean hasChildren(long accountId){
        // Matches transactions where the account is on either side, so a transfer between two
        // accounts counts for both of them. The decision rests on the row count: 0 rows gives
        // true, exactly one row gives true only if its type is 8, 9 or 10, and two or more rows
        // give false whatever their types.
        String selection = "buyerAccountPOID = ? or sellerAccountPOID = ?";
        String[] selectionArgs = { String.valueOf(accountId), String.valueOf(accountId)};
        boolean flag = false;
        Cursor cursor = null;
        try {
            cursor = rawQuery("select type from  t_transaction  where " +  selection, selectionArgs);
            switch(cursor.getCount()) {
                case 0: flag = true; break;
                case 1:
                    cursor.moveToFirst();
                    int type = cursor.getInt(cursor.getColumnIndex("type"));
                    if (type == 8 ||
                            type == 9 ||
                            type == 10) {
                        flag = true;
                    }
                    break;
                default: break;
            }
        } finally {
            closeCursor(cursor);
        }

        return flag;
    }

    /**
     * 设置账户的隐藏状态
     */
    @Override
    public boolean isFlagged(boolean z, long accountId){
        // Writes z as 1 or 0 into the hidden column and stamps lastUpdateTime in the same update.
        // Returns true when at least one row matched the account id, so an unknown id returns
        // false without an error.
        ContentValues values = new ContentValues();
        values.put("hidden", z ? 1 : 0);
        values.put("lastUpdateTime", getCurrentTime());
        return update("t_account", values, "accountPOID" + " = ?",
                new String[] { String.valueOf(accountId)}) > 0;
    }

    /**
     * Returns, for each closing time, the net change from transactions whose tradeTime is after
     * the previous closing time and at or before this one. The list is sorted in place, which also
     * reorders the caller's list, because the CASE from buildTimeCaseClause takes its first
     * matching branch. For times 100 and 200, a trade at 150 goes to 200, one at 50 goes to 100,
     * and one at 250 gets NULL and is dropped by HAVING. Closing times with no transactions have
     * no entry in the map.
     */
    @Override
    public Map<Long, BigDecimal> sumBalances(List<Long> closingTimes, boolean excludeCountedOut) {
        // An empty list would leave the CASE with no WHEN branches, which SQLite rejects, so the
        // method fails early with IllegalArgumentException.
        if (CollectionUtilsKt.isEmptyCollection(closingTimes)) {
            throw new IllegalArgumentException("historicTimePoints should have value");
        }
        Collections.sort(closingTimes);
        List<String> args = new ArrayList<>();
        // buildTimeCaseClause appends two arguments per time. The book uuid is added after them
        // because its placeholder, in the t_exchange join, comes after the CASE in the SQL text,
        // and positional binding follows text order.
        String closingTimeCase = buildTimeCaseClause(closingTimes, args);
        args.add(getAccountBookUuid());

        // Types 0, 9 and 3 subtract sellerMoney; types 1, 8, 10 and 2 add it. The account charged
        // is the buyer for types 0 and 3 and the seller for types 1, 2, 8, 9 and 10. Any other
        // type yields NULL in the join test, so it matches no account and drops out. Each amount
        // is multiplied by the t_exchange rate for the account currency, or by 1 when none exists:
        // a type 1 transaction of 40 at rate 0.5 adds 20. The second %s puts the counted-out test
        // into the inner join condition, which removes the same rows a where test would.
        String unionBalanceSQL = String.format(
                " SELECT " +
                "    closingTime, " +
                "    SUM( " +
                "     CASE WHEN e.rate IS NULL THEN 1 ELSE e.rate END * " +
                "     CASE " +
                "       WHEN t.type IN ( 0,9,3 ) THEN -t.money " +
                "       WHEN t.type In ( 1,8,10,2 ) THEN t.money " +
                "       ELSE 0 " +
                "      END " +
                "    ) AS deltaSurplusAmount " +
                " FROM " +
                "  ( SELECT " +
                "      ( CASE %s END ) AS closingTime, " +
                "      type, " +
                "      buyerAccountPOID, " +
                "      sellerAccountPOID, " +
                "      sellerMoney AS money " +
                "    FROM t_transaction ) AS t " +
                "    INNER JOIN t_account a " +
                "      ON (" +
                "        CASE " +
                "          WHEN t.type = 0 OR t.type = 3 THEN t.buyerAccountPOID " +
                "          WHEN t.type In (1,8,9,10,2 ) THEN t.sellerAccountPOID " +
                "        END " +
                "        ) = a.accountPOID AND (a.parent != -1 OR a.parent IS NULL) %s " +
                "    INNER JOIN t_account_group ag ON a.accountGroupPOID = ag.accountGroupPOID " +
                "    LEFT JOIN t_exchange e ON e.buy = ? AND e.sell = a.currencyType " +
                "  GROUP By closingTime " +
                "  HAVING closingTime IS NOT NULL ",

                closingTimeCase,
                excludeCountedOut ? " AND a.countedOutAssets = 0 " : ""
        );


        // Keys are the closing times produced by the CASE. Each sum goes through
        // BigDecimal.valueOf and is rounded half-up to two decimals, so 12.345 becomes 12.35 and
        // -0.005 becomes -0.01.
        Map<Long, BigDecimal> map = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = rawQuery(unionBalanceSQL, args.toArray(new String[args.size()]));
            while (cursor.moveToNext()) {
                map.put(
                    cursor.getLong(cursor.getColumnIndex("closingTime")),
                    BigDecimal.valueOf(
                            cursor.getDouble(cursor.getColumnIndex("deltaSurplusAmount")))
                            .setScale(2, BigDecimal.ROUND_HALF_UP));
            }
        } finally {
            closeCursor(cursor);
        }

        return map;
    }

    /**
     * Returns the first t_account_info row for the account, or null when there is none. The query
     * has no order by, so when an account has several rows, which one comes back depends on the
     * order SQLite returns them in.
     */
    @Nullable
    public final SyncRecord5 findAccountInfo(long accountId) {
        Cursor cursor = null;
        String[] selectionArgs = { String.valueOf(accountId)};
        try {
            cursor = rawQuery("select * from t_account_info where accountId = ?", selectionArgs);
            return cursor.moveToNext() ? readAccountInfo(cursor) : null;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 删除多余的账户信息记录，只保留第一条
     */
    @Override
    public boolean isHidden(long accountId){
        // Keeps the first record returned by listRecords. Each later record is inserted into
        // t_account_info_delete and then deleted from t_account_info by FID. Because the copy is
        // written before the delete, no record is removed without being archived; a failed delete
        // leaves both copies in place. With three records the loop handles indexes 1 and 2; if
        // both deletes remove a row, count is 2, size equals count plus 1, and the result is true.
        List<SyncRecord5> accountInfos = listRecords(accountId);
        boolean flag = false;
        // With zero or one record there is nothing to remove, and the method returns false, the
        // same result as a partial failure.
        if(accountInfos != null && accountInfos.size() > 1) {
            int size = accountInfos.size();
            int count = 0;
            SyncRecord5 accountInfo;
            for(int i = 1; i < size; i++) {
                accountInfo = accountInfos.get(i);
                // A null entry is skipped without being counted, so its presence makes the method
                // return false.
                if(accountInfo != null) {
                    insertAccountInfo("t_account_info_delete", accountInfo);
                    if (delete("t_account_info", "FID" + "=?",
                            new String[] { String.valueOf(accountInfo.getId())}) > 0) {
                        count++;
                    }
                }
            }
            if(size == count + 1) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Lists top-level accounts (parent NULL, 0 or -1) in one group. z chooses matching on the
     * first-level group id, otherwise the second-level group id, and parentID is bound to that
     * single placeholder. hidden true keeps only accounts with hidden = 0, and appendCurrency is
     * passed to readAccount. Rows are ordered by the first-level group's ordered value, then by
     * the account's own.
     */
    @Override
    public List<TransSummary> listByParent(long parentID, boolean z, boolean hidden,
                                           boolean appendCurrency) {
        StringBuilder builder = new StringBuilder();
        // parentAccountId in the where clause is the result alias of account.parent; SQLite
        // accepts result aliases there. This query joins every t_account_info row of an account
        // instead of only the latest, and distinct merges rows only when all selected columns are
        // equal.
        builder.append(" select distinct ")
            .append(" account.accountPOID as accountId,")
            .append(" account.name as accountName,")
            .append(" accountInfo.institutionName as institutionName,")
            .append(" balance as accountBalance,")
            .append(" account.amountOfLiability as amountOfLiability,")
            .append(" account.amountOfCredit as amountOfCredit,")
            .append(" account.lastUpdateTime as accountLastUpdateTime,")
            .append(" account.tradingEntityPOID as accountTradingEntityPOID,")
            .append(" account.currencyType as accountCurrencyType,")
            .append(" currency.name as accountCurrencyName,")
            .append(" account.ordered as ordered,")
            .append(" account.accountGroupPOID as accountGroupId,")
            .append(" account.memo as memo,")
            .append(" account.hidden as hidden,")
            .append(" account.iconName as iconName,")
            .append(" account.parent as parentAccountId,")
            .append(" account.countedOutAssets as countedOutAssets,")
            .append(" account.uuid as uuid,")
            .append(" account.clientID as clientID,")
            .append(" secondLevelAccountGroup.name as accountGroupName,")
            .append(" secondLevelAccountGroup.type as  accountGroupType,")
            .append(" firstLevelAccountGroup.accountGroupPOID as firstLevelAccountGroupId,")
            .append(" firstLevelAccountGroup.name as firstLevelAccountGroupName ")
            .append(" from t_account as account ")
            .append(" inner join t_account_group as secondLevelAccountGroup on account.accountGroupPOID = secondLevelAccountGroup.accountGroupPOID ")
            .append(" inner join t_account_group as firstLevelAccountGroup on secondLevelAccountGroup.parentAccountGroupPOID = firstLevelAccountGroup.accountGroupPOID ")
            .append(" left join t_currency as currency on account.currencyType = currency.code ")
            .append(" left join t_account_info as accountInfo on account.accountPOID = accountInfo.accountId ")
            .append(" where (parentAccountId IS NULL or parentAccountId in (0, -1)) ");
            if (hidden) {
                builder.append(" and hidden = ").append(0);
            }
            if(z){
                builder.append(" and firstLevelAccountGroup.accountGroupPOID = ? ");
            } else {
                builder.append(" and secondLevelAccountGroup.accountGroupPOID = ? ");
            }
            builder.append(" order by firstLevelAccountGroup.ordered asc, ordered asc ");

        String selectSQL = builder.toString();

        Cursor cursor = null;
        String[] selectionArgs = {String.valueOf(parentID)};
        try {
            cursor = rawQuery(selectSQL, selectionArgs);
            List<TransSummary> accounts = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                accounts.add(readAccount(cursor, appendCurrency));
            }
            return accounts;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Shared by listSorted (z false) and listByOrder (z true). With z true the filter admits any
     * account whose parent is NULL or not -1, so child accounts are included. With z false only
     * top-level accounts (parent NULL, 0 or -1) are returned. Both variants add the group filter
     * clause, and hidden true drops hidden accounts.
     */
    public final List<TransSummary> queryAccounts(boolean hidden,
                                boolean appendCurrency,
                                SortBy sortBy,
                                boolean z){
        // The left join keeps, for each account, only the t_account_info row with the highest FID.
        // An account with several info rows therefore still yields one row, and an account with
        // none gets a NULL institutionName.
        StringBuilder builder = new StringBuilder(" select  ");
        builder
            .append(" account.accountPOID as accountId, ")
            .append(" account.name as accountName, ")
            .append(" accountInfo.institutionName as institutionName, ")
            .append(" balance as accountBalance,  ")
            .append(" account.amountOfLiability as amountOfLiability, ")
            .append(" account.amountOfCredit as amountOfCredit,  ")
            .append(" account.lastUpdateTime as accountLastUpdateTime, ")
            .append(" account.tradingEntityPOID as accountTradingEntityPOID,  ")
            .append(" account.currencyType as accountCurrencyType,  ")
            .append(" account.ordered as ordered,  ")
            .append(" account.accountGroupPOID as accountGroupId, ")
            .append(" account.memo as memo, ")
            .append(" account.hidden as hidden, ")
            .append(" account.iconName as iconName, ")
            .append(" account.parent as parentAccountId, ")
            .append(" account.countedOutAssets as countedOutAssets, ")
            .append(" account.uuid as uuid, ")
            .append(" account.clientID as clientID  ")
            .append(" ,secondLevelAccountGroup.name as accountGroupName, ")
            .append(" secondLevelAccountGroup.type as  accountGroupType, ")
            .append(" firstLevelAccountGroup.accountGroupPOID as firstLevelAccountGroupId, ")
            .append(" firstLevelAccountGroup.name as firstLevelAccountGroupName ")
            .append(" from t_account as account  ")
            .append(" inner join t_account_group as secondLevelAccountGroup on account.accountGroupPOID = secondLevelAccountGroup.accountGroupPOID ")
            .append(" inner join t_account_group as firstLevelAccountGroup on secondLevelAccountGroup.parentAccountGroupPOID = firstLevelAccountGroup.accountGroupPOID ")
            .append(" left join ( ")
            .append(" select institutionName, accountId from t_account_info where FID in ")
            .append("(select max(FID) from t_account_info group by accountId )) as accountInfo ")
            .append("on account.accountPOID = accountInfo.accountId ");
        if (z) {
            builder.append(" where (parentAccountId is null or parentAccountId != -1) ");
        } else {
            builder.append(" where (parentAccountId is null or parentAccountId = 0 or parentAccountId = -1) ");
        }
        builder.append(" and ").append(getGroupFilterClause());

        if(hidden){
            builder.append(" and hidden = 0");
        }
        // SORT_BY_USED_COUNT puts the accounts with the highest usedCount first; markDeleted is
        // what increments that column. Ties then fall back to group and account order. Any other
        // sort value uses the group order alone.
        if (sortBy == SortBy.SORT_BY_USED_COUNT) {
            builder.append("  order by account.usedCount desc, firstLevelAccountGroup.ordered asc, ordered asc");
        } else {
            builder.append("  order by firstLevelAccountGroup.ordered asc, ordered asc");
        }

        String selectSQL = builder.toString();

        Cursor cursor = null;
        try {
            cursor = rawQuery(selectSQL, null);
            List<TransSummary> accounts = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                accounts.add(readAccount(cursor, appendCurrency));
            }
            return accounts;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 按名称搜索账户
     */
    @Override
    public TransSummary findByName(String name){
        // Selects the shared account columns without the group joins, so accounts whose group has
        // no t_account_group row can still be found; readAccount resolves the group through
        // AccountGroupCache instead.
        String selection = "";
        TransSummary account = null;
        Cursor cursor = null;

        selection += " select  ";
        selection += " account.accountPOID as accountId, ";
        selection += " account.name as accountName, ";
        selection += " accountInfo.institutionName as institutionName, ";
        selection += " balance as accountBalance,  ";
        selection += " account.amountOfLiability as amountOfLiability, ";
        selection += " account.amountOfCredit as amountOfCredit,  ";
        selection += " account.lastUpdateTime as accountLastUpdateTime, ";
        selection += " account.tradingEntityPOID as accountTradingEntityPOID,  ";    selection += " account.currencyType as accountCurrencyType,  ";

        selection += " account.ordered as ordered,  ";

        selection += " account.accountGroupPOID as accountGroupId, ";
        selection += " account.memo as memo, ";
        selection += " account.hidden as hidden, ";
        selection += " account.iconName as iconName, ";
        selection += " account.parent as parentAccountId, ";
        selection += " account.countedOutAssets as countedOutAssets, ";
        selection += " account.uuid as uuid, ";
        selection += " account.clientID as clientID  ";
        selection += " from t_account as account  ";

        selection += " left join ( ";
        selection += " select institutionName, accountId from t_account_info where FID in ";
        selection += "(select max(FID) from t_account_info group by accountId )) as accountInfo ";
        selection += "on account.accountPOID = accountInfo.accountId ";

        // The name must match exactly, and accounts with parent -1 are excluded. When several
        // accounts share the name, only the first row is returned; when none matches, the result
        // is null.
        selection += " where account.name = ? ";
        selection += " and (parentAccountId is null or parentAccountId != -1)";

        try {
            cursor = rawQuery(selection, new String[] {name});
            // The loop body returns on its first pass, so it works as an if. The finally block
            // still closes the cursor before the value is handed back.
            while (cursor.moveToNext()) {
                account = readAccount(cursor, false);
                return account;
            }
        } finally {
            closeCursor(cursor);
        }
        return account;
    }

    /**
     * Returns the names of all non-hidden accounts in table order. Child accounts and accounts
     * with parent -1 are included, no group filter applies, and duplicate names are kept.
     */
    @Override
    public List<String> listNames(){
        String selection = "select name from t_account where hidden = 0";
        Cursor cursor = null;
        try {
            cursor = rawQuery(selection, null);
            int count = cursor.getCount();
            List<String> names = new ArrayList<>(count);
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndex("name")));
            }
            return names;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Because the query selects the literal 1, the first column reads 1 for any matching row.
     * count is therefore 1 when a row exists and stays 0 when the cursor is empty. Name and group
     * id must both match: the same name under another group returns false.
     */
    @Override
    public boolean existsByName(String name, long accountGroupId){
        String selection = "select 1 from t_account where name = ? and accountGroupPOID = ? ";
        String[] selectionArgs = { name, Long.toString(accountGroupId)};
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = rawQuery(selection, selectionArgs);
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
        } finally {
            closeCursor(cursor);
        }
        return (count > 0) ? true : false;
    }

    /**
     * 修改账户负债金额
     */
    @Override
    public boolean updateAmount(long accountId, double amount){
        // Replaces amountOfLiability with the amount after a round trip through
        // MoneyFormatUtil.toBigDecimal and back to double. Unlike isFlagged, it does not touch
        // lastUpdateTime. Returns true when a row with that accountPOID was updated.
        ContentValues values = new ContentValues();
        values.put("amountOfLiability", MoneyFormatUtil.toBigDecimal(amount).doubleValue());
        return update("t_account", values, "accountPOID" + " = ?",
                new String[] { String.valueOf(accountId)}) > 0;
    }

    /**
     * Returns one row per union part, eight in all, each with totalAmount and accountGroupName for
     * accounts under one first-level group, skipping accounts with parent -1. Balances are summed
     * for groups 2, 4, 8, 23 and 31, and credit for 15. Liability for group 12 is split into two
     * rows: sub-group 14, labelled with AccountGroupIds.LIABILITY_GROUP_NAME, and the other
     * sub-groups, labelled with the group name. Every amount is multiplied by the book exchange
     * rate, or by 1 when none exists.
     */
    @Override
    public List<Map<String, String>> listMaps(boolean z) {
        String temp = "";
        // temp is concatenated after each part's own where clause, so with z true the counted-out
        // filter applies to all eight parts.
        if(z){
            temp += " and a.countedOutAssets = 0 ";
        }
        // An aggregate without group by still returns one row when nothing matches, so every part
        // contributes a row. For an empty part, totalAmount is NULL, and so is the name, except in
        // the part whose label is a literal.
        String rawSQL1 = " select sum((case when e.rate is null then 1 else e.rate end) * a.balance) as totalAmount, "
                + " pag.name as accountGroupName "
                + "    from t_account as a "
                + "    inner join t_account_group as ag on(a.accountGroupPOID = ag.accountGroupPOID) "
                + "  inner join t_account_group as pag on(ag.parentAccountGroupPOID = pag.accountGroupPOID) "
                + "  left join t_exchange as e on e.buy = ? and e.sell = a.currencyType "
                + " where "
                + " (a.parent != -1 or a.parent is null) and "
                + " pag.accountGroupPOID = 2" + temp
                + " union all "
                + " select sum((case when e.rate is null then 1 else e.rate end) * a.amountOfLiability) as totalAmount  , "
                + "'" + AccountGroupIds.LIABILITY_GROUP_NAME + "' as accountGroupName "
                + "    from t_account as a "
                + "   inner join t_account_group as ag on(a.accountGroupPOID = ag.accountGroupPOID) "
                + "   inner join t_account_group as pag on(ag.parentAccountGroupPOID = pag.accountGroupPOID) "
                + "  left join t_exchange as e on e.buy = ? and e.sell = a.currencyType "
                + " where "
                + " (a.parent != -1 or a.parent is null) and "
                + " pag.accountGroupPOID = 12 and ag.accountGroupPOID = 14" + temp
                + " union all "
                + " select sum((case when e.rate is null then 1 else e.rate end) * a.balance) as totalAmount , "
                + " pag.name as accountGroupName "
                + "    from t_account as a "
                + "   inner join t_account_group as ag on(a.accountGroupPOID = ag.accountGroupPOID) "
                + "   inner join t_account_group as pag on(ag.parentAccountGroupPOID = pag.accountGroupPOID) "
                + "   left join t_exchange as e on e.buy = ? and e.sell = a.currencyType "
                + " where "
                + " (a.parent != -1 or a.parent is null) and "
                + " pag.accountGroupPOID = 4" + temp
                + " union all "
                + " select sum((case when e.rate is null then 1 else e.rate end) * a.balance) as totalAmount , "
                + " pag.name as accountGroupName "
                + "    from t_account as a "
                + "   inner join t_account_group as ag on(a.accountGroupPOID = ag.accountGroupPOID) "
                + "   inner join t_account_group as pag on(ag.parentAccountGroupPOID = pag.accountGroupPOID) "
                + "   left join t_exchange as e on e.buy = ? and e.sell = a.currencyType "
                + " where "
                + " (a.parent != -1 or a.parent is null) and "
                + " pag.accountGroupPOID =  8" + temp
                + " union all "
                + " select sum((case when e.rate is null then 1 else e.rate end) * a.amountOfLiability) as totalAmount  , "
                + " pag.name as accountGroupName "
                + "     from t_account as a "
                + "   inner join t_account_group as ag on(a.accountGroupPOID = ag.accountGroupPOID) "
                + "   inner join t_account_group as pag on(ag.parentAccountGroupPOID = pag.accountGroupPOID) "
                + "  left join t_exchange as e on e.buy = ? and e.sell = a.currencyType "
                + " where "
                + " (a.parent != -1 or a.parent is null) and "
                + " pag.accountGroupPOID = 12 and ag.accountGroupPOID != 14" + temp
                + " union all "
                + " select sum((case when e.rate is null then 1 else e.rate end) * a.amountOfCredit) as totalAmount, "
                + "   pag.name as accountGroupName  "
                + "    from t_account as a  "
                + "    inner join t_account_group as ag on(a.accountGroupPOID = ag.accountGroupPOID)  "
                + "    inner join t_account_group as pag on(ag.parentAccountGroupPOID = pag.accountGroupPOID) "
                + "   left join t_exchange as e on e.buy = ? and e.sell = a.currencyType "
                + " where "
                + " (a.parent != -1 or a.parent is null) and "
                + " pag.accountGroupPOID = 15" + temp
                + " union all "
                + " select sum((case when e.rate is null then 1 else e.rate end) * a.balance) as totalAmount, "
                + "   pag.name as accountGroupName  "
                + "    from t_account as a  "
                + "    inner join t_account_group as ag on(a.accountGroupPOID = ag.accountGroupPOID)  "
                + "    inner join t_account_group as pag on(ag.parentAccountGroupPOID = pag.accountGroupPOID) "
                + "   left join t_exchange as e on e.buy = ? and e.sell = a.currencyType "
                + " where "
                + " (a.parent != -1 or a.parent is null) and "
                + " pag.accountGroupPOID = 23" + temp
                + " union all "
                + " select sum((case when e.rate is null then 1 else e.rate end) * a.balance) as totalAmount, "
                + "   pag.name as accountGroupName  "
                + "    from t_account as a  "
                + "    inner join t_account_group as ag on(a.accountGroupPOID = ag.accountGroupPOID)  "
                + "    inner join t_account_group as pag on(ag.parentAccountGroupPOID = pag.accountGroupPOID) "
                + "   left join t_exchange as e on e.buy = ? and e.sell = a.currencyType "
                + " where "
                + " (a.parent != -1 or a.parent is null) and "
                + " pag.accountGroupPOID = 31" + temp;

        // The same book uuid is repeated once for each of the eight t_exchange placeholders, bound
        // in text order. Adding or removing a union part requires changing this array to match.
        String bookUuid = getAccountBookUuid();
        return queryList(rawSQL1, new String[]{"2", "0"}, new String[]{bookUuid, bookUuid, bookUuid, bookUuid, bookUuid,
                bookUuid, bookUuid, bookUuid});
    }


    /**
     * Moves transactions of account1 onto account2: type 0 rows where account1 is the buyer and
     * type 1, 8, 9 and 10 rows where it is the seller are repointed and given a fresh
     * lastUpdateTime. Transactions of account2 are not moved back, and types 2 and 3 are left as
     * they are; merge handles those two types.
     */
    @Override
    public void swap(TransSummary account1, TransSummary account2) {
        long id1 = account1.getAccountId();
        long id2 = account2.getAccountId();
        long now = getCurrentTime();

        String update1 = "update t_transaction set buyerAccountPOID = ?, lastUpdateTime = ?"
                + " where type = 0 and buyerAccountPOID = ?";
        String update2 = "update t_transaction set sellerAccountPOID = ?, lastUpdateTime = ?"
                + " where type in (1, 8, 9, 10) and sellerAccountPOID = ?";
        // The two updates select disjoint rows by type, so running them in either order gives the
        // same result. No transaction wraps them here.
        execSqlWithArgs(update1, new Object[] { id2, now, id1});
        execSqlWithArgs(update2, new Object[] { id2, now, id1});
    }

    /**
     * Returns transactionPOID and type for every transaction where the account is buyer or seller;
     * the id is bound to both placeholders.
     */
    @Override
    public List<Map<String, String>> listDetailMaps(long accountId){
        String accountIdStr = String.valueOf(accountId);
        return queryList("select transactionPOID,type from  t_transaction  where " +
                "buyerAccountPOID = ? or sellerAccountPOID = ?",
                new String[]{"1", "1"},
                new String[]{accountIdStr, accountIdStr});
    }

    /**
     * Passes false for queryAccounts' z, so only top-level accounts are listed. The z received
     * here becomes queryAccounts' hidden flag.
     */
    @Override
    public List<TransSummary> listSorted(boolean z, boolean appendCurrency, SortBy sortBy) {
        return queryAccounts(z, appendCurrency, sortBy, false);
    }

    /**
     * The result is an id, not a row count: the accountPOID of the first account with a positive
     * id that SQLite returns, or 0 when there is none.
     */
    @Override
    public long countAll() {
        long acid = 0;
        String selection = "select accountPOID from t_account where accountPOID > 0 limit 1";
        Cursor cursor = null;
        try {
            cursor = rawQuery(selection, null);
            while (cursor.moveToNext()) {
                acid = cursor.getLong(0);
                return acid;
            }
        } finally {
            closeCursor(cursor);
        }
        return acid;
    }


    /**
     * True when a t_account row has this accountPOID, since moveToFirst returns false on an empty
     * cursor. The id is a long, so it is written into the SQL text directly.
     */
    @Override
    public boolean isLocked(long accountId) {
        Cursor cursor = null;
        String selection = "select 1 from t_account where accountPOID=" + accountId;
        try {
            cursor = rawQuery(selection, null);
            return cursor.moveToFirst();
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Saves the editable fields of an existing account (name, memo, currency, hidden, icon and
     * counted-out flag) and stamps lastUpdateTime. Balance, group, parent and order are not
     * written. The institution name is stored only when this update matched a row and labelText is
     * non-empty: an info row is created when findAccountInfo finds none; otherwise every info row
     * of the account gets the new institutionName and FLastModifyTime.
     */
    @Override
    public boolean isValid(TransSummary account){
        String selection = "accountPOID = ?";
        String[] selectionArgs = { String.valueOf(account.getAccountId())};

        int affectedAccount = 0;
        ContentValues values = new ContentValues();
        values.put("name", account.getAccountName());
        values.put("memo", account.getDateText());
        values.put("currencyType", account.getCategoryName());
        values.put("lastUpdateTime", getCurrentTime());
        values.put("hidden", account.isSettled() ? 1 : 0);
        values.put("iconName", account.getTypeName());
        values.put("countedOutAssets", account.isReimbursable() ? 1 : 0);
        affectedAccount = update("t_account", values, selection, selectionArgs);

        long accountId = account.getAccountId();
        boolean result = affectedAccount > 0;
        // An empty or null labelText leaves existing info rows unchanged rather than clearing
        // them.
        if (result && !TextUtils.isEmpty(account.getLabelText())) {
            SyncRecord5 accountInfo = findAccountInfo(accountId);
            if (accountInfo == null) {
                // generateNextId supplies the new FID. setLastModified carries the account id,
                // which insertAccountInfo writes into the accountId column.
                long accountInfoId =  generateNextId("t_account_info");
                accountInfo = new SyncRecord5();
                accountInfo.setId(accountInfoId);
                accountInfo.setLastModified(accountId);
                accountInfo.setTitle(account.getLabelText());
                insertAccountInfo("t_account_info", accountInfo);
            } else {
                // values is cleared before reuse so that none of the t_account columns go into the
                // t_account_info update. selectionArgs still holds the account id.
                values.clear();
                values.put("institutionName", account.getLabelText());
                values.put("FLastModifyTime", getCurrentTime());
                update("t_account_info", values, "accountId" + "=?", selectionArgs);
            }
        }

        return result;
    }

    /**
     * Takes a new id from generateNextId, stores it on the passed account, so the caller's object
     * is changed, writes the row with insertAccountRow and returns the id. When updateOrder is
     * false, the order value is replaced with DateUtil.getTimeBucket(); when true, the caller's
     * count is kept as ordered. A non-empty labelText then creates or updates the institution info
     * the same way isValid does.
     */
    @Override
    public long insert5(TransSummary account, boolean updateOrder) {
        long accountId = generateNextId("t_account");
        account.setAccountId(accountId);
        if (!updateOrder) {
            account.setCount(DateUtil.getTimeBucket());
        }

        // The account must have a non-null typed entry, because insertAccountRow reads the group
        // id from getTypedEntry().
        insertAccountRow("t_account", account);

        if (!TextUtils.isEmpty(account.getLabelText())) {
            SyncRecord5 accountInfo = findAccountInfo(accountId);
            if (accountInfo == null) {
                long accountInfoId =  generateNextId("t_account_info");
                accountInfo = new SyncRecord5();
                accountInfo.setId(accountInfoId);
                accountInfo.setLastModified(accountId);
                accountInfo.setTitle(account.getLabelText());
                insertAccountInfo("t_account_info", accountInfo);
            } else {
                ContentValues values = new ContentValues();
                values.put("institutionName", account.getLabelText());
                values.put("FLastModifyTime", getCurrentTime());
                String[] whereArgs = { String.valueOf(accountId)};
                update("t_account_info", values, "accountId" + "=?", whereArgs);
            }
        }
        return accountId;
    }

    /**
     * Returns only id and name; every other TransSummary field keeps its default. filterParent
     * excludes accounts with parent -1, filterCompleteAccount applies the group filter clause, and
     * both can be combined with "and". With neither flag, every account that has a t_account_group
     * row is returned. Rows are ordered by second-level group type, then by the account's order.
     */
    @Override
    public List<TransSummary> listAll(boolean filterCompleteAccount, boolean filterParent) {
        StringBuilder builder = new StringBuilder(
                "select account.accountPOID as id, account.name as name "
                + "from t_account as account "
                + " inner join t_account_group as secondLevelAccountGroup on account.accountGroupPOID = secondLevelAccountGroup.accountGroupPOID ");
        if (filterCompleteAccount || filterParent) {
            builder.append(" where ");
            if (filterParent && filterCompleteAccount) {
                builder.append(" (account.parent is null or account.parent != -1) ");
                builder.append(" and ").append(getGroupFilterClause());
            } else if (filterParent) {
                builder.append(" (account.parent is null or account.parent != -1) ");
            } else {
                builder.append(getGroupFilterClause());
            }
        }
        builder.append(" order by secondLevelAccountGroup.type").append(", account.ordered asc");

        String selection = builder.toString();

        Cursor cursor = null;
        List<TransSummary> accounts = new ArrayList<>();
        try {
            cursor = rawQuery(selection, null);
            while (cursor.moveToNext()) {
                TransSummary transSummary = new TransSummary();
                transSummary.setAccountId(cursor.getLong(cursor.getColumnIndex("id")));
                transSummary.setAccountName(cursor.getString(cursor.getColumnIndex("name")));
                accounts.add(transSummary);
            }
            return accounts;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 修改账户余额
     */
    @Override
    public boolean applyDelta(long accountId, double money){
        // Writes money as the new balance instead of adding it to the stored one, after the
        // MoneyFormatUtil round trip. resetById and rebuildIndex pass a full recomputed total
        // here. Returns true when a row was updated.
        ContentValues values = new ContentValues();
        values.put("balance", MoneyFormatUtil.toBigDecimal(money).doubleValue());
        return update("t_account", values, "accountPOID" + " = ?",
                new String[] { String.valueOf(accountId)}) > 0;
    }

    /**
     * 累计欠款
     */
    @Override
    public BigDecimal sumTotal(boolean temp) {
        // Sums amountOfLiability over all accounts whose group type is 1, excluding parent -1 and,
        // when temp is true, counted-out accounts. Each amount is converted by the book exchange
        // rate, or by 1. The book uuid is written into the SQL as a quoted literal rather than
        // bound. The total is read from the map returned by queryMap under the lower-case key
        // totalamount and parsed into a BigDecimal.
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT sum(")
                .append(" (case when e.rate is null then 1 else e.rate end) * ")
                .append(" a.amountOfLiability) as totalAmount ")
                .append(" from t_account a ")
                .append(" INNER JOIN t_account_group g on a.accountGroupPOID = g.accountGroupPOID ")
                .append(" LEFT JOIN t_exchange as e on e.buy = '")
                .append(getAccountBookUuid())
                .append("' and e.sell = a.currencyType ")
                .append(" where g.type = ")
                .append(1)
                .append(" and (a.parent != -1 or a.parent is null)");
                if (temp) {
                    builder.append(" and a.countedOutAssets = 0 ");
                }
        String selection = builder.toString();
        String[] selectionArgs = { String.valueOf(2)};
        Map<String,String> result = queryMap(selection, selectionArgs,null);
        return new BigDecimal(result.get("totalamount"));
    }

    /**
     * 按名称搜索账户，不过滤上级账户
     */
    @Override
    public TransSummary findAnyByName(String name) {
        // Unlike findByName, this where clause has no parent filter, so an account with parent -1
        // can be returned.
        return findAccountWhere(" where account.name = ? ", name);
    }

    /** The account of the uuid (accounts are matched across books by it), or null. */
    @Override
    public TransSummary findByUuid(String uuid) {
        // Delegates to findAccountWhere, which binds the uuid to its single placeholder and
        // returns the first match.
        return findAccountWhere(" where account.uuid = ? ", uuid);
    }

    /**
     * Runs the shared account query with the caller's where text appended as-is. That text must
     * start with a space and contain exactly one placeholder, which receives the value passed as
     * name. The first row is read with appendCurrency false; null is returned when nothing
     * matches.
     */
    public final TransSummary findAccountWhere(String where, String name) {
        String selection = " select  ";
        selection += " account.accountPOID as accountId, ";
        selection += " account.name as accountName, ";
        selection += " accountInfo.institutionName as institutionName, ";
        selection += " balance as accountBalance,  ";
        selection += " account.amountOfLiability as amountOfLiability, ";
        selection += " account.amountOfCredit as amountOfCredit,  ";
        selection += " account.lastUpdateTime as accountLastUpdateTime, ";
        selection += " account.tradingEntityPOID as accountTradingEntityPOID,  ";    selection += " account.currencyType as accountCurrencyType,  ";

        selection += " account.ordered as ordered,  ";

        selection += " account.accountGroupPOID as accountGroupId, ";
        selection += " account.memo as memo, ";
        selection += " account.hidden as hidden, ";
        selection += " account.iconName as iconName, ";
        selection += " account.parent as parentAccountId, ";
        selection += " account.countedOutAssets as countedOutAssets, ";
        selection += " account.uuid as uuid, ";
        selection += " account.clientID as clientID  ";
        selection += " from t_account as account  ";

        selection += " left join ( ";
        selection += " select institutionName, accountId from t_account_info where FID in ";
        selection += "(select max(FID) from t_account_info group by accountId )) as accountInfo ";
        selection += "on account.accountPOID = accountInfo.accountId ";

        selection += where;

        TransSummary transSummary = null;
        Cursor cursor = null;
        String[] selectionArgs = { name};
        try {
            cursor = rawQuery(selection, selectionArgs);
            while (cursor.moveToNext()) {
                transSummary = readAccount(cursor, false);
                return transSummary;
            }
        } finally {
            closeCursor(cursor);
        }

        return transSummary;
    }

    /**
     * 修改账户信用额度
     */
    @Override
    public boolean isAmountEqual(long accountId, double amount){
        // Replaces amountOfCredit with the amount after the MoneyFormatUtil round trip. Returns
        // true when a row with that accountPOID was updated, whether or not the value changed.
        ContentValues values = new ContentValues();
        values.put("amountOfCredit", MoneyFormatUtil.toBigDecimal(amount).doubleValue());
        return update("t_account", values, "accountPOID" + " = ?",
                new String[] { String.valueOf(accountId)}) > 0;
    }

    /**
     * 按流水重新计算账户金额，与已存金额不一致时更新
     */
    @Override
    public void resetById(long accountId){
        // Recomputes one account's stored total from its transactions and writes it only when it
        // differs. The group type comes from AccountGroupCache for the stored accountGroupPOID:
        // type 0 compares getIncome with balance, type 1 compares getBalance with
        // amountOfLiability, and type 2 compares getExpense with amountOfCredit. Other types, a
        // null cache entry and an unknown account change nothing.
        String selection = "select accountGroupPOID, balance, amountOfLiability, amountOfCredit from t_account where accountPOID=" + accountId;
        Cursor cursor = null;

        try {
            cursor = rawQuery(selection, null);

            if(cursor.moveToFirst()) {
                // Column indexes follow the select list: 0 is the group id, 1 balance, 2 liability
                // and 3 credit.
                int accountGroupId = cursor.getInt(0);
                AccountGroupIds entry = AccountGroupCache.getEntry(accountGroupId);
                if (entry != null) {
                    int type = entry.getType();
                    double f;
                    switch (type) {
                        case 0:
                            f = getIncome(accountId);
                            // Both sides go through MoneyFormatUtil.toBigDecimal and are compared
                            // with compareTo, which ignores scale, so 1.5 and 1.50 count as equal
                            // and no write takes place.
                            if (MoneyFormatUtil.toBigDecimal(f)
                                    .compareTo(MoneyFormatUtil.toBigDecimal(cursor.getDouble(1))) != 0) {
                                applyDelta(accountId, f);
                            }
                            break;
                        case 1:
                            f = getBalance(accountId);
                            if (MoneyFormatUtil.toBigDecimal(f)
                                    .compareTo(MoneyFormatUtil.toBigDecimal(cursor.getDouble(2))) != 0) {
                                updateAmount(accountId, f);
                            }
                            break;
                        case 2:
                            f = getExpense(accountId);
                            if (MoneyFormatUtil.toBigDecimal(f)
                                    .compareTo(MoneyFormatUtil.toBigDecimal(cursor.getDouble(3))) != 0) {
                                isAmountEqual(accountId, f);
                            }
                            break;
                    }
                }
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 按账户类别返回对应的账户列表，金额已按汇率换算
     */
    @Override
    public List<TransSummary> listByAccount(long groupId, boolean useFirstLevel, boolean filterHidden, boolean filterGroup){
        // Unlike the other list queries, the three amounts are converted in SQL, so the
        // TransSummary totals are already multiplied by the book rate (or by 1): a balance of 100
        // at rate 6.5 comes back as 650. groupId binds to the single group placeholder chosen by
        // useFirstLevel, filterHidden keeps only hidden = 0, and filterGroup adds the group filter
        // clause. Accounts with parent -1 are excluded, while child accounts are included.
        String baseSelection = " select  ";
        baseSelection += " account.accountPOID as accountId, ";
        baseSelection += " account.name as accountName, ";
        baseSelection += " accountInfo.institutionName as institutionName, ";
        baseSelection += " (case when e.rate is null then 1 else e.rate end) * balance as accountBalance,  ";
        baseSelection += " (case when e.rate is null then 1 else e.rate end) * account.amountOfLiability as amountOfLiability,  ";
        baseSelection += " (case when e.rate is null then 1 else e.rate end) * account.amountOfCredit as amountOfCredit,  ";


        baseSelection += " account.lastUpdateTime as accountLastUpdateTime, ";
        baseSelection += " account.tradingEntityPOID as accountTradingEntityPOID,  ";    baseSelection += " account.currencyType as accountCurrencyType,  ";
        baseSelection += " currency.name as accountCurrencyName,  ";

        baseSelection += " account.ordered as ordered,  ";

        baseSelection += " account.accountGroupPOID as accountGroupId, ";
        baseSelection += " account.memo as memo, ";
        baseSelection += " account.hidden as hidden, ";
        baseSelection += " account.iconName as iconName, ";
        baseSelection += " account.parent as parentAccountId, ";
        baseSelection += " account.countedOutAssets as countedOutAssets, ";
        baseSelection += " account.uuid as uuid, ";
        baseSelection += " account.clientID as clientID, ";
        baseSelection += " secondLevelAccountGroup.name as accountGroupName , ";
        baseSelection += " secondLevelAccountGroup.type as  accountGroupType, ";
        baseSelection += " firstLevelAccountGroup.accountGroupPOID as firstLevelAccountGroupId, ";
        baseSelection += " firstLevelAccountGroup.name as firstLevelAccountGroupName ";
        baseSelection += " from t_account as account  ";
        baseSelection += " inner join t_account_group as secondLevelAccountGroup on account.accountGroupPOID = secondLevelAccountGroup.accountGroupPOID ";
        baseSelection += " inner join t_account_group as firstLevelAccountGroup on secondLevelAccountGroup.parentAccountGroupPOID = firstLevelAccountGroup.accountGroupPOID ";
        baseSelection += " left join t_currency as currency on account.currencyType = currency.code ";
        // This join takes every t_account_info row of the account rather than only the one with
        // the highest FID.
        baseSelection += " left join t_account_info as accountInfo on account.accountPOID = accountInfo.accountId ";
        baseSelection += " left join t_exchange as e on e.buy = '" + getAccountBookUuid() + "' and e.sell = account.currencyType ";


        baseSelection += " where (parentAccountId is null or parentAccountId != -1 ) ";
        baseSelection +=  filterHidden ? " and hidden = 0" : "";
        baseSelection += useFirstLevel ? " and firstLevelAccountGroup.accountGroupPOID = ? " :  " and secondLevelAccountGroup.accountGroupPOID = ? ";

        StringBuilder selection = new StringBuilder(baseSelection);

        if (filterGroup) {
            selection.append(" and ").append(getGroupFilterClause());
        }

        selection.append(" order by firstLevelAccountGroup.ordered asc, ordered asc ");
        Cursor cursor = null;



        try {
            cursor = rawQuery(selection.toString(), new String[] { String.valueOf(groupId)});
            List<TransSummary> accounts = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                accounts.add(readAccount(cursor, false));
            }
            return accounts;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Deletes every account row in one statement without archiving anything. t_account_info,
     * t_deleted_account and transactions are not touched.
     */
    @Override
    public void clearAll() {
        execSql("delete from t_account");
    }

    /**
     * 按账户分组类型重新计算所有账户的金额
     */
    @Override
    public void rebuildIndex() {
        // Recomputes the stored total of every account from its transactions and writes it
        // unconditionally. The group type is taken from t_account_group, not from
        // AccountGroupCache as in resetById: 0 writes getIncome to balance, 1 writes getBalance to
        // amountOfLiability, and 2 writes getExpense to amountOfCredit. Accounts with other group
        // types, or with no group row, keep their values.
        String selection = " select     ";
        selection += " account.accountPOID as accountId,    ";
        selection += " secondLevelAccountGroup.type as  accountGroupType ";
        selection += " from t_account as account  ";
        selection += " inner join t_account_group as secondLevelAccountGroup on " +
                "account.accountGroupPOID = secondLevelAccountGroup.accountGroupPOID";

        Cursor cursor = null;
        try {
            cursor = rawQuery(selection, null);
            long accountId;
            double f;
            int accountGroupType;
            while (cursor.moveToNext()) {
                accountId = cursor.getLong(cursor.getColumnIndex("accountId"));
                accountGroupType = cursor.getInt(cursor.getColumnIndex("accountGroupType"));
                switch (accountGroupType) {
                    case 0:
                        f = getIncome(accountId);
                        applyDelta(accountId, f);
                        break;
                    case 1:
                        f = getBalance(accountId);
                        updateAmount(accountId, f);
                        break;
                    case 2:
                        f = getExpense(accountId);
                        isAmountEqual(accountId, f);
                        break;
                    default:
                }

            }
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "AccountDaoImpl", e);
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Looks an account up by clientID and returns its accountPOID, or 0 when no account has that
     * clientID. insertAccountRow writes the same value into both columns, so for accounts inserted
     * by this class the result equals the argument.
     */
    @Override
    public long getParentId(long accountId){
        Cursor cursor = null;
        String selection = "select accountPOID from t_account where clientID=?";
        try {
            String accountIdStr = String.valueOf(accountId);
            cursor = rawQuery(selection, new String[]{accountIdStr});
            if(cursor.moveToNext()) {
                return cursor.getLong(cursor.getColumnIndex("accountPOID"));
            }
        } finally {
            closeCursor(cursor);
        }
        return 0;
    }

    /**
     * 每个账户只保留最新的一条账户信息，其余移入删除表
     */
    @Override
    public void refresh(){
        // Keeps only the info row with the highest FID for each account. The query collects the
        // FIDs of all other rows of accounts that have more than one: for an account with FIDs 3,
        // 5 and 9, rows 3 and 5 are selected. Those rows are copied to t_account_info_delete,
        // removed from t_account_info and stamped with the current FLastModifyTime in the delete
        // table, all between beginTransaction and endTransaction.
        try {
            beginTransaction();
            List<Long> duplicatedInfoIds = new ArrayList<>();
            String selection = "select FID from t_account_info where "
                    + "accountId in (" + "select accountId "
                    + "from t_account_info group by accountId having count(accountId) > 1"
                    + " ) and FID not in ("
                    + "select max(FID) from t_account_info group by accountId having count(accountId) > 1"
                    + " )";
            Cursor cursor = rawQuery(selection, null);
            while (cursor.moveToNext()) {
                duplicatedInfoIds.add(cursor.getLong(cursor.getColumnIndex("FID")));
            }
            closeCursor(cursor);
            int size = duplicatedInfoIds.size();
            String where = "";
            // With no duplicates, where stays empty and none of the three statements run. Running
            // them with an empty where would copy and delete the whole table.
            if (size > 0) {
                StringBuilder builder = new StringBuilder();
                builder.append(" where FID").append(" in (");
                for (int i = 0; i < size; i++) {
                    builder.append(duplicatedInfoIds.get(i));
                    if (i != size - 1) {
                        builder.append(",");
                    }
                }
                builder.append(") ");
                where = builder.toString();
                // Order matters: the copy must come before the delete, and the timestamp update
                // then targets the copied rows, which keep the same FIDs. insert ... select *
                // needs both tables to have the same columns in the same order.
                execSql("insert into " + "t_account_info_delete" + " select * from " + "t_account_info" + where);
                execSql("delete from " + "t_account_info" + where);
                execSql("update " + "t_account_info_delete" + " set FLastModifyTime"
                        + " = " + getCurrentTime() + where);
            }
            // Reached only when every statement above finished without throwing; endTransaction in
            // finally runs in either case.
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    /**
     * Net amount computed from buyerMoney, which resetById and rebuildIndex store as liability.
     * Type 0 adds, type 1 subtracts, type 2 subtracts only where the account is the seller, type 3
     * adds only where it is the buyer, and type 9 adds. Other rows give NULL, which SUM ignores. A
     * type 0 of 80, a type 1 of 30 and a type 2 of 10 with the account as seller give 80 - 30 - 10
     * = 40.
     */
    @Override
    public double getBalance(long accountId){
        String selection = " SELECT "
                + "   sum( "
                + "   CASE " +
                " WHEN type = 0 THEN buyerMoney " +
                " WHEN type = 1 THEN -buyerMoney " +
                " WHEN (type = 2  AND sellerAccountPOID = ? ) THEN -buyerMoney " +
                    " WHEN (type = 3  AND buyerAccountPOID = ? ) THEN  buyerMoney " +
                    " WHEN type = 9 THEN buyerMoney END) as amount FROM  t_transaction " +
                    " where ( buyerAccountPOID= ? or sellerAccountPOID= ? ) ";
        String accountIdStr = String.valueOf(accountId);
        Cursor cursor = null;
        try {
            // All four placeholders take the same account id: two inside the CASE and two in the
            // where clause.
            cursor = rawQuery(selection, new String[]{accountIdStr, accountIdStr, accountIdStr, accountIdStr});
            if(cursor.moveToNext()) {
                return cursor.getDouble(cursor.getColumnIndex("amount"));
            }
        } finally {
            closeCursor(cursor);
        }
        return 0;
    }

    /**
     * Works like getBalance with the signs reversed. Type 0 subtracts, type 1 adds, type 2 adds
     * where the account is the seller, type 3 subtracts where it is the buyer, and type 8 adds.
     * resetById and rebuildIndex write this result to balance. A type 0 of 50 and a type 1 of 20
     * give -50 + 20 = -30.
     */
    @Override
    public double getIncome(long accountId){
        String selection = " SELECT "
                + "   sum( "
                + "   CASE " +
                " WHEN type = 0 THEN -buyerMoney " +
                " WHEN type = 1 THEN buyerMoney " +
                    " WHEN (type = 2  AND sellerAccountPOID = ? ) THEN buyerMoney " +
                    " WHEN (type = 3  AND buyerAccountPOID = ? ) THEN  -buyerMoney " +
                    " WHEN type = 8 THEN buyerMoney END) as amount FROM  t_transaction " +
                    " where (buyerAccountPOID= ? or sellerAccountPOID= ? ) ";
        String accountIdStr = String.valueOf(accountId);
        String[] selectionArgs = { accountIdStr, accountIdStr, accountIdStr, accountIdStr};
        Cursor cursor = null;
        try {
            cursor = rawQuery(selection, selectionArgs);
            if(cursor.moveToNext()) {
                return cursor.getDouble(cursor.getColumnIndex("amount"));
            }
        } finally {
            closeCursor(cursor);
        }
        return 0;
    }

    /**
     * 计算各个类别中所有账户的汇总额
     */
    @Override
    public Map<Long, BigDecimal> sumByAccounts(long accountGroupId, boolean filterByParent, List<Long> historicTimePoints, boolean excludeCountedOut){
        // For each closing time, sums transaction changes for accounts in one group.
        // filterByParent matches the first-level group id (agParent); otherwise the account's own
        // group id (ag) is matched. The sign depends on both the transaction type and the group
        // type: types 0 and 3 subtract for group types 0 and 2 and add for type 1, types 1 and 2
        // do the reverse, and types 8, 9 and 10 add sellerMoney whatever the group type. Unlike
        // sumBalances, results keep their full scale and parent -1 is not filtered.
        if (CollectionUtilsKt.isEmptyCollection(historicTimePoints)) {
            throw new IllegalArgumentException("historicTimePoints should have value");
        }
        // Sorted in place because the CASE takes its first matching branch, as in sumBalances; the
        // caller's list is reordered.
        Collections.sort(historicTimePoints);
        List<String> args = new ArrayList<>();
        String closingTimeCase = buildTimeCaseClause(historicTimePoints, args);
        args.add(getAccountBookUuid());
        // Used only in the filterByParent branch. For group 12 it leaves out sub-group 14, the
        // same split listMaps makes for group 12.
        String excludeGroupClause = accountGroupId == 12L ? " and a.accountGroupPOID != 14" : "";

        String selectionBase;
        if (filterByParent) {
            // Example of the sign rule: a type 0 transaction of 30 on an account in a type 1 group
            // adds 30, while in a type 0 group it subtracts 30.
            selectionBase =
                    " SELECT "
                        + "closingTime, "
                        + "SUM( "
                        + "CASE WHEN e.rate IS NULL THEN 1 ELSE e.rate END * "
                            + "CASE "
                                + "WHEN t.type IN (0,3) THEN "
                                   + " CASE "
                                        + " WHEN ag.type In (0,2) THEN -t.money "
                                        + " WHEN ag.type = 1 THEN t.money "
                                   + " END "
                                + "WHEN t.type IN (1,2) THEN "
                                    + " CASE "
                                        + "WHEN ag.type In (0,2) THEN t.money "
                                        + "WHEN ag.type = 1 THEN -t.money "
                                    + "END "
                                + "WHEN t.type IN (8,9,10) THEN t.money "
                            + "END "
                        + ") AS deltaSurplusAmount "
                        + "FROM "
                            + "( SELECT (CASE %s END ) AS closingTime, "
                        + "type, buyerAccountPOID, "
                        + "sellerAccountPOID,sellerMoney AS money FROM t_transaction ) AS t "
                        + " INNER JOIN t_account AS a on a.accountPOID = "
                        + " ( CASE WHEN t.type IN (0,3) THEN t.buyerAccountPOID"
                                + " WHEN t.type IN (1,2,8,9,10) THEN t.sellerAccountPOID END )"
                            + " INNER JOIN t_account_group ag ON a.accountGroupPOID = ag.accountGroupPOID "
                            + " INNER JOIN t_account_group agParent ON "
                                + "ag.parentAccountGroupPOID = agParent.accountGroupPOID "
                            + " LEFT JOIN t_exchange e ON e.buy = ? AND e.sell = a.currencyType "
                            + " where agParent.accountGroupPOID = %d "
                            + excludeGroupClause;
        } else {
            // Same text as the branch above, except that the final filter uses ag instead of
            // agParent and there is no sub-group exclusion.
            selectionBase =
                    " SELECT "
                            + "closingTime, "
                            + "SUM( "
                            + "CASE WHEN e.rate IS NULL THEN 1 ELSE e.rate END * "
                            + "CASE "
                                + "WHEN t.type IN (0,3) THEN "
                                + " CASE "
                                    + " WHEN ag.type In (0,2) THEN -t.money "
                                    + " WHEN ag.type = 1 THEN t.money "
                                + " END "
                                + "WHEN t.type IN (1,2) THEN "
                                + " CASE "
                                    + "WHEN ag.type In (0,2) THEN t.money "
                                    + "WHEN ag.type = 1 THEN -t.money "
                                + "END "
                                + "WHEN t.type IN (8,9,10) THEN t.money "
                            + "END "
                            + ") AS deltaSurplusAmount "
                            + "FROM "
                            + "( SELECT (CASE %s END ) AS closingTime, "
                            + "type, buyerAccountPOID, "
                            + "sellerAccountPOID,sellerMoney AS money FROM t_transaction ) AS t "
                                + " INNER JOIN t_account AS a on a.accountPOID = "
                                + " ( CASE WHEN t.type IN (0,3) THEN t.buyerAccountPOID"
                                    + " WHEN t.type IN (1,2,8,9,10) THEN t.sellerAccountPOID END )"
                                + " INNER JOIN t_account_group ag ON a.accountGroupPOID = ag.accountGroupPOID "
                                + " INNER JOIN t_account_group agParent ON "
                                    + "ag.parentAccountGroupPOID = agParent.accountGroupPOID "
                                + " LEFT JOIN t_exchange e ON e.buy = ? AND e.sell = a.currencyType "
                                + " where ag.accountGroupPOID = %d ";
        }
        if (excludeCountedOut) {
            selectionBase += " and a.countedOutAssets = 0 ";
        }
        // Appended after the optional counted-out filter so that filter stays inside the where
        // clause. Trades later than every closing time get a NULL closingTime and are dropped
        // here.
        selectionBase += " GROUP BY closingTime HAVING closingTime IS NOT NULL ";

        // %s receives the WHEN branches and %d the group id. The group id becomes part of the
        // text, while the times and the book uuid are bound from args in order.
        String unionBalanceSQL = String.format(
                selectionBase, closingTimeCase, accountGroupId
        );


        Map<Long, BigDecimal> map = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = rawQuery(unionBalanceSQL, args.toArray(new String[args.size()]));
            while (cursor.moveToNext()) {
                map.put(
                        cursor.getLong(cursor.getColumnIndex("closingTime")),
                        BigDecimal.valueOf(
                                cursor.getDouble(cursor.getColumnIndex("deltaSurplusAmount"))));
            }
        } finally {
            closeCursor(cursor);
        }

        return map;
    }

    /**
     * 汇总子账户金额，accountGroup 为 0/1/2 时分别返回余额、负债、信用额度
     */
    @Override
    public double getRate(long accountId, int accountGroup, boolean excludeHidden){
        // Sums the three amounts of the direct children of accountId (rows whose account.parent
        // equals it), each converted by the book exchange rate or 1, and returns one of them:
        // accountGroup 0 gives balance, 1 gives liability and 2 gives credit; any other value
        // returns 0. excludeHidden skips hidden children.
        String accountBalance = "account.balance";
        String amountOfLiability = "account.amountOfLiability";
        String amountOfCredit = "account.amountOfCredit";
        String selectSQL = " select sum((case when e.rate is null then 1 else e.rate end) * "
                + accountBalance + ") as accountBalance,";
        selectSQL += " sum((case when e.rate is null then 1 else e.rate end) * "
                + amountOfLiability + ") as amountOfLiability, ";
        selectSQL += " sum((case when e.rate is null then 1 else e.rate end) * " + amountOfCredit
                + ") as amountOfCredit";
        selectSQL += " from t_account as account "
                + " left join t_exchange as e on e.buy = '" + getAccountBookUuid()
                + "' and e.sell = account.currencyType "
                + " where account.parent = " + accountId;
        if (excludeHidden) {
            selectSQL += " and account.hidden = 0";
        }
        Cursor cursor = null;
        try {
            cursor = rawQuery(selectSQL, null);
            double balanceAmount;
            // An aggregate query without group by returns one row, so this branch is entered even
            // when the account has no children; the sums are then NULL.
            if (cursor.moveToNext()) {
                if (accountGroup == 0) {
                    balanceAmount = cursor.getDouble(cursor.getColumnIndex("accountBalance"));
                    return balanceAmount;
                } else if (accountGroup == 1) {
                    balanceAmount = cursor.getDouble(cursor.getColumnIndex("amountOfLiability"));
                    return balanceAmount;
                } else if (accountGroup == 2) {
                    balanceAmount = cursor.getDouble(cursor.getColumnIndex("amountOfCredit"));
                    return balanceAmount;
                }
            }
        } finally {
            closeCursor(cursor);
        }
        return 0;
    }

    /**
     * Same sums as getIncome, except that the extra type is 10 instead of 8. resetById and
     * rebuildIndex write this result to amountOfCredit.
     */
    @Override
    public double getExpense(long accountId){
        String accountIdStr = String.valueOf(accountId);
        String selection = " SELECT "
                + "   sum( "
                + "   CASE " +
                " WHEN type = 0 THEN -buyerMoney " +
                " WHEN type = 1 THEN buyerMoney " +
                    " WHEN ( type = 2  AND sellerAccountPOID = ? ) THEN buyerMoney " +
                    " WHEN ( type = 3  AND buyerAccountPOID = ? ) THEN  -buyerMoney " +
                   " WHEN type = 10 THEN buyerMoney END) as amount FROM  t_transaction " +
                    " where (buyerAccountPOID= ? or sellerAccountPOID= ? ) ";

        String[] selectionArgs = { accountIdStr, accountIdStr, accountIdStr, accountIdStr};
        Cursor cursor = null;
        try {
            cursor = rawQuery(selection, selectionArgs);
            while (cursor.moveToNext()) {
                return cursor.getDouble(cursor.getColumnIndex("amount"));
            }
        } finally {
            closeCursor(cursor);
        }
        return 0;
    }

    /**
     * 按买方金额汇总流水
     */
    @Override
    public double computeRate(long accountId, int groupType, boolean byParentGroup, boolean excludeCountedOut) {
        // Sums buyerMoney (its absolute value for types 8, 9 and 10), converted by the exchange
        // rate or 1, over transactions of accounts in one group. The account is the seller for
        // types 8, 9 and 10 and the buyer otherwise. The where clause admits types 0 and 3, plus
        // one branch chosen by groupType: type 8 with negative buyerMoney for 0, type 9 with
        // positive for 1, type 10 with negative for 2. The value passed as accountId is bound to
        // both group-id placeholders.
        StringBuilder builder = new StringBuilder();
        builder.append(" select sum((case when e.rate is null then 1 else e.rate end) * ")
                .append("(case when trans.type in (8, 9, 10) then abs(trans.buyerMoney) else trans.buyerMoney end)) as amount ")
                .append(" from t_transaction as trans ")
                .append(" inner join t_account as account on account.accountPOID = (case when trans.type in (8, 9, 10) then trans.sellerAccountPOID else trans.buyerAccountPOID end) ")
                .append(" inner join t_account_group as accountGroup on account.accountGroupPOID = accountGroup.accountGroupPOID ")
                .append(" inner join t_account_group as parentAccountGroup on accountGroup.parentAccountGroupPOID = parentAccountGroup.accountGroupPOID ")
                .append(" left join t_exchange as e on e.buy = '")
                .append(getAccountBookUuid())
                .append("' and e.sell = account.currencyType ")
                .append(" where ");
        String temp;
        // This opening parenthesis and the closing one added at the end wrap the OR branches, so
        // the counted-out test applies to all of them. Without the parentheses, the test would
        // bind only to the first branch, because AND binds tighter than OR.
        if (excludeCountedOut) {
            builder.append(" account.countedOutAssets = 0 and (");
        }
        // With byParentGroup the group is matched on the first-level group, and for groupType 1
        // sub-group 14 is also excluded. temp is repeated in every branch so that each branch
        // carries the same group test.
        if (byParentGroup) {
            temp = " and parentAccountGroup.accountGroupPOID = ? ";
            if (groupType == 1) {
                temp += (" and account.accountGroupPOID != " + 14);
            }
        } else {
            temp = " and accountGroup.accountGroupPOID = ? ";
        }
        builder.append(" (trans.type in (")
                .append(0)
                .append(",")
                .append(3)
                .append(") ")
                .append(temp)
                .append(")");
        // For groupType 0, byParentGroup false and excludeCountedOut true, the where clause reads:
        // account.countedOutAssets = 0 and ( (trans.type in (0,3) and
        // accountGroup.accountGroupPOID = ?) or (trans.type = 8 and trans.buyerMoney < 0 and
        // accountGroup.accountGroupPOID = ?) ).
        if (groupType != 0) {
            if (groupType != 1) {
                if (groupType == 2) {
                    builder.append(" or (trans.type = ")
                            .append(10)
                            .append(" and trans.buyerMoney < 0 ")
                            .append(temp)
                            .append(")");
                }
            } else {
                builder.append(" or (trans.type = ")
                        .append(9)
                        .append(" and trans.buyerMoney > 0 ")
                        .append(temp)
                        .append(")");
            }
        } else {
            builder.append(" or (trans.type = ")
                    .append(8)
                    .append(" and trans.buyerMoney < 0 ")
                    .append(temp)
                    .append(")");
        }

        if (excludeCountedOut) {
            builder.append(")");
        }

        String selectSQL = builder.toString();
        String[] selectionArgs = {String.valueOf(accountId), String.valueOf(accountId)};
        Cursor cursor = null;
        try {
            cursor = rawQuery(selectSQL, selectionArgs);
            while (cursor.moveToNext()) {
                return cursor.getDouble(cursor.getColumnIndex("amount"));
            }
        } finally {
            closeCursor(cursor);
        }
        return 0;
    }

    /**
     * 合并源账户到目标账户
     */
    @Override
    public void merge(TransSummary from, TransSummary to){
        // Repoints type 2 and type 3 transactions from the from account to the to account, on both
        // the buyer and seller side, and stamps lastUpdateTime. Other transaction types and the
        // account rows themselves are left as they are. A transaction with from on both sides is
        // changed by both statements.
        long fromAccountId = from.getAccountId();
        long toAccountId = to.getAccountId();
        long currentTime = getCurrentTime();

        String updateSQL1 = "update t_transaction set buyerAccountPOID = ?, " +
                "lastUpdateTime = ? where (type = 3 or type = 2) and buyerAccountPOID = ?";
        String updateSQL2 = "update t_transaction set sellerAccountPOID = ?, " +
                "lastUpdateTime = ? where (type = 3 or type = 2) and sellerAccountPOID = ?";

        execSqlWithArgs(updateSQL1, new Object[] { toAccountId, currentTime, fromAccountId});
        execSqlWithArgs(updateSQL2, new Object[] { toAccountId, currentTime, fromAccountId});
    }

    /**
     * 按卖方金额汇总流水
     */
    @Override
    public double computeTotal(long accountId, int groupType, boolean byParentGroup, boolean excludeCountedOut){
        // Seller-side counterpart of computeRate: sums sellerMoney (its absolute value for types
        // 8, 9 and 10) and always joins the seller account. It admits types 1 and 2, plus type 8
        // with positive sellerMoney for groupType 0, type 9 with negative for 1, or type 10 with
        // positive for 2. The group filter, the sub-group 14 exclusion and the counted-out
        // wrapping work as in computeRate.
        StringBuilder builder = new StringBuilder();
        builder.append(" select sum((case when e.rate is null then 1 else e.rate end) * (case when trans.type in (8, 9, 10) then abs(trans.sellerMoney) else trans.sellerMoney end)) as amount ")
                .append(" from t_transaction as trans ")
                .append(" inner join t_account as account on account.accountPOID = trans.sellerAccountPOID ")
                .append(" inner join t_account_group as accountGroup on account.accountGroupPOID = accountGroup.accountGroupPOID ")
                .append(" inner join t_account_group as parentAccountGroup on accountGroup.parentAccountGroupPOID = parentAccountGroup.accountGroupPOID ")
                .append(" left join t_exchange as e on e.buy = '")
                .append(getAccountBookUuid())
                .append("' and e.sell = account.currencyType ")
                .append(" where ")
                .append(excludeCountedOut ? " account.countedOutAssets = 0 and (" : "");
        String temp;
        if (byParentGroup) {
            temp = " and parentAccountGroup.accountGroupPOID = ? ";
            if (groupType == 1) {
                temp += (" and account.accountGroupPOID != " + 14);
            }
        } else {
            temp = " and accountGroup.accountGroupPOID = ? ";
        }
        builder.append(" (trans.type in (")
                .append(1)
                .append(",")
                .append(2)
                .append(") ")
                .append(temp)
                .append(")");
        if (groupType != 0) {
            if (groupType != 1) {
                if (groupType == 2) {
                    builder.append(" or (trans.type = ")
                            .append(10)
                            .append(" and trans.sellerMoney > 0 ")
                            .append(temp)
                            .append(")");
                }
            } else {
                builder.append(" or (trans.type = ")
                        .append(9)
                        .append(" and trans.sellerMoney < 0 ")
                        .append(temp)
                        .append(")");
            }
        } else {
            builder.append(" or (trans.type = ")
                    .append(8)
                    .append(" and trans.sellerMoney > 0 ")
                    .append(temp)
                    .append(")");
        }
        // Closes the parenthesis opened together with the counted-out test.
        builder.append(excludeCountedOut ? ")" : "");
        String selection = builder.toString();
        String[] selectionArgs = { String.valueOf(accountId), String.valueOf(accountId)};
        Cursor cursor = null;
        try {
            cursor = rawQuery(selection, selectionArgs);
            while (cursor.moveToNext()) {
                return cursor.getDouble(cursor.getColumnIndex("amount"));
            }
        } finally {
            closeCursor(cursor);
        }
        return 0;
    }

    /**
     * parentId 0 lists top-level accounts whose parent is NULL or 0, not -1; any other value lists
     * accounts whose parent equals it. No group filter applies. hidden true drops hidden accounts,
     * and appendCurrency goes to readAccount.
     */
    @Override
    public List<TransSummary> listChildren(long parentId,
                                           boolean appendCurrency,
                                           boolean hidden){
        // 账户列表
        StringBuilder builder = new StringBuilder(3200);

        builder.append(" select  ");
        builder.append(" account.accountPOID as accountId, ");
        builder.append(" account.name as accountName, ");
        builder.append(" accountInfo.institutionName as institutionName, ");
        builder.append(" balance as accountBalance,  ");
        builder.append(" account.amountOfLiability as amountOfLiability, ");
        builder.append(" account.amountOfCredit as amountOfCredit,  ");
        builder.append(" account.lastUpdateTime as accountLastUpdateTime, ");
        builder.append(" account.tradingEntityPOID as accountTradingEntityPOID,  ");
        builder.append(" account.currencyType as accountCurrencyType,  ");
        builder.append(" account.ordered as ordered,  ");
        builder.append(" account.accountGroupPOID as accountGroupId, ");
        builder.append(" account.memo as memo, ");
        builder.append(" account.hidden as hidden, ");
        builder.append(" account.iconName as iconName, ");
        builder.append(" account.parent as parentAccountId, ");
        builder.append(" account.countedOutAssets as countedOutAssets, ");
        builder.append(" account.uuid as uuid, ");
        builder.append(" account.clientID as clientID  ");
        builder.append(" ,secondLevelAccountGroup.name as accountGroupName, ");
        builder.append(" secondLevelAccountGroup.type as  accountGroupType, ");
        builder.append(" firstLevelAccountGroup.accountGroupPOID as firstLevelAccountGroupId, ");
        builder.append(" firstLevelAccountGroup.name as firstLevelAccountGroupName ");
        builder.append(" from t_account as account  ");
        builder.append(" inner join t_account_group as secondLevelAccountGroup on account.accountGroupPOID = secondLevelAccountGroup.accountGroupPOID ");
        builder.append(" inner join t_account_group as firstLevelAccountGroup on secondLevelAccountGroup.parentAccountGroupPOID = firstLevelAccountGroup.accountGroupPOID ");
        builder.append(" left join ( ");
        builder.append(" select institutionName, accountId from t_account_info where FID in ");
        builder.append("(select max(FID) from t_account_info group by accountId )) as accountInfo ");
        builder.append("on account.accountPOID = accountInfo.accountId ");

        if(parentId == 0) {
            builder.append(" where (parentAccountId is null or parentAccountId = ")
                    .append(String.valueOf(parentId)).append(")");

        }else {
            builder.append(" where parentAccountId = ").append(String.valueOf(parentId));
        }

            if(hidden){
                builder.append(" and hidden = 0");
            }

        builder.append("  order by firstLevelAccountGroup.ordered asc,ordered asc");


        String selectSQL = builder.toString();

        Cursor cursor = null;
        try {
            cursor = rawQuery(selectSQL, null);
            List<TransSummary> accounts = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                accounts.add(readAccount(cursor, appendCurrency));
            }
            return accounts;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 插入账户
     */
    @Override
    public long getOrderIndex(TransSummary account){
        // Inserts through insert5 with updateOrder false, so the account's order is reset to
        // DateUtil.getTimeBucket(). The return value is the new account id.
        return insert5(account,false);
    }

    /**
     * 删除账户，并把账户及账户信息写入删除表
     */
    @Override
    public boolean isDefault(long id){
        // Deletes an account together with its info rows. For a positive id, the account is first
        // copied into t_deleted_account, stamped with the current time; setTimeMillis makes
        // insertAccountRow use that time as lastUpdateTime. The first info row found is archived
        // likewise, then every info row of the account is deleted. Ids of zero or below are
        // deleted without archiving.
        boolean flag = false;
        TransSummary account = findByKey(id, false);
        if (account != null) {
            account.setTimeMillis(getCurrentTime());
            if (id > 0) {
                insertAccountRow("t_deleted_account", account);
            }
        }
        SyncRecord5 accountInfo = findAccountInfo(id);
        if (accountInfo != null) {
            if (id > 0) {
                insertAccountInfo("t_account_info_delete", accountInfo);
            }
            String selection = "accountId" + "=?";
            String[] selectionArgs = { String.valueOf(id)};
            delete("t_account_info", selection, selectionArgs);
        }
        int deletedCount = delete("t_account", "accountPOID"
                + "=?", new String[] { String.valueOf(id)});
        // flag is never changed from false, so the result is true only when the t_account delete
        // removed a row.
        return (deletedCount > 0) ? true : flag;
    }

    /**
     * Sums balance for group type 0 and credit for group type 2, each converted by the book
     * exchange rate or 1; other group types add 0. Accounts with parent -1 are excluded, and with
     * excludeCountedOut, counted-out accounts too. As in sumTotal, the result is read from the
     * queryMap result under the key totalamount.
     */
    @Override
    public BigDecimal sumAmounts(boolean excludeCountedOut){
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT sum( ")
                .append(" (case when e.rate is null then 1 else e.rate end) * ")
                .append(" (   case when g.type = 0 then  a.balance ")
                .append("          when g.type = 2 then  a.amountOfCredit ")
                .append("     else 0  end )")
                .append(") as totalAmount")
                .append(" from t_account a")
                .append(" INNER JOIN t_account_group g on a.accountGroupPOID = g.accountGroupPOID")
                .append(" LEFT JOIN t_exchange as e on e.buy = '")
                .append(getAccountBookUuid())
                .append("' and e.sell = a.currencyType")
                .append(" where (a.parent != -1 or a.parent is null)");
                if (excludeCountedOut) {
                    builder.append(" and a.countedOutAssets = 0 ");
                }
        String selection = builder.toString();
        String[] selectionArgs = { String.valueOf(2)};
        Map<String, String> result = queryMap(selection, selectionArgs, null);
        return new BigDecimal(result.get("totalamount"));
    }

    /**
     * 更改账户排序
     */
    @Override
    public void setStatus(long accountId, int maxIndex){
        // Sets ordered to maxIndex and stamps lastUpdateTime, with the numbers written into the
        // SQL text directly. Lists sort by ordered ascending within a first-level group, so a
        // larger value moves the account further down.
        execSql("UPDATE t_account SET ordered = " + maxIndex + ", lastUpdateTime = "
                + getCurrentTime() + " WHERE accountPOID = " + accountId);
    }

    /**
     * Lists accounts whose first-level group has the given type, after the group filter clause,
     * optionally without hidden ones. The parent is not filtered, so child accounts and accounts
     * with parent -1 are included. Rows are ordered by first-level group name, descending, rather
     * than by ordered.
     */
    @Override
    public List<TransSummary> listByType(int accountGroupType, boolean filterByHidden) {
        // 账户列表
        StringBuilder builder = new StringBuilder(3200);

        builder.append(" select  ");
        builder.append(" account.accountPOID as accountId, ");
        builder.append(" account.name as accountName, ");
        builder.append(" accountInfo.institutionName as institutionName, ");
        builder.append(" balance as accountBalance,  ");
        builder.append(" account.amountOfLiability as amountOfLiability, ");
        builder.append(" account.amountOfCredit as amountOfCredit,  ");
        builder.append(" account.lastUpdateTime as accountLastUpdateTime, ");
        builder.append(" account.tradingEntityPOID as accountTradingEntityPOID,  ");
        builder.append(" account.currencyType as accountCurrencyType,  ");
        builder.append(" account.ordered as ordered,  ");
        builder.append(" account.accountGroupPOID as accountGroupId, ");
        builder.append(" account.memo as memo, ");
        builder.append(" account.hidden as hidden, ");
        builder.append(" account.iconName as iconName, ");
        builder.append(" account.parent as parentAccountId, ");
        builder.append(" account.countedOutAssets as countedOutAssets, ");
        builder.append(" account.uuid as uuid, ");
        builder.append(" account.clientID as clientID  ");
        builder.append(" ,secondLevelAccountGroup.name as accountGroupName, ");
        builder.append(" secondLevelAccountGroup.type as  accountGroupType, ");
        builder.append(" firstLevelAccountGroup.accountGroupPOID as firstLevelAccountGroupId, ");
        builder.append(" firstLevelAccountGroup.name as firstLevelAccountGroupName ");
        builder.append(" from t_account as account  ");
        builder.append(" inner join t_account_group as secondLevelAccountGroup on account.accountGroupPOID = secondLevelAccountGroup.accountGroupPOID ");
        builder.append(" inner join t_account_group as firstLevelAccountGroup on secondLevelAccountGroup.parentAccountGroupPOID = firstLevelAccountGroup.accountGroupPOID ");
        builder.append(" left join ( ");
        builder.append(" select institutionName, accountId from t_account_info where FID in ");
        builder.append("(select max(FID) from t_account_info group by accountId )) as accountInfo ");
        builder.append("on account.accountPOID = accountInfo.accountId ");
        builder.append(" where firstLevelAccountGroup.type = ?");
        builder.append(" and ").append(getGroupFilterClause());
        if(filterByHidden){
            builder.append(" and hidden = 0");
        }

        builder.append(" order by firstLevelAccountGroupName desc");


        String selectSQL = builder.toString();

        Cursor cursor = null;
        String[] selectionArgs = { String.valueOf(accountGroupType)};
        try {
            cursor = rawQuery(selectSQL, selectionArgs);
            List<TransSummary> accounts = new ArrayList<TransSummary>(cursor.getCount());
            while (cursor.moveToNext()) {
                accounts.add(readAccount(cursor, false));
            }
            return accounts;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Returns id, name and parent id (stored in amount, as readAccount does) for every account
     * that has a group row. Only the group filter is optional; hidden accounts and parent values
     * are not filtered.
     */
    @Override
    public List<TransSummary> listVisible(boolean filterGroup){
        StringBuilder builder = new StringBuilder(
                "select account.accountPOID as id, account.name as name, account.parent as parent from t_account as account "
                + " inner join t_account_group as secondLevelAccountGroup on account.accountGroupPOID = secondLevelAccountGroup.accountGroupPOID ");
        if (filterGroup) {
            builder.append(" where ").append(getGroupFilterClause());
        }
        builder.append(" order by secondLevelAccountGroup.type").append(", account.ordered asc");

        String selection = builder.toString();

        Cursor cursor = null;
        List<TransSummary> accounts = new ArrayList<>();
        try {
            cursor = rawQuery(selection, null);
            while (cursor.moveToNext()) {
                TransSummary transSummary = new TransSummary();
                transSummary.setAccountId(cursor.getLong(cursor.getColumnIndex("id")));
                transSummary.setAccountName(cursor.getString(cursor.getColumnIndex("name")));
                transSummary.setAmount(cursor.getLong(cursor.getColumnIndex("parent")));
                accounts.add(transSummary);
            }
            return accounts;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Writes a TransSummary into tableName using the reverse of readAccount's mapping, so the same
     * code serves t_account and t_deleted_account. accountPOID and clientID both receive the
     * account id, and tradingEntityPOID is fixed at -3. getTypedEntry() must be non-null, because
     * its id becomes accountGroupPOID.
     */
    public final void insertAccountRow(String tableName, TransSummary account) {
        long accountId = account.getAccountId();
        String accountName = account.getAccountName();
        long accountGroupId = account.getTypedEntry().getId();

        ContentValues values = new ContentValues();
        values.put("accountPOID", accountId);
        values.put("clientID", accountId);
        values.put("name", accountName);
        values.put("tradingEntityPOID", -3);
        values.put("currencyType", account.getCategoryName());
        values.put("balance", account.getTotalAmount());
        values.put("amountOfCredit", account.getExpenseAmount());
        values.put("amountOfLiability", account.getTransferAmount());
        values.put("ordered", account.getCount());
        values.put("memo", account.getDateText());
        values.put("hidden", account.isSettled() ? 1 : 0);
        values.put("iconName", account.getTypeName());
        values.put("accountGroupPOID", accountGroupId);
        values.put("parent", account.getAmount());
        values.put("countedOutAssets", account.isReimbursable() ? 1 : 0);
        // A positive timeMillis is kept as lastUpdateTime, which is how isDefault stamps its
        // archived copy. Zero or a negative value means the current time.
        if (account.getTimeMillis() > 0) {
            values.put("lastUpdateTime", account.getTimeMillis());
        } else {
            values.put("lastUpdateTime", getCurrentTime());
        }
        values.put("uuid", account.getNote());

        insert(tableName, null, values);
    }

    /**
     * 按一级账户类别和二级账户类别，分别返回对应的账户列表
     */
    @Override
    public List<TransSummary> listByGroup(long argCode, boolean useFirst) {
         // Lists non-hidden accounts (parent NULL or not -1) in one group, matched on the
         // first-level group id when useFirst is true and on the second-level id otherwise.
         // argCode is bound to that placeholder, and the group filter clause is applied.
         String temp = new StringBuilder()
                 .append(" select  account.accountPOID as accountId, account.name as accountName,")
                 .append(" accountInfo.institutionName as institutionName, balance as accountBalance, ")
                 .append(" account.amountOfLiability as amountOfLiability, account.amountOfCredit as amountOfCredit, ")
                 .append(" account.lastUpdateTime as accountLastUpdateTime, account.tradingEntityPOID as accountTradingEntityPOID, ")
                 .append(" account.currencyType as accountCurrencyType,  account.ordered as ordered, account.accountGroupPOID as accountGroupId, ")
                 .append(" account.memo as memo, account.hidden as hidden, account.iconName as iconName, ")
                 .append(" account.parent as parentAccountId, account.countedOutAssets as countedOutAssets, ")
                 .append(" account.uuid as uuid, account.clientID as clientID  ")
                 .append(" ,secondLevelAccountGroup.name as accountGroupName, secondLevelAccountGroup.type as  accountGroupType, ")
                 .append(" firstLevelAccountGroup.accountGroupPOID as firstLevelAccountGroupId, firstLevelAccountGroup.name as firstLevelAccountGroupName ")
                 .append(" from t_account as account  ")
                 .append(" inner join t_account_group as secondLevelAccountGroup on account.accountGroupPOID = secondLevelAccountGroup.accountGroupPOID ")
                 .append(" inner join t_account_group as firstLevelAccountGroup on secondLevelAccountGroup.parentAccountGroupPOID = firstLevelAccountGroup.accountGroupPOID ")
                 .append(" left join ( ")
                 .append(" select institutionName, accountId from t_account_info where FID in ")
                 .append("(select max(FID) from t_account_info group by accountId )) as accountInfo ")
                 .append("on account.accountPOID = accountInfo.accountId ")
                 .append(" where (parentAccountId is null or parentAccountId != -1) and hidden = ")
                 .append(0)
                 .append(useFirst ? " and firstLevelAccountGroup.accountGroupPOID = ?" : " and secondLevelAccountGroup.accountGroupPOID = ?")
                 .toString();

        StringBuilder builder = new StringBuilder(temp);
        builder.append(" and ").append(getGroupFilterClause());

        builder.append("  order by firstLevelAccountGroup.ordered asc, ordered asc");

        String selection = builder.toString();
        String[] selectionArgs = { String.valueOf(argCode)};
        Cursor cursor = null;
        try {
            cursor = rawQuery(selection, selectionArgs);
            List<TransSummary> accounts = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                accounts.add(readAccount(cursor, false));
            }
            return accounts;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Lists top-level accounts (parent NULL, 0 or -1) without a group filter. z drops hidden
     * accounts, and z2 is passed to readAccount as appendCurrency. Rows are ordered by first-level
     * group, then by ordered.
     */
    @Override
    public List<TransSummary> listOrdered(boolean z, boolean z2, SortBy sortType) {
        // 账户列表
        StringBuilder builder = new StringBuilder(1600);

        builder.append(" select  ");
        builder.append(" account.accountPOID as accountId, ");
        builder.append(" account.name as accountName, ");
        builder.append(" accountInfo.institutionName as institutionName, ");
        builder.append(" balance as accountBalance,  ");
        builder.append(" account.amountOfLiability as amountOfLiability, ");
        builder.append(" account.amountOfCredit as amountOfCredit,  ");
        builder.append(" account.lastUpdateTime as accountLastUpdateTime, ");
        builder.append(" account.tradingEntityPOID as accountTradingEntityPOID,  ");
        builder.append(" account.currencyType as accountCurrencyType,  ");
        builder.append(" account.ordered as ordered,  ");
        builder.append(" account.accountGroupPOID as accountGroupId, ");
        builder.append(" account.memo as memo, ");
        builder.append(" account.hidden as hidden, ");
        builder.append(" account.iconName as iconName, ");
        builder.append(" account.parent as parentAccountId, ");
        builder.append(" account.countedOutAssets as countedOutAssets, ");
        builder.append(" account.uuid as uuid, ");
        builder.append(" account.clientID as clientID  ");
        builder.append(" ,secondLevelAccountGroup.name as accountGroupName, ");
        builder.append(" secondLevelAccountGroup.type as  accountGroupType, ");
        builder.append(" firstLevelAccountGroup.accountGroupPOID as firstLevelAccountGroupId, ");
        builder.append(" firstLevelAccountGroup.name as firstLevelAccountGroupName ");
        builder.append(" from t_account as account  ");
        builder.append(" inner join t_account_group as secondLevelAccountGroup on account.accountGroupPOID = secondLevelAccountGroup.accountGroupPOID ");
        builder.append(" inner join t_account_group as firstLevelAccountGroup on secondLevelAccountGroup.parentAccountGroupPOID = firstLevelAccountGroup.accountGroupPOID ");
        builder.append(" left join ( ");
        builder.append(" select institutionName, accountId from t_account_info where FID in ");
        builder.append("(select max(FID) from t_account_info group by accountId )) as accountInfo ");
        builder.append("on account.accountPOID = accountInfo.accountId ");
        builder.append(" where (parentAccountId IS NULL or parentAccountId in (0, -1)) ");

        if(z){
            builder.append(" and hidden = 0");
        }
        builder.append("  order by firstLevelAccountGroup.ordered asc, ordered asc");

        String selection = builder.toString();

        Cursor cursor = null;
        try {
            cursor = rawQuery(selection, null);
            List<TransSummary> accounts = new ArrayList<TransSummary>(cursor.getCount());
            while (cursor.moveToNext()) {
                accounts.add(readAccount(cursor, z2));
            }
            return accounts;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Writes a SyncRecord5 into tableName (t_account_info or t_account_info_delete). FID and
     * clientID are both set to its id, and accountId is taken from getLastModified, matching how
     * readAccountInfo fills the record.
     */
    public final void insertAccountInfo(String tableName, SyncRecord5 accountInfo) {
        ContentValues values = new ContentValues();
        values.put("FID", accountInfo.getId());
        values.put("accountId", accountInfo.getLastModified());
        values.put("institutionName", accountInfo.getTitle());
        // A zero syncTime, as on the records built in isValid and insert5, gets the current time.
        // A record read by readAccountInfo carries its FCreateTime over, so archived copies keep
        // their creation time.
        if (accountInfo.getSyncTime() == 0) {
            values.put("FCreateTime", getCurrentTime());
        } else {
            values.put("FCreateTime", accountInfo.getSyncTime());
        }
        // FLastModifyTime is set to the current time on every insert, archived copies included.
        values.put("FLastModifyTime", getCurrentTime());
        values.put("clientID", accountInfo.getId());
        insert(tableName, null, values);
    }

    /**
     * 按ID或clientID搜索账户
     */
    @Override
    @Nullable
    public TransSummary findByKey(long id, boolean appendCurrencyName){
        // An id of 0 returns null without running a query.
        if(id == 0L){
            return null;
        }

        String selection = "";
        TransSummary transSummary = null;
        Cursor cursor = null;

        selection += " select  ";
        selection += " account.accountPOID as accountId, ";
        selection += " account.name as accountName, ";
        selection += " accountInfo.institutionName as institutionName, ";
        selection += " balance as accountBalance,  ";
        selection += " account.amountOfLiability as amountOfLiability, ";
        selection += " account.amountOfCredit as amountOfCredit,  ";
        selection += " account.lastUpdateTime as accountLastUpdateTime, ";
        selection += " account.tradingEntityPOID as accountTradingEntityPOID,  ";    selection += " account.currencyType as accountCurrencyType,  ";

        selection += " account.ordered as ordered,  ";

        selection += " account.accountGroupPOID as accountGroupId, ";
        selection += " account.memo as memo, ";
        selection += " account.hidden as hidden, ";
        selection += " account.iconName as iconName, ";
        selection += " account.parent as parentAccountId, ";
        selection += " account.countedOutAssets as countedOutAssets, ";
        selection += " account.uuid as uuid, ";
        selection += " account.clientID as clientID  ";
        selection += " from t_account as account  ";

        selection += " left join ( ";
        selection += " select institutionName, accountId from t_account_info where FID in ";
        selection += "(select max(FID) from t_account_info group by accountId )) as accountInfo ";
        selection += "on account.accountPOID = accountInfo.accountId ";

        // accountPOID and clientID are both compared with the same value. If two different
        // accounts match, the row SQLite returns first is used.
        selection += " where account.accountPOID = ? or account.clientID = ?";

        try {
            String accountIdStr = String.valueOf(id);
            cursor = rawQuery(selection, new String[] {accountIdStr, accountIdStr});

            while (cursor.moveToNext()) {
                transSummary = readAccount(cursor, appendCurrencyName);

                return transSummary;
            }
        } finally {
            closeCursor(cursor);
        }

        return transSummary;
    }

    /**
     * 根据一级或二级账户类别返回未隐藏的账户列表
     */
    @Override
    public List<TransSummary> listForAccount(long accountID , boolean useFirstLevel) {
        // 账户列表
       String temps = "";

        // Lists top-level (parent NULL, 0 or -1), non-hidden accounts of one group, matched on the
        // first-level group when useFirstLevel is true. accountID is bound as the group id, and
        // the group filter clause is applied.
        if (useFirstLevel ) {
            temps = " and firstLevelAccountGroup.accountGroupPOID = ?";

        }else {

            temps =  " and secondLevelAccountGroup.accountGroupPOID = ?";
        }

        String  selection = "";

        selection += " select  ";
        selection += " account.accountPOID as accountId, ";
        selection += " account.name as accountName, ";
        selection += " accountInfo.institutionName as institutionName, ";
        selection += " balance as accountBalance,  ";
        selection += " account.amountOfLiability as amountOfLiability, ";
        selection += " account.amountOfCredit as amountOfCredit,  ";
        selection += " account.lastUpdateTime as accountLastUpdateTime, ";
        selection += " account.tradingEntityPOID as accountTradingEntityPOID,  ";
        selection += " account.currencyType as accountCurrencyType,  ";
        selection += " account.ordered as ordered,  ";
        selection += " account.accountGroupPOID as accountGroupId, ";
        selection += " account.memo as memo, ";
        selection += " account.hidden as hidden, ";
        selection += " account.iconName as iconName, ";
        selection += " account.parent as parentAccountId, ";
        selection += " account.countedOutAssets as countedOutAssets, ";
        selection += " account.uuid as uuid, ";
        selection += " account.clientID as clientID  ";
        selection += " ,secondLevelAccountGroup.name as accountGroupName, ";
        selection += " secondLevelAccountGroup.type as  accountGroupType, ";
        selection += " firstLevelAccountGroup.accountGroupPOID as firstLevelAccountGroupId, ";
        selection += " firstLevelAccountGroup.name as firstLevelAccountGroupName ";
        selection += " from t_account as account  ";
        selection += " inner join t_account_group as secondLevelAccountGroup on account.accountGroupPOID = secondLevelAccountGroup.accountGroupPOID ";
        selection += " inner join t_account_group as firstLevelAccountGroup on secondLevelAccountGroup.parentAccountGroupPOID = firstLevelAccountGroup.accountGroupPOID ";
        selection += " left join ( ";
        selection += " select institutionName, accountId from t_account_info where FID in ";
        selection += "(select max(FID) from t_account_info group by accountId )) as accountInfo ";
        selection += "on account.accountPOID = accountInfo.accountId ";
        // temps supplies the only placeholder in the query, which is why a single-element argument
        // array is enough.
        selection += " where (parentAccountId is null or parentAccountId = 0 or parentAccountId = -1) and hidden = 0" + temps ;
        selection += " and ";
        selection += getGroupFilterClause();
        selection += "  order by firstLevelAccountGroup.ordered asc, ordered asc";

        Cursor cursor = null;
        String[] selectionArgs = { String.valueOf(accountID)};
        try {
            cursor = rawQuery(selection, selectionArgs);
            List<TransSummary> accounts = new ArrayList<TransSummary>(cursor.getCount());
            while (cursor.moveToNext()) {
                accounts.add(readAccount(cursor, false));
            }
            return accounts;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Passes true for queryAccounts' z, so child accounts are listed along with top-level ones.
     */
    @Override
    public List<TransSummary> listByOrder(boolean hidden, boolean appendCurrency, SortBy sortType){
        return queryAccounts(hidden, appendCurrency, sortType, true);
    }

    /**
     * 账户使用次数加一
     */
    @Override
    public void markDeleted(long accountId){
        // Increments usedCount by one; queryAccounts sorts on this column under
        // SORT_BY_USED_COUNT. lastUpdateTime is not changed.
        execSql("UPDATE t_account SET usedCount = usedCount +1 WHERE accountPOID = " + accountId);
    }

    /**
     * Maps a t_account_info row: FID to id, accountId to lastModified, institutionName to title,
     * FCreateTime to syncTime, FLastModifyTime to version and clientID to size. insertAccountInfo
     * reads the same fields back.
     */
    public final SyncRecord5 readAccountInfo(Cursor cursor) {
        SyncRecord5 accountInfo = new SyncRecord5();
        accountInfo.setId(cursor.getLong(cursor.getColumnIndex("FID")));
        accountInfo.setLastModified(cursor.getLong(cursor.getColumnIndex("accountId")));
        accountInfo.setTitle(cursor.getString(cursor.getColumnIndex("institutionName")));
        accountInfo.setSyncTime(cursor.getLong(cursor.getColumnIndex("FCreateTime")));
        accountInfo.setVersion(cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
        accountInfo.setSize(cursor.getLong(cursor.getColumnIndex("clientID")));
        return accountInfo;
    }

    /**
     * Returns every info row of the account, or an empty list when there is none. isHidden keeps
     * the first row and removes the rest.
     */
    @Override
    public List<SyncRecord5> listRecords(long accountId){
        List<SyncRecord5> recordList = new ArrayList<>();
        String[] selectionArgs = { String.valueOf(accountId)};
        Cursor cursor = null;
        try {
            cursor = rawQuery("select * from t_account_info where accountId = ?", selectionArgs);
            while (cursor.moveToNext()) {
                recordList.add(readAccountInfo(cursor));
            }
        } finally {
            closeCursor(cursor);
        }
        return recordList;
    }

    /**
     * Produces one "WHEN tradeTime <= ? THEN ?" branch per time and appends that time twice to
     * args, once for the comparison and once as the result. Times 100 and 200 give two branches
     * with args 100, 100, 200, 200. The comparison is inclusive, so a trade at exactly 100 falls
     * in the 100 bucket. Callers must add any further arguments after these.
     */
    public final String buildTimeCaseClause(List<Long> times, List<String> args) {
        StringBuilder builder = new StringBuilder();
        for (Long i : times) {
            builder.append(" WHEN tradeTime <= ? THEN ? ");
            args.add(String.valueOf(i));
            args.add(String.valueOf(i));
        }
        return builder.toString();
    }

}
