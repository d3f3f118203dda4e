/*
 * Reads and writes the t_local_recent table, which holds names with a numeric type and an order
 * value. It joins that table against trading entities, tags, categories and accounts to return the
 * most recently used items of each kind. Each such query joins on name, filters on the recent
 * row's type plus the target table's own type, orders by r.ordered ascending and stops after ten
 * rows. The interface getters are thin wrappers that pick a type; helper methods turn that type
 * into the pair of SQL arguments and build the SQL, with a flag choosing an id-only select or a
 * full row. Two interface methods delete rows instead of reading them.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class RecentItemDao extends SqlQueryHelper implements AccountDataSource {

    public RecentItemDao(SQLiteManager.OpenOptions helper) {
        super(helper);
    }

    /**
     * Tag type 1 maps to recent type 2 in buildTagArgs, so this lists tags with tagType 1 recorded
     * under recent type 2.
     */
    @Override
    public List<TransactionQuery3> getProjects() {
        return queryRecentTags(1);
    }

    /**
     * Tag type 2 is looked up under recent type 3.
     */
    @Override
    public List<TransactionQuery3> getSortedProjects() {
        return queryRecentTags(2);
    }

    /**
     * Trading entities of type 4 are looked up under recent type 5; only their ids are read.
     */
    @Override
    public List<Long> getProjectIds() {
        return queryRecentTradingEntityIds(4);
    }

    /**
     * Trading entities of type 3 under recent type 4, ids only.
     */
    @Override
    public List<Long> getMemberIds() {
        return queryRecentTradingEntityIds(3);
    }

    /**
     * Trading entities of type 2, recorded under recent type 1.
     */
    @Override
    public List<BookInfo> getIncomeAccounts() {
        return queryRecentTradingEntities(2);
    }

    /**
     * Trading entities of type 4 under recent type 5, as full rows.
     */
    @Override
    public List<BookInfo> getPayAccounts() {
        return queryRecentTradingEntities(4);
    }

    @Override
    public List<BookInfo> getAccounts() {
        // Trading entities of type 3 under recent type 4, as full rows.
        return queryRecentTradingEntities(3);
    }

    @Override
    public List<Long> getTagIds() {
        // Trading entities of type 2 under recent type 1, ids only.
        return queryRecentTradingEntityIds(2);
    }

    /**
     * accountCurrencyType is appended into the SQL as the recent row type to match. Accounts are
     * joined to t_local_recent by name, and to the newest t_account_info row per account (highest
     * FID) for the institution name. Hidden accounts and rows whose parentAccountId is -1 are left
     * out, and the group filter from AccountDaoImpl is added.
     */
    @Override
    public List<TransSummary> getBalances(int accountCurrencyType) {
        StringBuilder sb = new StringBuilder(1800);
        sb.append(" select  account.accountPOID as accountId, account.name as accountName, accountInfo.institutionName as institutionName, balance as accountBalance,  account.amountOfLiability as amountOfLiability, account.amountOfCredit as amountOfCredit,  account.lastUpdateTime as accountLastUpdateTime, account.tradingEntityPOID as accountTradingEntityPOID,  account.currencyType as accountCurrencyType,  account.ordered as ordered,  account.accountGroupPOID as accountGroupId, account.memo as memo, account.hidden as hidden, account.iconName as iconName, account.parent as parentAccountId, account.countedOutAssets as countedOutAssets, account.uuid as uuid, account.clientID as clientID  from t_account as account  left join ( select institutionName, accountId from t_account_info where FID in (select max(FID) from t_account_info group by accountId )) as accountInfo on account.accountPOID = accountInfo.accountId ");
        sb.append(" inner join t_local_recent as r on accountName = r.name");
        sb.append(" where (parentAccountId is null or parentAccountId != -1) ");
        sb.append(" and ").append(AccountDaoImpl.getGroupFilterClause());
        sb.append(" and hidden = 0");
        sb.append(" and r.type = " + accountCurrencyType);
        sb.append(" order by r.ordered asc ");
        sb.append(" limit 10");

        String rawSql = sb.toString();
        List<TransSummary> result;
        Cursor cursor = null;
        try {
            cursor = rawQuery(rawSql, null);
            result = new ArrayList<TransSummary>();

            // Columns are stored in reused TransSummary fields: liability in transferAmount,
            // credit in expenseAmount, parentAccountId in amount, the currency type in both
            // categoryName and memberName, ordered in count, memo in dateText, uuid in note,
            // clientID in timestamp and iconName in typeName. Readers of the result must use the
            // same mapping.
            while (cursor.moveToNext()) {
                TransSummary transSummary = new TransSummary();
                transSummary.setAccountId(cursor.getLong(cursor.getColumnIndex("accountId")));
                transSummary.setAccountName(cursor.getString(cursor.getColumnIndex("accountName")));
                transSummary.setTimeMillis(cursor.getLong(cursor.getColumnIndex("accountLastUpdateTime")));
                transSummary.setTotalAmount(cursor.getDouble(cursor.getColumnIndex("accountBalance")));
                transSummary.setTransferAmount(cursor.getDouble(cursor.getColumnIndex("amountOfLiability")));
                transSummary.setExpenseAmount(cursor.getDouble(cursor.getColumnIndex("amountOfCredit")));
                transSummary.setAmount(cursor.getLong(cursor.getColumnIndex("parentAccountId")));
                transSummary.setCategoryName(cursor.getString(cursor.getColumnIndex("accountCurrencyType")));
                transSummary.setMemberName(cursor.getString(cursor.getColumnIndex("accountCurrencyType")));//此处返回币种
                transSummary.setCount(cursor.getInt(cursor.getColumnIndex("ordered")));
                transSummary.setDateText(StringUtils.toTrimmedString(cursor.getString(cursor.getColumnIndex("memo"))));
                // A hidden value of 1 sets settled. The query keeps only hidden = 0, so this is
                // false for every returned row.
                int hidden = cursor.getInt(cursor.getColumnIndex("hidden"));
                transSummary.setSettled(hidden == 1);

                transSummary.setNote(cursor.getString(cursor.getColumnIndex("uuid")));
                transSummary.setLabelText(cursor.getString(cursor.getColumnIndex("institutionName")));
                transSummary.setTimestamp(cursor.getLong(cursor.getColumnIndex("clientID")));
                transSummary.setTypeName(cursor.getString(cursor.getColumnIndex("iconName")));

                long accountGroupId = cursor.getLong(cursor.getColumnIndex("accountGroupId"));
                // Each row's group is resolved through AccountGroupCache.
                AccountGroupIds accountGroupEntry = AccountGroupCache.getEntry(accountGroupId);
                transSummary.setTypedEntry(accountGroupEntry);

                result.add(transSummary);
            }
        } finally {
            closeCursor(cursor);
        }

        return result;
    }

    @Override
    public List<NamedTypedItem> getRecords() {
        // Returns every recent row ordered by type only, with no limit; the ordered column is read
        // into count.
        List<NamedTypedItem> results = new ArrayList<NamedTypedItem>();

        String rawSql = "select * from t_local_recent order by type";
        Cursor cursor = null;
        try {
            cursor = rawQuery(rawSql, null);
            while (cursor.moveToNext()) {
                NamedTypedItem item = new NamedTypedItem();
                item.setName(cursor.getString(cursor.getColumnIndex("name")));
                item.setType(cursor.getInt(cursor.getColumnIndex("type")));
                item.setCount(cursor.getInt(cursor.getColumnIndex("ordered")));
                results.add(item);
            }
        } finally {
            closeCursor(cursor);
        }
        return results;
    }

    @Override
    public List<Long> getCategoryIds() {
        // Tag type 2 under recent type 3, ids only.
        return queryRecentTagIds(2);
    }

    @Override
    public List<Long> getAccountIds() {
        // Tag type 1 under recent type 2, ids only.
        return queryRecentTagIds(1);
    }

    @Override
    public boolean hasTransactions(int accountCurrencyType) {
        // Deletes every recent row of the given type and reports true when at least one row was
        // removed; nothing is read.
        int rows = delete("t_local_recent", "type=?", new String[]{String.valueOf(accountCurrencyType)});
        if (rows > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getVersion() {
        // A null where clause deletes all rows of t_local_recent, and the returned value is the
        // number of rows removed.
        int rows = delete("t_local_recent", null, null);
        return rows;
    }

    @Override
    public void addRecord(NamedTypedItem item) {
        // The item's count is stored in the ordered column, which the recent-item queries here
        // sort by ascending.
        ContentValues cv = new ContentValues();
        cv.put("name", item.getName());
        cv.put("type", item.getType());
        cv.put("ordered", item.getCount());
        insert("t_local_recent", null, cv);
    }

    @Override
    public List<Attachment> getTransactions(int transType) {

        StringBuilder sb = new StringBuilder();
        sb.append("select categoryPOID, t.name as name, parentCategoryPOID, path, depth,");
        sb.append(" lastUpdateTime, t.type as categoryType, t.ordered as categoryOrdered,");
        sb.append(" clientID, iconName, _tempIconName ");
        sb.append(" from t_category as t ");
        sb.append(" inner join t_local_recent as r on t.name = r.name");
        sb.append(" where r.type = ? and categoryType = ? and t.depth = ? and t.hidden = ? ");
        sb.append(" order by r.ordered asc ");
        sb.append(" limit 10 ");

        String rawSql = sb.toString();
        // Fixed arguments: recent type 6, category type transType, depth 2 and hidden 0, so only
        // visible second-level categories of that type are returned.
        String[] selectionArgs = new String[] { String.valueOf(6), String.valueOf(transType), String.valueOf(2), String.valueOf(0) };

        List<Attachment> result;
        Cursor cursor = null;
        try {
            cursor = rawQuery(rawSql, selectionArgs);
            result = new ArrayList<Attachment>();

            while (cursor.moveToNext()) {
                Attachment transactionVo = new Attachment();
                // Category columns are kept in reused Attachment fields: parentCategoryPOID in
                // timestamp, path in remark, depth in categoryType, lastUpdateTime in amount,
                // ordered in accountType and clientID in categoryId.
                transactionVo.setTransId(cursor.getLong(cursor.getColumnIndex("categoryPOID")));
                transactionVo.setAccountName(cursor.getString(cursor.getColumnIndex("name")));
                transactionVo.setTimestamp(cursor.getLong(cursor.getColumnIndex("parentCategoryPOID")));
                transactionVo.setRemark(cursor.getString(cursor.getColumnIndex("path")));
                transactionVo.setCategoryType(cursor.getInt(cursor.getColumnIndex("depth")));
                transactionVo.setAmount(cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
                transactionVo.setType(cursor.getInt(cursor.getColumnIndex("categoryType")));
                transactionVo.setAccountType(cursor.getInt(cursor.getColumnIndex("categoryOrdered")));
                transactionVo.setCategoryId(cursor.getLong(cursor.getColumnIndex("clientID")));
                String iconName = cursor.getString(cursor.getColumnIndex("iconName"));
                // An empty iconName falls back to _tempIconName.
                if (TextUtils.isEmpty(iconName)) {
                    iconName = cursor.getString(cursor.getColumnIndex("_tempIconName"));
                }
                transactionVo.setNote(iconName);

                result.add(transactionVo);
            }
        } finally {
            closeCursor(cursor);
        }

        return result;
    }

    /**
     * The id-only select makes tradingEntityPOID column 0, which is why the loop reads index 0.
     */
    public final List<Long> queryRecentTradingEntityIds(int tagType) {
        List<Long> result;
        Cursor cursor = null;
        try {
            String rawSql = buildTradingEntitySql(true);
            String[] args = buildTradingEntityArgs(tagType);
            cursor = rawQuery(rawSql, args);
            result = new ArrayList<Long>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(cursor.getLong(0));
            }
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    /**
     * Returns {recent type, entity type}. Type 4 maps to 5, type 3 to 4, and type 2 or any other
     * value to 1. For example, getPayAccounts passes 4 and gets {"5", "4"}.
     */
    public final String[] buildTradingEntityArgs(int tagType) {
        int menuType = 1;
        switch (tagType) {
            case 4:
                menuType = 5;
                break;
            case 3:
                menuType = 4;
                break;
            case 2:
                menuType = 1;
                break;
        }
        return new String[] { String.valueOf(menuType), String.valueOf(tagType) };
    }

    /**
     * Same shape as queryRecentTradingEntityIds, but over t_tag and reading tagPOID by column
     * name.
     */
    public final List<Long> queryRecentTagIds(int tagType) {
        List<Long> result;
        Cursor cursor = null;
        try {
            String rawSql = buildTagSelectSql(true);
            String[] args = buildTagArgs(tagType);
            cursor = rawQuery(rawSql, args);
            result = new ArrayList<Long>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(cursor.getLong(cursor.getColumnIndex("tagPOID")));
            }
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    /**
     * Returns {recent type, tag type}: 2 maps to 3, and 1 or any other value maps to 2. For
     * example, getCategoryIds passes 2 and gets {"3", "2"}.
     */
    public final String[] buildTagArgs(int tagType) {
        int menuType;
        switch (tagType) {
            case 1:
                menuType = 2;
                break;
            case 2:
                menuType = 3;
                break;
            default:
                menuType = 2;
        }
        return new String[] { String.valueOf(menuType), String.valueOf(tagType) };
    }

    /**
     * Uses the full select: the entity id goes to bookId, lastUpdateTime to createTime, status to
     * flag and clientID to updateTime.
     */
    public final List<BookInfo> queryRecentTradingEntities(int tagType) {
        List<BookInfo> result;
        Cursor cursor = null;
        try {
            String rawSql = buildTradingEntitySql(false);
            String[] args = buildTradingEntityArgs(tagType);
            cursor = rawQuery(rawSql, args);
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                BookInfo bookInfo = new BookInfo();
                bookInfo.setBookId(cursor.getLong(cursor.getColumnIndex("tradingEntityPOID")));
                bookInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
                bookInfo.setCreateTime(cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
                bookInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
                bookInfo.setFlag(cursor.getInt(cursor.getColumnIndex("status")));
                bookInfo.setUpdateTime(cursor.getLong(cursor.getColumnIndex("clientID")));
                result.add(bookInfo);
            }
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    /**
     * A true count selects only the id. Entities whose status is 0 or null qualify, and
     * buildTradingEntityArgs fills the two placeholders in that order.
     */
    public final String buildTradingEntitySql(boolean count) {
        StringBuilder sb = new StringBuilder(180);
        sb.append("select ");
        sb.append(count ? "tradingEntityPOID" : " tradingEntityPOID, t.name as name, lastUpdateTime,t.type as type, status, clientID");
        sb.append(" from t_tradingEntity as t");
        sb.append(" inner join t_local_recent as r on t.name = r.name");
        sb.append(" where r.type = ? and t.type = ? and (t.status = 0 or t.status is null)");
        sb.append(" order by r.ordered asc ");
        sb.append(" limit 10");
        String rawSql = sb.toString();
        return rawSql;
    }

    /**
     * tagType is read into level, lastUpdateTime into projectId and clientID into updateTime.
     */
    public final List<TransactionQuery3> queryRecentTags(int tagType) {
        List<TransactionQuery3> result;
        Cursor cursor = null;
        try {
            String rawSql = buildTagSelectSql(false);
            String[] args = buildTagArgs(tagType);
            cursor = rawQuery(rawSql, args);
            result = new ArrayList<TransactionQuery3>(cursor.getCount());
            while (cursor.moveToNext()) {
                TransactionQuery3 place = new TransactionQuery3();
                place.setAccountId(cursor.getLong(cursor.getColumnIndex("tagPOID")));
                place.setAccountName(cursor.getString(cursor.getColumnIndex("name")));
                place.setLevel(cursor.getInt(cursor.getColumnIndex("tagType")));
                place.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                place.setProjectId(cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
                place.setUpdateTime(cursor.getLong(cursor.getColumnIndex("clientID")));
                result.add(place);
            }
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    /**
     * Unlike the trading-entity query, a tag needs a status of exactly 0, so a null status is
     * excluded. buildTagArgs fills the placeholders.
     */
    public final String buildTagSelectSql(boolean count) {
        StringBuilder sb = new StringBuilder();
        sb.append("select ");
        sb.append(count ? "tagPOID" : "  tagPOID, t.name as name, tagType, lastUpdateTime, status, clientID");
        sb.append(" from t_tag as t");
        sb.append(" inner join t_local_recent as r on t.name = r.name");
        sb.append(" where r.type = ? and t.tagType = ? and t.status = 0");
        sb.append(" order by r.ordered asc ");
        sb.append(" limit 10");
        String rawSql = sb.toString();
        return rawSql;
    }
}
