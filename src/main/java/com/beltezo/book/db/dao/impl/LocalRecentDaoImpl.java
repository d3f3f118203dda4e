/*
 * Reads and writes t_local_recent, a table of name, type and ordered rows, and resolves those rows
 * to trading entities, tags, categories and accounts by joining on name. Each lookup keeps the
 * rows of one recent type plus filters on the entity, orders them by r.ordered ascending and stops
 * at ten. Corporation and tag lookups come in pairs of query builder and argument builder:
 * buildCorporationQuery with buildTypeArgs, and buildTagQuery with buildTagArgs. Each argument
 * builder's two values fill the r.type and t.type placeholders in that order, and the onlyId flag
 * chooses between a list of ids and full objects.
 */
package com.beltezo.book.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import unnamed.SQLiteManager;
import unnamed.AccountGroupCache;
import com.beltezo.book.db.dao.LocalRecentDao;
import com.beltezo.book.db.model.Account;
import com.beltezo.book.db.model.Category;
import com.beltezo.book.db.model.Corporation;
import com.beltezo.book.db.model.LocalRecent;
import com.beltezo.book.db.model.Tag;
import unnamed.SqlQueryHelper;
import unnamed.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalRecentDaoImpl extends SqlQueryHelper implements LocalRecentDao {
    /**
     * Used by getPinnedCorporations; buildTypeArgs pairs this corporation type with recent type 5.
     */
    private static final int RECENT_TYPE_CORPORATION = 4;

    public LocalRecentDaoImpl(SQLiteManager.OpenOptions sqliteParams) {
        super(sqliteParams);
    }

    /**
     * Corporation type 3, which buildTypeArgs pairs with recent type 4.
     */
    @Override
    public List<Corporation> getRecentCorporations() {
        return getRecentCorporations(3);
    }

    @Override
    public boolean hasRecentType(int type) {
        int count = this.delete("t_local_recent", "type=?", new String[]{String.valueOf(type)});
        return count > 0;
    }

    @Override
    public List<Long> getRecentAccountIds() {
        return getRecentTagIds(2);
    }

    /**
     * Runs the trading-entity id query with corporation type 2, so recent type 1 applies and the
     * ids come from t_tradingEntity.
     */
    @Override
    public List<Long> getRecentCategoryIds() {
        return getRecentEntityIds(2);
    }

    @Override
    public List<Corporation> getFrequentCorporations() {
        return getRecentCorporations(2);
    }

    @Override
    public List<Corporation> getPinnedCorporations() {
        return getRecentCorporations(RECENT_TYPE_CORPORATION);
    }

    @Override
    public List<Category> getRecentCategories(int categoryType) {
        StringBuilder sb = new StringBuilder();
        sb.append("select categoryPOID, t.name as name, parentCategoryPOID, path, depth, lastUpdateTime, t.type as categoryType, t.ordered as categoryOrdered, clientID, iconName, _tempIconName ")
          .append(" from t_category as t ")
          .append(" inner join t_local_recent as r on t.name = r.name")
          .append(" where r.type = ? and categoryType = ? and t.depth = ? and t.hidden = ? ")
          .append(" order by r.ordered asc ")
          .append(" limit 10 ");

        // Values must follow the placeholder order: r.type, categoryType, depth, hidden.
        String[] selectionArgs = new String[]{String.valueOf(6), String.valueOf(categoryType), String.valueOf(2), String.valueOf(0)};
        Cursor cursor = null;
        try {
            cursor = this.rawQuery(sb.toString(), selectionArgs);
            List<Category> categoryList = new ArrayList<Category>();
            while (cursor.moveToNext()) {
                Category c = new Category();
                c.setId(cursor.getLong(cursor.getColumnIndex("categoryPOID")));
                c.setName(cursor.getString(cursor.getColumnIndex("name")));
                c.setParentId(cursor.getLong(cursor.getColumnIndex("parentCategoryPOID")));
                c.setPath(cursor.getString(cursor.getColumnIndex("path")));
                c.setDepth(cursor.getInt(cursor.getColumnIndex("depth")));
                c.setLastUpdateTime(cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
                c.setType(cursor.getInt(cursor.getColumnIndex("categoryType")));
                c.setOrdered(cursor.getInt(cursor.getColumnIndex("categoryOrdered")));
                c.setClientId(cursor.getLong(cursor.getColumnIndex("clientID")));
                String iconName = cursor.getString(cursor.getColumnIndex("iconName"));
                // TextUtils.isEmpty is true for null and for an empty string, so either case falls
                // back to _tempIconName.
                if(TextUtils.isEmpty(iconName)){
                    iconName = cursor.getString(cursor.getColumnIndex("_tempIconName"));
                }
                c.setIconName(iconName);
                categoryList.add(c);
            }

            // Returning inside try still runs the finally block, so the cursor is closed on return
            // as well as on an exception.
            return categoryList;
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public List<Long> getRecentCorporationIds() {
        return getRecentEntityIds(3);
    }

    @Override
    public List<Tag> getRecentTags() {
        return getRecentTags(1);
    }

    @Override
    public void saveLocalRecent(LocalRecent localRecent) {
        ContentValues values = new ContentValues();

        values.put("name", localRecent.getName());
        values.put("type", localRecent.getType());
        values.put("ordered", localRecent.getOrdered());

        insert("t_local_recent", null, values);
    }

    @Override
    public List<Tag> getFrequentTags() {
        return getRecentTags(2);
    }

    @Override
    public List<Account> getRecentAccounts(int type) {
        StringBuilder builder = new StringBuilder(1800);
        // For each accountId, the derived accountInfo table keeps the t_account_info row with the
        // largest FID, so each account joins at most one institutionName, and the left join leaves
        // it null when there is none. The recent join matches on the accountName alias. The parent
        // filter keeps accounts with no parent value and drops those whose parent is -1.
        builder.append(" select ")

                // account
                .append(" account.accountPOID as accountId,")
                .append(" account.name as accountName,")
                .append(" accountInfo.institutionName as institutionName," )
                .append(" balance as accountBalance, ")
                .append(" account.amountOfLiability as amountOfLiability,")
                .append(" account.amountOfCredit as amountOfCredit, ")
                .append(" account.lastUpdateTime as accountLastUpdateTime,")
                .append(" account.tradingEntityPOID as accountTradingEntityPOID, ")
                .append(" account.currencyType as accountCurrencyType, ")
                .append(" account.ordered as ordered, ")
                .append(" account.accountGroupPOID as accountGroupId,")
                .append(" account.memo as memo,")
                .append(" account.hidden as hidden,")
                .append(" account.iconName as iconName,")
                .append(" account.parent as parentAccountId,")
                .append(" account.countedOutAssets as countedOutAssets,")
                .append(" account.uuid as uuid,")
                .append(" account.clientID as clientID ")

                .append(" from t_account as account ")
                .append(" left join ( select institutionName, accountId from t_account_info where FID in (select max(FID) from t_account_info group by accountId )) as accountInfo on account.accountPOID = accountInfo.accountId ")
                .append(" inner join t_local_recent as r on accountName = r.name")
                .append(" where (parentAccountId is null or parentAccountId != -1) ")
                .append(" and ")
                .append(AccountDaoImpl.buildAccountFilter())
                .append(" and hidden = 0")
                .append(" and r.type = " + type)
                .append(" order by r.ordered asc ")
                .append(" limit 10");

        Cursor cursor = null;
        try {
            cursor = this.rawQuery(builder.toString(), null);
            List<Account> accountList = new ArrayList<Account>();
            while (cursor.moveToNext()) {
                Account a = new Account();
                a.setId(cursor.getLong(cursor.getColumnIndex("accountId")));
                a.setName(cursor.getString(cursor.getColumnIndex("accountName")));
                a.setLastUpdateTime(cursor.getLong(cursor.getColumnIndex("accountLastUpdateTime")));
                a.setBalance(cursor.getDouble(cursor.getColumnIndex("accountBalance")));
                a.setAmountOfLiability(cursor.getDouble(cursor.getColumnIndex("amountOfLiability")));
                a.setAmountOfCredit(cursor.getDouble(cursor.getColumnIndex("amountOfCredit")));
                a.setParentAccountId(cursor.getLong(cursor.getColumnIndex("parentAccountId")));
                String currencyType = cursor.getString(cursor.getColumnIndex("accountCurrencyType"));
                a.setCurrencyType(currencyType);
                // The single stored currency string fills both currency and base currency.
                a.setBaseCurrencyType(currencyType);
                a.setOrdered(cursor.getInt(cursor.getColumnIndex("ordered")));
                a.setMemo(StringUtils.normalize(cursor.getString(cursor
                        .getColumnIndex("memo"))));
                // Only a stored 1 counts as hidden; the query already limits rows to hidden = 0.
                a.setHidden(cursor.getInt(cursor.getColumnIndex("hidden")) == 1);
                a.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
                a.setInstitutionName(cursor.getString(cursor.getColumnIndex("institutionName")));
                a.setClientId(cursor.getLong(cursor.getColumnIndex("clientID")));
                a.setIconName(cursor.getString(cursor.getColumnIndex("iconName")));

                long accountGroupId = cursor.getLong(cursor.getColumnIndex("accountGroupId"));
                // The group is looked up in AccountGroupCache by id for each row rather than
                // joined in SQL.
                a.setAccountGroup(AccountGroupCache.getAccountGroup(accountGroupId));

                accountList.add(a);
            }

            return accountList;
        } finally {
            closeCursor(cursor);
        }
    }

	@Override
	public int getRecentCount() {
		return this.delete("t_local_recent", null, null);
	}

    /**
     * Returns the local recent type and the corporation type as query arguments.
     */
    public final String[] buildTypeArgs(int type) {
        // Recent type 1 covers every input except 3 and 4. For example, type 3 gives {"4","3"},
        // type 4 gives {"5","4"} and type 2 gives {"1","2"}.
        int dbType = 1;
        switch (type) {
            case 3:
                dbType = 4;
                break;
            case 4:
                dbType = 5;
                break;
        }

        return new String[]{String.valueOf(dbType), String.valueOf(type)};
    }

    public final List<Long> getRecentEntityIds(int type) {
        Cursor cursor = null;
        try {
            // With onlyId = true the select lists only tradingEntityPOID, so column 0 holds the
            // id.
            cursor = this.rawQuery(buildCorporationQuery(true), buildTypeArgs(type));
            // The capacity comes from the row count, which the query's limit keeps at ten or
            // fewer.
            List<Long> idList = new ArrayList<Long>(cursor.getCount());
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                idList.add(id);
            }
            return idList;
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public List<LocalRecent> getAllLocalRecents() {
        // No join and no limit, so every stored row comes back, grouped by type.
        String sqlQuery = "select * from t_local_recent order by type";
        Cursor cursor = null;
        ArrayList<LocalRecent> list = new ArrayList<LocalRecent>();
        try {
            cursor = this.rawQuery(sqlQuery, null);
            while (cursor.moveToNext()) {
                LocalRecent item = new LocalRecent();

                item.setName(cursor.getString(cursor.getColumnIndex("name")));
                item.setType(cursor.getInt(cursor.getColumnIndex("type")));
                item.setOrdered(cursor.getInt(cursor.getColumnIndex("ordered")));

                list.add(item);
            }
        } finally {
            closeCursor(cursor);
        }

        return list;
    }

    public final List<Corporation> getRecentCorporations(int type) {
        Cursor cursor = null;
        try {
            // The names read below are the aliases chosen in buildCorporationQuery(false);
            // renaming one there requires the same change here.
            cursor = this.rawQuery(buildCorporationQuery(false), buildTypeArgs(type));
            List<Corporation> corporationList = new ArrayList<Corporation>(cursor.getCount());
            while (cursor.moveToNext()) {
                Corporation c = new Corporation();
                c.setId(cursor.getLong(cursor.getColumnIndex("tradingEntityPOID")));
                c.setName(cursor.getString(cursor.getColumnIndex("name")));
                c.setLastUpdateTime(cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
                c.setType(cursor.getInt(cursor.getColumnIndex("type")));
                c.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                c.setClientId(cursor.getLong(cursor.getColumnIndex("clientID")));

                corporationList.add(c);
            }
            return corporationList;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * The placeholder order r.type then t.type matches buildTypeArgs. Entities with status 0 or a
     * null status pass, and both variants share the same where clause, order and limit of ten.
     */
    public final String buildCorporationQuery(boolean onlyId) {
        StringBuilder sb = new StringBuilder(180);

        sb.append("select ")
                .append(onlyId ? "tradingEntityPOID" : " tradingEntityPOID, t.name as name, lastUpdateTime,t.type as type, status, clientID")
                .append(" from t_tradingEntity as t")
                .append(" inner join t_local_recent as r on t.name = r.name")
                .append(" where r.type = ? and t.type = ? and (t.status = 0 or t.status is null)")
                .append(" order by r.ordered asc ")
                .append(" limit 10");

        return sb.toString();
    }


    /**
     * Reads tagPOID by name, the only column that buildTagQuery(true) selects.
     */
    public final List<Long> getRecentTagIds(int type) {
        Cursor cursor = null;
        try {
            cursor = this.rawQuery(buildTagQuery(true), buildTagArgs(type));
            List<Long> tagIdList = new ArrayList<Long>(cursor.getCount());
            while (cursor.moveToNext()) {

                long id = cursor.getLong(cursor.getColumnIndex("tagPOID"));

                tagIdList.add(id);
            }
            return tagIdList;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Maps the aliased columns of buildTagQuery(false) into Tag objects; the list is empty when no
     * recent name matches an active tag.
     */
    public final List<Tag> getRecentTags(int type) {
        Cursor cursor = null;
        try {
            cursor = this.rawQuery(buildTagQuery(false), buildTagArgs(type));

            List<Tag> tagList = new ArrayList<Tag>(cursor.getCount());
            while (cursor.moveToNext()) {
                Tag t = new Tag();
                t.setId(cursor.getLong(cursor.getColumnIndex("tagPOID")));
                t.setName(cursor.getString(cursor.getColumnIndex("name")));
                t.setTagType(cursor.getInt(cursor.getColumnIndex("tagType")));
                t.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                t.setLastUpdateTime(cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
                t.setClientId(cursor.getLong(cursor.getColumnIndex("clientID")));
                tagList.add(t);
            }
            return tagList;
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public List<Long> getRecentTransactionIds() {
        return getRecentEntityIds(4);
    }

    /**
     * Unlike the corporation query, status must be exactly 0, so tags with a null status are
     * excluded.
     */
    public final String buildTagQuery(boolean onlyId) {
        StringBuilder sb = new StringBuilder(180);

        sb.append("select ")
                .append(onlyId ? "tagPOID" : "  tagPOID, t.name as name, tagType, lastUpdateTime, status, clientID")
                .append(" from t_tag as t")
                .append(" inner join t_local_recent as r on t.name = r.name")
                .append(" where r.type = ? and t.tagType = ? and t.status = 0")
                .append(" order by r.ordered asc ")
                .append(" limit 10");

        return sb.toString();
    }

    /**
     * Returns the local recent type and the tag type as query arguments.
     */
    public final String[] buildTagArgs(int type) {
        // Type 2 gives {"3","2"}; every other type, for example 1, gives recent type 2 with that
        // type, as in {"2","1"}.
        int dbType = 2;
        if(type == 2){
            dbType = 3;
        }
        return new String[]{String.valueOf(dbType), String.valueOf(type)};
    }

    @Override
    public List<Long> getRecentMemberIds() {
        return getRecentTagIds(1);
    }


}
