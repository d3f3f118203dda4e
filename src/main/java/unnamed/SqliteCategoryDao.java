/*
 * Reads and writes a category tree stored in the SQLite table t_category. Rows go to callers as
 * Attachment objects, and summary screens get CategoryNode objects wrapping CategoryVo. Each tree
 * hangs under a depth-0 root row, found by depth, type and a fixed userTradingEntityPOID;
 * first-level categories have depth 1 and second-level ones depth 2. Every row stores a path built
 * from its parent's path plus its own id. Most reads run a raw query through the SqlQueryHelper
 * base class, map each row with mapCursorToRecord and close the cursor in a finally block. Inserts
 * go through replaceItem, which takes id, parent, path, depth and type from an existing parent row
 * before insertRecord writes them. The summary queries add per-category money totals from
 * t_transaction, scaled by t_exchange rates keyed on the account book uuid.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.beltezo.book.db.model.CategoryVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ItemDao over t_category, reusing Attachment's fields for category columns in the
 * pairing that mapCursorToRecord and insertRecord share.
 */
public class SqliteCategoryDao extends SqlQueryHelper
        implements ItemDao {
    /**
     * Column list shared by every query that ends in mapCursorToRecord. That method reads columns
     * by name, so a column dropped here breaks the mapping. Callers append their own where and
     * order clauses, which is why the string starts and ends with a space.
     */
    public String baseSelectSql = " select categoryPOID, name, parentCategoryPOID, path, depth, lastUpdateTime, _tempIconName, type, ordered, iconName, hidden, clientID from t_category ";

    /**
     * The options are handed unchanged to SqlQueryHelper, whose rawQuery, update, insert and
     * delete every method here uses.
     */
    public SqliteCategoryDao(SQLiteManager.OpenOptions options) {
        super(options);
    }
    
    /**
     * Maps the current cursor row to an Attachment by reusing its fields: transId holds
     * categoryPOID, accountName the name, timestamp the parent id, remark the path and
     * categoryType the depth. amount holds lastUpdateTime, accountType holds ordered, note the
     * icon name and deleted the hidden flag. insertRecord, replaceItem and the update methods read
     * these fields back in the same pairing, so changing one side means changing the other. The
     * cursor must already be positioned on a row.
     */
    public final Attachment mapCursorToRecord(Cursor cursor) {
        Attachment info = new Attachment();
        info.setTransId(cursor.getLong(cursor.getColumnIndex("categoryPOID")));
        info.setAccountName(cursor.getString(cursor.getColumnIndex("name")));
        info.setTimestamp(cursor.getLong(cursor.getColumnIndex("parentCategoryPOID")));
        info.setRemark(cursor.getString(cursor.getColumnIndex("path")));
        info.setCategoryType(cursor.getInt(cursor.getColumnIndex("depth")));
        info.setAmount(cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
        info.setType(cursor.getInt(cursor.getColumnIndex("type")));
        info.setAccountType(cursor.getInt(cursor.getColumnIndex("ordered")));
        // Only the stored value 1 counts as hidden; 0 and any other value map to false.
        info.setDeleted(cursor.getInt(cursor.getColumnIndex("hidden")) == 1);
        info.setClientId(cursor.getLong(cursor.getColumnIndex("clientID")));
        String iconName = cursor.getString(cursor.getColumnIndex("iconName"));
        // TextUtils.isEmpty is true for both null and "", so a row with no iconName takes
        // _tempIconName instead; the CategoryNode queries below repeat the same fallback.
        if (TextUtils.isEmpty(iconName)) {
            iconName = cursor.getString(cursor.getColumnIndex("_tempIconName"));
        }
        info.setNote(iconName);
        return info;
    }

    /**
     * Returns every depth-1 category of all types. No order by is given, so the order is whatever
     * SQLite yields, and an empty table gives an empty list.
     */
    @Override
    public List<Attachment> listAll() {
        String selectSql = (this.baseSelectSql + " where depth = ?");
        String[] selectSqlArgs = {
                String.valueOf(1)};
        List infos = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = super.rawQuery(selectSql, selectSqlArgs);
            while (cursor.moveToNext()) {
                Attachment info = mapCursorToRecord(cursor);
                infos.add(info);
            }
        } finally {
            super.closeCursor(cursor);
        }
        return infos;
    }

    /**
     * Finds the depth-0 root of the given type and lists its direct children, which are the
     * first-level categories. If no root exists, getRootCategoryId gives 0, so the query asks for
     * children of parent 0.
     */
    @Override
    public List<Attachment> listWithLimit(int atrributionType, boolean filterHidden) {
        long categoryId = getRootCategoryId(atrributionType);
        return listByParent(categoryId, filterHidden);
    }

    /**
     * Inserts a new child under the type 1 root rather than changing an existing row. It returns
     * the new id, or 0 when that root is missing.
     */
    @Override
    public long updateItem(Attachment item) {
        return addCategoryOfType(item, 1);
    }

    /**
     * Lists the direct children of parentId, ordered by ordered ascending. With filterHidden set,
     * only rows whose hidden value is 0 are kept.
     */
    @Override
    public List<Attachment> listByParent(long parentId, boolean filterHidden) {
        StringBuilder selectSqlSb = new StringBuilder();
        selectSqlSb.append(this.baseSelectSql);
        selectSqlSb.append(" where parentCategoryPOID = ? ");
        if (filterHidden) {
            selectSqlSb.append("and hidden = 0 ");
        }
        selectSqlSb.append("order by ordered asc");
        String selectSql = selectSqlSb.toString();
        String[] selectSqlArgs = {
                String.valueOf(parentId)};

        Cursor cursor = null;
        try {
            List infos;
            cursor = super.rawQuery(selectSql, selectSqlArgs);
            // The list is sized from the cursor's row count up front. The return sits inside the
            // try so that the finally block still closes the cursor.
            infos = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                Attachment info = mapCursorToRecord(cursor);
                infos.add(info);
            }

            return infos;
        } finally {
            super.closeCursor(cursor);
        }
    }

    /**
     * Puts item under the root of the given type and returns the new id. When that root is not
     * found, nothing is inserted and 0 is returned.
     */
    public final long addCategoryOfType(Attachment item, int accountType) {
        long parentId = getRootCategoryId(accountType);
        return replaceItem(parentId, item);
    }

    /**
     * Returns the categoryPOID of the depth-0 row with the given type and userTradingEntityPOID
     * -3, the same value insertRecord writes. The loop keeps overwriting, so with several matching
     * roots the last row read wins. With none, the result stays 0, which findById and replaceItem
     * then treat as not found.
     */
    public final long getRootCategoryId(int atrributionType) {
        long categoryId = 0L;
        String countId = "categoryPOID";
        String selectSql = "select " + countId + " from t_category where depth = 0 and userTradingEntityPOID = ? and type = ?";
        String[] selectSqlArgs = {
                String.valueOf(-3), String.valueOf(atrributionType)};

        Cursor cursor = null;
        try {
            cursor = super.rawQuery(selectSql, selectSqlArgs);
            while (cursor.moveToNext()) {
                categoryId = cursor.getLong(cursor.getColumnIndex(countId));
            }
            return categoryId;
        } finally {
            super.closeCursor(cursor);
        }
    }

    /**
     * Writes the item's name and icon name back to its row. When isExpand is true, the item's own
     * amount field, which carries lastUpdateTime in this mapping, is kept; otherwise the current
     * time is stamped. Returns true when at least one row changed, so an unknown id gives false.
     */
    @Override
    public boolean setSelected(Attachment item, boolean isExpand) {
        String name = item.getAccountName();
        String iconName = item.getNote();
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("iconName", iconName);
        if (isExpand) {
            cv.put("lastUpdateTime", Long.valueOf(item.getAmount()));
        } else {
            cv.put("lastUpdateTime", Long.valueOf(getCurrentTime()));
        }
        String whereClause = "categoryPOID = ?";
        String[] whereArgs = {
                String.valueOf(item.getTransId())};
        return super.update("t_category", cv, whereClause, whereArgs) > 0;
    }

    /**
     * Uses offset as the depth and limit as the type, both appended as numbers rather than bound
     * as arguments. Example: offset 2 and limit 1 yields "where depth = 2 and type=1 order by
     * type,ordered asc". Sorting by type first keeps each type's rows together when every type is
     * returned.
     */
    @Override
    public List<Attachment> listPage(int offset, int limit) {
        StringBuilder selectSqlSb = new StringBuilder(this.baseSelectSql);
        selectSqlSb.append(" where depth = ");
        selectSqlSb.append(String.valueOf(offset));
        // -1 selects categories of every type
        if (limit != -1) {
            selectSqlSb.append(" and type=");
            selectSqlSb.append(String.valueOf(limit));
        }
        selectSqlSb.append(" order by type,ordered asc");
        String selectSql = selectSqlSb.toString();

        List infos = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = super.rawQuery(selectSql, null);
            while (cursor.moveToNext()) {
                Attachment info = mapCursorToRecord(cursor);
                infos.add(info);
            }
        } finally {
            super.closeCursor(cursor);
        }
        return infos;
    }

    /**
     * Lists every depth-2 category of categoryType as a CategoryNode carrying the money its
     * transactions add up to. The inner query assigns each transaction to a category and an
     * account by transaction type, converts its money with the exchange rate, and sums per
     * category. The outer left join keeps categories that have no transactions; their amount
     * column is then null.
     */
    public List<CategoryNode> loadSecondLevelStats(int categoryType) {
        List categoryNodes = new ArrayList();
        StringBuilder selectSqlSb = new StringBuilder();
        selectSqlSb.append("select cat.");
        selectSqlSb.append("categoryPOID");
        selectSqlSb.append(" as categoryPOID,");
        selectSqlSb.append("cat.parentCategoryPOID as parentId,");
        selectSqlSb.append("cat.name as name,");
        selectSqlSb.append("cat.type as type,");
        selectSqlSb.append("cat.depth as depth,");
        selectSqlSb.append("cat.");
        selectSqlSb.append("_tempIconName");
        selectSqlSb.append(" as tempIconName,");
        selectSqlSb.append("cat.");
        selectSqlSb.append("lastUpdateTime");
        selectSqlSb.append(" as lastUpdateTime,");
        // A null ordered value is reported as 0, so setOrdered below always receives a number.
        selectSqlSb.append("(case when cat.ordered is null then 0 else cat.");
        selectSqlSb.append("ordered");
        selectSqlSb.append(" end) as ordered,");
        selectSqlSb.append("cat.iconName as iconName,");
        selectSqlSb.append("cat.hidden as hidden,");
        selectSqlSb.append("categoryTransInfo.amount as amount ");
        selectSqlSb.append("from t_category as cat ");
        selectSqlSb.append("left join (");
        selectSqlSb.append(" select category.");
        selectSqlSb.append("categoryPOID");
        selectSqlSb.append(" as categoryPOID,");
        // A missing exchange row leaves e.rate null, and the rate then counts as 1, so money in a
        // currency with no rate is summed unchanged. Example: a type 0 transaction with buyerMoney
        // 10 and a rate of 0.5 adds 5, while one with no rate adds 10.
        selectSqlSb.append(" sum((case when e.rate is null then 1 else e.rate end)");
        selectSqlSb.append(" * (case when t.");
        selectSqlSb.append("type");
        selectSqlSb.append(" = ");
        selectSqlSb.append(0);
        selectSqlSb.append(" then t.");
        selectSqlSb.append("buyerMoney");
        selectSqlSb.append(" when t.");
        selectSqlSb.append("type");
        selectSqlSb.append(" = ");
        selectSqlSb.append(1);
        selectSqlSb.append(" then t.");
        selectSqlSb.append("sellerMoney");
        selectSqlSb.append(" else ");
        selectSqlSb.append(0);
        selectSqlSb.append(" end)) as amount ");
        selectSqlSb.append(" from t_transaction as t ");
        selectSqlSb.append(" left join t_category as category on category.");
        selectSqlSb.append("categoryPOID");
        // The category a transaction belongs to depends on its type: sellerCategoryPOID for type 0
        // and buyerCategoryPOID for type 1. Rows of other types are dropped by the where clause
        // further down.
        selectSqlSb.append(" = (case when t.");
        selectSqlSb.append("type");
        selectSqlSb.append(" = ");
        selectSqlSb.append(0);
        selectSqlSb.append(" then t.");
        selectSqlSb.append("sellerCategoryPOID");
        selectSqlSb.append(" when t.");
        selectSqlSb.append("type");
        selectSqlSb.append(" = ");
        selectSqlSb.append(1);
        selectSqlSb.append(" then t.");
        selectSqlSb.append("buyerCategoryPOID");
        selectSqlSb.append(" else t.");
        selectSqlSb.append("sellerCategoryPOID");
        selectSqlSb.append(" end) ");
        // The account whose currencyType selects the exchange rate is chosen the same way:
        // buyerAccountPOID for type 0 and sellerAccountPOID for type 1.
        selectSqlSb.append(" left join t_account as account on account.");
        selectSqlSb.append("accountPOID");
        selectSqlSb.append(" = (case when t.");
        selectSqlSb.append("type");
        selectSqlSb.append(" = ");
        selectSqlSb.append(0);
        selectSqlSb.append(" then t.");
        selectSqlSb.append("buyerAccountPOID");
        selectSqlSb.append(" when t.");
        selectSqlSb.append("type");
        selectSqlSb.append(" = ");
        selectSqlSb.append(1);
        selectSqlSb.append(" then t.");
        selectSqlSb.append("sellerAccountPOID");
        selectSqlSb.append(" else t.");
        selectSqlSb.append("buyerAccountPOID");
        selectSqlSb.append(" end) ");
        // e.buy is bound to the account book uuid, the first entry in selectSqlArgs.
        selectSqlSb.append(" left join t_exchange as e on e.");
        selectSqlSb.append("buy");
        selectSqlSb.append(" = ? and e.");
        selectSqlSb.append("sell");
        selectSqlSb.append(" = account.");
        selectSqlSb.append("currencyType");
        selectSqlSb.append(" ");
        selectSqlSb.append(" where category.");
        selectSqlSb.append("depth");
        selectSqlSb.append(" = ");
        selectSqlSb.append(2);
        selectSqlSb.append(" and category.");
        selectSqlSb.append("type");
        selectSqlSb.append(" = ? and t.");
        selectSqlSb.append("type");
        selectSqlSb.append(" in (");
        selectSqlSb.append(0);
        selectSqlSb.append(",");
        selectSqlSb.append(1);
        selectSqlSb.append(") group by category.");
        selectSqlSb.append("categoryPOID");
        selectSqlSb.append(" ");
        selectSqlSb.append(" ) as categoryTransInfo on cat.");
        selectSqlSb.append("categoryPOID");
        selectSqlSb.append(" = categoryTransInfo.");
        selectSqlSb.append("categoryPOID");
        selectSqlSb.append(" ");
        selectSqlSb.append(" where cat.depth = ");
        selectSqlSb.append(2);
        selectSqlSb.append(" and cat.type = ? order by cat.ordered asc ");

        String selectSql = selectSqlSb.toString();
        // The argument order must match the three placeholders: e.buy, then the inner
        // category.type, then the outer cat.type.
        String[] selectSqlArgs = {
                String.valueOf(getAccountBookUuid()), String.valueOf(categoryType), String.valueOf(categoryType)};
        Cursor cursor = null;
        try {
            cursor = super.rawQuery(selectSql, selectSqlArgs);
            while (cursor.moveToNext()) {
                CategoryVo info = new CategoryVo();
                info.setId(cursor.getLong(cursor.getColumnIndex("categoryPOID")));
                info.setName(cursor.getString(cursor.getColumnIndex("name")));
                info.setParentId(cursor.getLong(cursor.getColumnIndex("parentId")));
                info.setType(cursor.getInt(cursor.getColumnIndex("type")));
                info.setDepth(cursor.getInt(cursor.getColumnIndex("depth")));
                info.setHidden(cursor.getInt(cursor.getColumnIndex("hidden")) == 1);

                String iconName = cursor.getString(cursor.getColumnIndex("iconName"));
                if (TextUtils.isEmpty(iconName)) {
                    iconName = cursor.getString(cursor.getColumnIndex("tempIconName"));
                }
                info.setIconName(iconName);
                CategoryNode node = new CategoryNode(info);
                // Nodes from this query are marked as second level; listTypesPaged groups them
                // under their parent ids.
                node.setFirstLevel(false);
                node.setAmount(cursor.getDouble(cursor.getColumnIndex("amount")));
                node.setOrdered(cursor.getInt(cursor.getColumnIndex("ordered")));
                node.setLastUpdateTime(cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
                categoryNodes.add(node);
            }
            return categoryNodes;
        } finally {
            super.closeCursor(cursor);
        }
    }

    /**
     * Returns the depth-2 categories of type 1, sorted by parent and then by ordered.
     */
    @Override
    public List<Attachment> listVisible(boolean filterHidden) {
        return querySecondLevelByType(1, filterHidden);
    }

    /**
     * Returns the type 0 root row, or null when no such root exists, since getRootCategoryId then
     * yields 0 and findById returns null for 0.
     */
    @Override
    public Attachment getCurrent() {
        long categoryId = getExpenseRootCategoryId();

        return findById(categoryId);
    }

    /**
     * Root id for type 0, or 0 when there is none.
     */
    public long getExpenseRootCategoryId() {
        return getRootCategoryId(0);
    }

    /**
     * Root id for type 1, or 0 when there is none.
     */
    public long getIncomeRootCategoryId() {
        return getRootCategoryId(1);
    }

    /**
     * Computes the same money totals as loadSecondLevelStats, but limits them to the depth-2
     * children of the given parent id instead of to a type. After the book uuid, accountId is
     * bound twice: once for the inner parent filter and once for the outer one.
     */
    @Override
    public List<CategoryNode> listTypesByAccount(long accountId) {
        List categoryNodes = new ArrayList();
        StringBuilder selectSqlSb = new StringBuilder();
        selectSqlSb.append("select cat.");
        selectSqlSb.append("categoryPOID");
        selectSqlSb.append(" as categoryPOID,");
        selectSqlSb.append("cat.parentCategoryPOID as parentId,");
        selectSqlSb.append("cat.name as name,");
        selectSqlSb.append("cat.type as type,");
        selectSqlSb.append("cat.depth as depth,");
        selectSqlSb.append("cat.");
        selectSqlSb.append("_tempIconName");
        selectSqlSb.append(" as tempIconName,");
        selectSqlSb.append("cat.");
        selectSqlSb.append("lastUpdateTime");
        selectSqlSb.append(" as lastUpdateTime,");
        selectSqlSb.append("(case when cat.ordered is null then 0 else cat.");
        selectSqlSb.append("ordered");
        selectSqlSb.append(" end) as ordered,");
        selectSqlSb.append("cat.iconName as iconName,");
        selectSqlSb.append("cat.hidden as hidden,");
        selectSqlSb.append("categoryTransInfo.amount as amount ");
        selectSqlSb.append("from t_category as cat ");
        selectSqlSb.append("left join (");
        selectSqlSb.append(" select category.");
        selectSqlSb.append("categoryPOID");
        selectSqlSb.append(" as categoryPOID,");
        selectSqlSb.append(" sum((case when e.rate is null then 1 else e.rate end)");
        selectSqlSb.append(" * (case when t.");
        selectSqlSb.append("type");
        selectSqlSb.append(" = ");
        selectSqlSb.append(0);
        selectSqlSb.append(" then t.");
        selectSqlSb.append("buyerMoney");
        selectSqlSb.append(" when t.");
        selectSqlSb.append("type");
        selectSqlSb.append(" = ");
        selectSqlSb.append(1);
        selectSqlSb.append(" then t.");
        selectSqlSb.append("sellerMoney");
        selectSqlSb.append(" else ");
        selectSqlSb.append(0);
        selectSqlSb.append(" end)) as amount ");
        selectSqlSb.append(" from t_transaction as t ");
        selectSqlSb.append(" left join t_category as category on category.");
        selectSqlSb.append("categoryPOID");
        selectSqlSb.append(" = (case when t.");
        selectSqlSb.append("type");
        selectSqlSb.append(" = ");
        selectSqlSb.append(0);
        selectSqlSb.append(" then t.");
        selectSqlSb.append("sellerCategoryPOID");
        selectSqlSb.append(" when t.");
        selectSqlSb.append("type");
        selectSqlSb.append(" = ");
        selectSqlSb.append(1);
        selectSqlSb.append(" then t.");
        selectSqlSb.append("buyerCategoryPOID");
        selectSqlSb.append(" else t.");
        selectSqlSb.append("sellerCategoryPOID");
        selectSqlSb.append(" end) ");
        selectSqlSb.append(" left join t_account as account on account.");
        selectSqlSb.append("accountPOID");
        selectSqlSb.append(" = (case when t.");
        selectSqlSb.append("type");
        selectSqlSb.append(" = ");
        selectSqlSb.append(0);
        selectSqlSb.append(" then t.");
        selectSqlSb.append("buyerAccountPOID");
        selectSqlSb.append(" when t.");
        selectSqlSb.append("type");
        selectSqlSb.append(" = ");
        selectSqlSb.append(1);
        selectSqlSb.append(" then t.");
        selectSqlSb.append("sellerAccountPOID");
        selectSqlSb.append(" else t.");
        selectSqlSb.append("buyerAccountPOID");
        selectSqlSb.append(" end) ");
        selectSqlSb.append(" left join t_exchange as e on e.");
        selectSqlSb.append("buy");
        selectSqlSb.append(" = ? and e.");
        selectSqlSb.append("sell");
        selectSqlSb.append(" = account.");
        selectSqlSb.append("currencyType");
        selectSqlSb.append(" ");
        selectSqlSb.append(" where category.");
        selectSqlSb.append("depth");
        selectSqlSb.append(" = ");
        selectSqlSb.append(2);
        selectSqlSb.append(" and category.");
        selectSqlSb.append("parentCategoryPOID");
        selectSqlSb.append(" = ? and t.");
        selectSqlSb.append("type");
        selectSqlSb.append(" in (");
        selectSqlSb.append(0);
        selectSqlSb.append(",");
        selectSqlSb.append(1);
        selectSqlSb.append(") group by category.");
        selectSqlSb.append("categoryPOID");
        selectSqlSb.append(" ");
        selectSqlSb.append(" ) as categoryTransInfo on cat.");
        selectSqlSb.append("categoryPOID");
        selectSqlSb.append(" = categoryTransInfo.");
        selectSqlSb.append("categoryPOID");
        selectSqlSb.append(" ");
        selectSqlSb.append(" where cat.depth = ");
        selectSqlSb.append(2);
        // The outer filter repeats the parent condition so that children with no transactions are
        // still listed, with a null amount.
        selectSqlSb.append(" and cat.parentCategoryPOID = ? order by cat.ordered asc ");
        String selectSql = selectSqlSb.toString();
        String[] selectSqlArgs = {
                String.valueOf(getAccountBookUuid()), String.valueOf(accountId), String.valueOf(accountId)};

        Cursor cursor = null;
        try {
            cursor = super.rawQuery(selectSql, selectSqlArgs);
            while (cursor.moveToNext()) {
                CategoryVo info = new CategoryVo();
                info.setId(cursor.getLong(cursor.getColumnIndex("categoryPOID")));
                info.setName(cursor.getString(cursor.getColumnIndex("name")));
                info.setParentId(cursor.getLong(cursor.getColumnIndex("parentId")));
                info.setType(cursor.getInt(cursor.getColumnIndex("type")));
                info.setDepth(cursor.getInt(cursor.getColumnIndex("depth")));
                info.setHidden(cursor.getInt(cursor.getColumnIndex("hidden")) == 1);

                String iconName = cursor.getString(cursor.getColumnIndex("iconName"));
                if (TextUtils.isEmpty(iconName)) {
                    iconName = cursor.getString(cursor.getColumnIndex("tempIconName"));
                }
                info.setIconName(iconName);
                CategoryNode node = new CategoryNode(info);
                node.setFirstLevel(false);
                node.setAmount(cursor.getDouble(cursor.getColumnIndex("amount")));
                node.setOrdered(cursor.getInt(cursor.getColumnIndex("ordered")));
                node.setLastUpdateTime(cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
                categoryNodes.add(node);
            }

            return categoryNodes;
        } finally {
            super.closeCursor(cursor);
        }
    }

    /**
     * Lists every descendant of the row found by findById(accountId), at any depth, by matching
     * rows whose path starts with that row's path. Per replaceItem, a child of a row with path P
     * and id 42 has path P42/, so it and its own children all match. Returns an empty list when
     * the parent is not found.
     */
    @Override
    public List<Attachment> listByAccountId(long accountId) {
        Attachment parent = findById(accountId);

        List infos = new ArrayList();
        if (parent != null) {
            String path = parent.getRemark();

            StringBuilder selectSqlSb = new StringBuilder();
            selectSqlSb.append(this.baseSelectSql);
            selectSqlSb.append(" where path like ? order by ordered asc ");
            String selectSql = selectSqlSb.toString();
            String[] selectSqlArgs = {
                    path + "%"};

            Cursor cursor = null;
            try {
                cursor = super.rawQuery(selectSql, selectSqlArgs);
                while (cursor.moveToNext()) {
                    long categoryId = cursor.getLong(cursor.getColumnIndex("categoryPOID"));
                    // The parent row matches its own path prefix, so it is skipped here by id.
                    if (categoryId == accountId){
                        continue;
                    }
                    Attachment info = mapCursorToRecord(cursor);
                    infos.add(info);
                }
            } finally {
                super.closeCursor(cursor);
            }
        }

        return infos;
    }

    /**
     * Stores status in the hidden column and stamps lastUpdateTime. Returns true when a row with
     * that categoryPOID changed. mapCursorToRecord treats only 1 as hidden.
     */
    @Override
    public boolean hasStatus(long itemId, int status) {
        ContentValues cv = new ContentValues();
        cv.put("hidden", Integer.valueOf(status));
        cv.put("lastUpdateTime", Long.valueOf(getCurrentTime()));
        String whereClause = "categoryPOID = ?";
        String[] whereArgs = {
                String.valueOf(itemId)};
        return super.update("t_category", cv, whereClause, whereArgs) > 0;
    }

    /**
     * Moves a row by writing the item's timestamp field as the new parentCategoryPOID and its
     * remark as the new path, and stamps lastUpdateTime. Only this row changes; rows whose paths
     * start with its old path keep those paths.
     */
    @Override
    public boolean deleteItem(Attachment item) {
        ContentValues cv = new ContentValues();
        cv.put("parentCategoryPOID", Long.valueOf(item.getTimestamp()));
        cv.put("path", item.getRemark());
        cv.put("lastUpdateTime", Long.valueOf(getCurrentTime()));

        String whereClause = "categoryPOID = ?";
        String[] whereArgs = {
                String.valueOf(item.getTransId())};
        return super.update("t_category", cv, whereClause, whereArgs) > 0;
    }

    /**
     * Inserts item as a child of parentId and returns its new id. The parent row supplies the
     * child's path (parent path + new id + "/"), depth (parent depth + 1) and type. Example: a
     * depth-1 parent with path P and a next id of 42 gives a depth-2 child with path P42/. The
     * item object is filled in place before insertRecord writes it. With no parent found, nothing
     * is written and 0 is returned.
     */
    @Override
    public long replaceItem(long parentId, Attachment item) {
        long itemId = 0L;
        Attachment parent = findById(parentId);
        if (parent != null) {
            int depth = parent.getCategoryType();
            String path = parent.getRemark();
            // The id must be known before the path is built, because the path ends with it.
            itemId = generateNextId("t_category");
            String itemPath = path + itemId + "/";
            
            int type = parent.getType();
            item.setTransId(itemId);
            item.setTimestamp(parentId);
            item.setRemark(itemPath);
            item.setCategoryType(depth + 1);
            item.setType(type);

            insertRecord("t_category", item);
        }

        return itemId;
    }

    /**
     * Returns the first-level categories of type 1.
     */
    @Override
    public List<Attachment> listByFlag(boolean filterHidden) {
        return listWithLimit(1, filterHidden);
    }

    /**
     * Maps the first row whose categoryPOID or clientID equals itemId. An itemId of 0 returns null
     * without querying, and no match also gives null. Because insertRecord writes the same value
     * to both columns, rows it created match either way.
     */
    @Override
    public Attachment findById(long itemId) {
        Attachment info = null;
        if (itemId == 0L) {
            return info;
        }
        StringBuilder selectSqlSb = new StringBuilder();
        selectSqlSb.append(this.baseSelectSql);
        selectSqlSb.append(" where categoryPOID = ? or clientID = ?");
        String selectSql = selectSqlSb.toString();
        String[] selectSqlArgs = {
                String.valueOf(itemId), String.valueOf(itemId)};

        Cursor cursor = null;
        try {
            cursor = super.rawQuery(selectSql, selectSqlArgs);
            if (cursor.moveToNext()) {
                info = mapCursorToRecord(cursor);
            }
            return info;
        } finally {
            super.closeCursor(cursor);
        }
    }

    /**
     * Returns the categoryPOID of the row with this clientID. If several rows match, the last one
     * read wins, and no match gives 0.
     */
    @Override
    public long lookupId(long clientId) {
        long categoryId = 0L;
        String selectSql = "select categoryPOID as id from t_category where clientID = ?";
        String[] selectSqlArgs = {
                String.valueOf(clientId)};

        Cursor cursor = null;
        try {
            cursor = super.rawQuery(selectSql, selectSqlArgs);
            while (cursor.moveToNext()) {
                categoryId = cursor.getLong(cursor.getColumnIndex("id"));
            }
        } finally {
            super.closeCursor(cursor);
        }
        return categoryId;
    }

    /**
     * Removes the row: it is first copied to t_deleted_category, then deleted from t_category.
     * True means a row was deleted; an unknown id writes nothing and returns false. Child rows are
     * not touched.
     */
    @Override
    public boolean isDeleted(long itemId) {
        String whereClause = "categoryPOID = ? ";
        String[] whereArgs = {
                String.valueOf(itemId)};

        long deletedNum = 0;
        Attachment info = findById(itemId);
        if (info != null) {
            // Zeroing amount makes insertRecord, which keeps only a positive value, stamp the
            // copy's lastUpdateTime with the current time.
            info.setAmount(0L);
            insertRecord("t_deleted_category", info);

            deletedNum = super.delete("t_category", whereClause, whereArgs);
        }
        return deletedNum > 0;
    }

    /**
     * Tells whether the category can be removed: true only when it has no direct children and no
     * transaction names it as buyer or seller category. Id 0 returns true at once without
     * querying. Example: a category with one child and no transactions returns false, because
     * emptyChildren is false.
     */
    @Override
    public boolean existsById(long itemId) {
        if (itemId == 0){
            return true;
        }
        
        // filterHidden is false here, so a hidden child still counts as a child.
        List<Attachment> subList = listByParent(itemId, false);
        boolean emptyChildren;
        if (!CollectionUtilsKt.isNotEmptyCollection(subList)){
            emptyChildren = true;
        } else {
            emptyChildren = false;
        }

        String selectSql = "select transactionPOID from t_transaction where buyerCategoryPOID = ? or sellerCategoryPOID = ?";
        String[] selectSqlArgs = {
                String.valueOf(itemId), String.valueOf(itemId)};

        Cursor cursor = null;
        try {
            cursor = super.rawQuery(selectSql, selectSqlArgs);
            // any transaction using the category makes it not removable
            return !cursor.moveToNext() && emptyChildren;
        } finally {
            super.closeCursor(cursor);
        }
    }

    /**
     * Returns the depth-2 categories of type 0.
     */
    @Override
    public List<Attachment> listEnabled(boolean filterHidden) {
        return querySecondLevelByType(0, filterHidden);
    }

    /**
     * Returns the first-level categories of type 0.
     */
    @Override
    public List<Attachment> listOpen(boolean filterHidden) {
        return listWithLimit(0, filterHidden);
    }

    /**
     * Returns the type 1 root row, or null when it is missing.
     */
    @Override
    public Attachment getDefault() {
        long categoryId = getIncomeRootCategoryId();

        return findById(categoryId);
    }

    /**
     * Returns the category id that findFirstSecondLevelId picks for type 1, or 0, rather than a
     * row count.
     */
    @Override
    public long countAll() {
        return findFirstSecondLevelId(1);
    }

    /**
     * Returns the category id that findFirstSecondLevelId picks for type 0, or 0.
     */
    @Override
    public long countActive() {
        return findFirstSecondLevelId(0);
    }

    /**
     * Picks one category in two steps. The inner queries collect the parents of depth-2 rows of
     * the type and take the one with the lowest ordered; the outer query then takes that parent's
     * child with the lowest ordered. Returns its categoryPOID, or 0 when the query yields no row.
     */
    public final long findFirstSecondLevelId(int categoryType) {
        String selectSql = "select categoryPOID from t_category where parentCategoryPOID=(select categoryPOID from t_category where categoryPOID in (select parentCategoryPOID from t_category where type=? and depth=2 group by parentCategoryPOID ) order by ordered limit 1 ) order by ordered limit 1";

        String[] selectSqlArgs = {
                String.valueOf(categoryType)};
        Cursor cursor = null;
        try {
            cursor = super.rawQuery(selectSql, selectSqlArgs);
            long cnt;
            if (cursor.moveToFirst())
                cnt = cursor.getLong(0);
            else {
                cnt = 0L;
            }
            return cnt;
        } finally {
            super.closeCursor(cursor);
        }
    }

    /**
     * Lists all depth-2 rows of a type, dropping hidden ones when filterHidden is set. Sorting by
     * abs(parentCategoryPOID) and then ordered keeps siblings of one parent next to each other in
     * their own order.
     */
    public final List<Attachment> querySecondLevelByType(int type, boolean filterHidden) {
        StringBuilder selectSqlSb = new StringBuilder();
        selectSqlSb.append(this.baseSelectSql);
        selectSqlSb.append(" where type = ? and depth = ? ");
        if (filterHidden) {
            selectSqlSb.append("and hidden = 0 ");
        }
        selectSqlSb.append("order by abs(parentCategoryPOID) asc,ordered asc ");

        String selectSql = selectSqlSb.toString();
        String[] selectSqlArgs = {
                String.valueOf(type), String.valueOf(2)};

        Cursor cursor = null;
        try {
            List infos;
            cursor = super.rawQuery(selectSql, selectSqlArgs);
            // The list is sized from the row count before mapping, and the cursor is closed in
            // finally after the return value is built.
            infos = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                Attachment info = mapCursorToRecord(cursor);
                infos.add(info);
            }

            return infos;
        } finally {
            super.closeCursor(cursor);
        }
    }

    /**
     * Builds first-level CategoryNode objects of categoryType, each with the summed money of
     * transactions that fall in its depth-2 children. The sum is grouped by the first-level
     * parent, and rates and buyer/seller choices work as in loadSecondLevelStats. Through the
     * outer left join, first-level rows with no such transactions still appear, with a null
     * amount.
     */
    @Override
    public List<CategoryNode> listTypes(int categoryType) {
        List categoryNodes = new ArrayList();
        StringBuilder selectSqlSb = new StringBuilder();
        selectSqlSb.append("select cat.");
        selectSqlSb.append("categoryPOID");
        selectSqlSb.append(" as categoryPOID,");
        selectSqlSb.append("cat.parentCategoryPOID as parentId,");
        selectSqlSb.append("cat.name as name,");
        selectSqlSb.append("cat.type as type,");
        selectSqlSb.append("cat.depth as depth,");
        selectSqlSb.append("(case when cat.ordered is null then 0 else cat.");
        selectSqlSb.append("ordered");
        selectSqlSb.append(" end) as ordered,");
        selectSqlSb.append("cat.");
        selectSqlSb.append("_tempIconName");
        selectSqlSb.append(" as tempIconName,");
        selectSqlSb.append("cat.");
        selectSqlSb.append("lastUpdateTime");
        selectSqlSb.append(" as lastUpdateTime,");
        selectSqlSb.append("cat.iconName as iconName,");
        selectSqlSb.append("cat.hidden as hidden,");
        selectSqlSb.append("categoryTransInfo.amount ");
        selectSqlSb.append("from t_category as cat ");
        selectSqlSb.append("left join (");
        selectSqlSb.append(" select categories.firstCategoryPOID as categoryPOID,");
        selectSqlSb.append(" sum((case when e.rate is null then 1 else e.rate end)");
        selectSqlSb.append(" * (case when t.type = 0 then t.buyerMoney");
        selectSqlSb.append(" when t.type = 1 then t.sellerMoney else 0 end)) as amount ");
        selectSqlSb.append(" from t_transaction as t left join (");
        selectSqlSb.append(" select firstLevelCategory.categoryPOID as firstCategoryPOID,");
        selectSqlSb.append(" category.categoryPOID as secondCategoryPOID,");
        selectSqlSb.append(" category.depth as secondDepth, category.type as secondType");
        selectSqlSb.append(" from t_category as firstLevelCategory");
        // This derived table pairs every category with its parent row. Each pair carries the
        // child's depth and type, so the where clause can keep depth-2 children of the requested
        // type and credit their transactions to the parent.
        selectSqlSb.append(" inner join t_category as category ON category.parentCategoryPOID = firstLevelCategory.categoryPOID) as categories");
        selectSqlSb.append(" on categories.secondCategoryPOID = (case when t.type = 0 then t.sellerCategoryPOID when t.type = 1 then t.buyerCategoryPOID else t.sellerCategoryPOID end) ");
        selectSqlSb.append(" left join t_account as account on account.accountPOID = (case when t.type = 0 then t.buyerAccountPOID when t.type = 1 then t.sellerAccountPOID else t.buyerAccountPOID end) ");
        selectSqlSb.append(" left join t_exchange as e on e.buy = ? and e.sell = account.currencyType ");
        selectSqlSb.append(" where categories.secondDepth = 2 and categories.secondType = ? and t.type in (0,1)");
        selectSqlSb.append(" group by categories.firstCategoryPOID");
        selectSqlSb.append(" ");
        selectSqlSb.append(" ) as categoryTransInfo on cat.");
        selectSqlSb.append("categoryPOID");
        selectSqlSb.append(" = categoryTransInfo.");
        selectSqlSb.append("categoryPOID");
        selectSqlSb.append(" ");
        selectSqlSb.append(" where cat.");
        selectSqlSb.append("depth");
        selectSqlSb.append(" = ");
        selectSqlSb.append(1);
        selectSqlSb.append(" and cat.");
        selectSqlSb.append("type");
        selectSqlSb.append(" = ? order by cat.ordered asc ");
        String selectSql = selectSqlSb.toString();

        // As in loadSecondLevelStats, the book uuid binds e.buy and the type is bound twice, for
        // the inner and outer filters.
        String[] selectSqlArgs = {
                String.valueOf(getAccountBookUuid()), String.valueOf(categoryType), String.valueOf(categoryType)};

        Cursor cursor = null;
        try {
            cursor = super.rawQuery(selectSql, selectSqlArgs);
            while (cursor.moveToNext()) {
                CategoryVo info = new CategoryVo();
                info.setId(cursor.getLong(cursor.getColumnIndex("categoryPOID")));
                info.setName(cursor.getString(cursor.getColumnIndex("name")));
                info.setParentId(cursor.getLong(cursor.getColumnIndex("parentId")));
                info.setType(cursor.getInt(cursor.getColumnIndex("type")));
                info.setDepth(cursor.getInt(cursor.getColumnIndex("depth")));
                info.setHidden(cursor.getInt(cursor.getColumnIndex("hidden")) == 1);

                String iconName = cursor.getString(cursor.getColumnIndex("iconName"));
                if (TextUtils.isEmpty(iconName)) {
                    iconName = cursor.getString(cursor.getColumnIndex("tempIconName"));
                }
                info.setIconName(iconName);
                CategoryNode node = new CategoryNode(info);
                node.setFirstLevel(true);
                node.setAmount(cursor.getDouble(cursor.getColumnIndex("amount")));
                node.setOrdered(cursor.getInt(cursor.getColumnIndex("ordered")));
                node.setLastUpdateTime(cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
                categoryNodes.add(node);
            }

            return categoryNodes;
        } finally {
            super.closeCursor(cursor);
        }
    }
    
    /**
     * Builds a two-level tree for one type. First-level rows are read with amount 0, then
     * loadSecondLevelStats supplies the second-level rows with their totals, which become the
     * children. Output order follows the first-level ordered column.
     */
    @Override
    public List<CategoryNode> listTypesPaged(int attribution){
        List<CategoryNode> nodes = new ArrayList();
        StringBuilder selectSqlSb = new StringBuilder();
        selectSqlSb.append("select category.");
        selectSqlSb.append("categoryPOID");
        selectSqlSb.append(" as categoryPOID,");
        selectSqlSb.append("category.name as name,");
        selectSqlSb.append("category.");
        selectSqlSb.append("parentCategoryPOID");
        selectSqlSb.append(" as parentId,");
        selectSqlSb.append("category.type as type,");
        selectSqlSb.append("category.");
        selectSqlSb.append("depth");
        selectSqlSb.append(" as depth,");
        selectSqlSb.append("category.");
        selectSqlSb.append("_tempIconName");
        selectSqlSb.append(" as tempIconName,");
        selectSqlSb.append("category.");
        selectSqlSb.append("lastUpdateTime");
        selectSqlSb.append(" as lastUpdateTime,");
        selectSqlSb.append("(case when category.ordered is null then 0 else category.");
        selectSqlSb.append("ordered");
        selectSqlSb.append(" end) as ordered,");
        selectSqlSb.append("category.iconName as iconName,");
        selectSqlSb.append("category.hidden as hidden ");
        selectSqlSb.append("from t_category as category where category.");
        selectSqlSb.append("type");
        selectSqlSb.append(" = ? and category.");
        selectSqlSb.append("depth");
        selectSqlSb.append(" = ");
        selectSqlSb.append(1);
        selectSqlSb.append(" order by category.");
        selectSqlSb.append("ordered");
        selectSqlSb.append(" asc ");
        String selectSql = selectSqlSb.toString();

        String[] selectSqlArgs = {
                String.valueOf(attribution)};

        Cursor cursor = null;
        try {
            cursor = super.rawQuery(selectSql, selectSqlArgs);
            List l = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                CategoryVo vo = new CategoryVo();
                vo.setId(cursor.getLong(cursor.getColumnIndex("categoryPOID")));
                vo.setParentId(cursor.getLong(cursor.getColumnIndex("parentId")));
                vo.setName(cursor.getString(cursor.getColumnIndex("name")));
                vo.setType(cursor.getInt(cursor.getColumnIndex("type")));
                vo.setDepth(cursor.getInt(cursor.getColumnIndex("depth")));
                vo.setHidden(cursor.getInt(cursor.getColumnIndex("hidden")) == 1);

                String iconName = cursor.getString(cursor.getColumnIndex("iconName"));
                if (TextUtils.isEmpty(iconName)) {
                    iconName = cursor.getString(cursor.getColumnIndex("tempIconName"));
                }
                vo.setIconName(iconName);
                CategoryNode node = new CategoryNode(vo);
                node.setFirstLevel(true);
                node.setAmount(0.0D);
                node.setLastUpdateTime(cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
                node.setOrdered(cursor.getInt(cursor.getColumnIndex("ordered")));
                l.add(node);
            }
            // When there is no first-level row, the second-level query is skipped and an empty
            // list is returned.
            if (l.size() > 0) {
                // group second level nodes by their parent id
                List<CategoryNode> amountNodes = loadSecondLevelStats(attribution);
                // Keys are parent ids. Children are appended in the order loadSecondLevelStats
                // returns them, so each list keeps its ordered ascending sort.
                Map<Long, List<CategoryNode>> citysMap = new HashMap();
                for (CategoryNode node : amountNodes) {
                    long provinceId = node.getCategoryVo().getParentId();
                    List<CategoryNode> subNodes = citysMap.get(provinceId);
                    if (subNodes == null) {
                        subNodes = new ArrayList();
                        subNodes.add(node);
                        citysMap.put(provinceId, subNodes);
                    } else {
                        subNodes.add(node);
                    }
                }
                // only first level nodes with children are returned, carrying the summed amount
                for (CategoryNode node : (List<CategoryNode>) l) {
                    List<CategoryNode> subNodes = (List) citysMap.get(node.getCategoryVo().getId());
                    if (CollectionUtilsKt.isNotEmptyCollection(subNodes)) {
                        // The parent's amount is the plain sum of its children's amounts; example:
                        // children with 12.5 and 7.5 give the parent 20.0.
                        double amount = 0.0D;
                        for (CategoryNode cityNode : subNodes) {
                            amount += cityNode.getAmount();
                        }
                        node.setAmount(amount);
                        node.setChildren(subNodes);
                        nodes.add(node);
                    }
                }
            } 
            
            return nodes;
        }finally {
            super.closeCursor(cursor);
        }
    }

    /**
     * Sets the ordered column of a row to status, reading the current value first and writing only
     * when it differs. An unchanged value therefore leaves lastUpdateTime alone. Both values are
     * concatenated into the SQL as numbers.
     */
    @Override
    public void setStatus(long itemId, int status) {
        long count = queryIntSimple("SELECT ordered from t_category where categoryPOID=" + itemId);
        if (count != status) {
            execSql("UPDATE t_category SET ordered = " + status + ", lastUpdateTime = " + getCurrentTime() + " WHERE categoryPOID = " + itemId);
        }
    }

    /**
     * Adds the item as a child of the type 0 root and returns the new id, or 0 when that root is
     * missing.
     */
    @Override
    public long insertItem(Attachment item) {
        return addCategoryOfType(item, 0);
    }

    /**
     * Writes item as a new row of table, pairing fields and columns the same way mapCursorToRecord
     * reads them. The same method writes both t_category rows and the t_deleted_category copies
     * made by isDeleted.
     */
    public void insertRecord(String table, Attachment item) {
        ContentValues cv = new ContentValues();
        cv.put("categoryPOID", Long.valueOf(item.getTransId()));
        // clientID is given the same value as categoryPOID, which lets findById find the row by
        // either column.
        cv.put("clientID", Long.valueOf(item.getTransId()));
        cv.put("name", item.getAccountName());
        cv.put("parentCategoryPOID", Long.valueOf(item.getTimestamp()));
        cv.put("path", item.getRemark());
        // A positive amount field is kept as lastUpdateTime; zero or a negative value uses the
        // current time instead.
        if (item.getAmount() > 0L) {
            cv.put("lastUpdateTime", Long.valueOf(item.getAmount()));
        } else {
            cv.put("lastUpdateTime", Long.valueOf(getCurrentTime()));
        }
        cv.put("depth", Integer.valueOf(item.getCategoryType()));
        // Every row gets -3 here, the value getRootCategoryId filters on.
        cv.put("userTradingEntityPOID", Integer.valueOf(-3));
        cv.put("type", Integer.valueOf(item.getType()));
        cv.put("ordered", Integer.valueOf(item.getAccountType()));
        cv.put("iconName", item.getNote());
        cv.put("hidden", Integer.valueOf(item.isDeleted() ? 1 : 0));

        super.insert(table, null, cv);
    }

    /**
     * Deletes every non-root category and leaves only depth-0 rows, so the roots that replaceItem
     * and getRootCategoryId need remain.
     */
    @Override
    public void clearAll() {
        String whereClause = "depth > 0";

        execSql("delete from t_category where " + whereClause);
    }

    /**
     * Returns the first row whose name equals item exactly, or null. With duplicate names only one
     * row is returned, and since no order by is given, which one depends on SQLite's row order.
     */
    @Override
    public Attachment findByName(String item) {
        Attachment info = null;

        StringBuilder selectSqlSb = new StringBuilder();
        selectSqlSb.append(this.baseSelectSql);
        selectSqlSb.append(" where name = ?");
        String selectSql = selectSqlSb.toString();
        String[] selectSqlArgs = {
                item};

        Cursor cursor = null;
        try {
            cursor = super.rawQuery(selectSql, selectSqlArgs);
            if (cursor.moveToNext()) {
                info = mapCursorToRecord(cursor);
            }

            return info;
        } finally {
            super.closeCursor(cursor);
        }
    }
}
