/*
 * Reads categories, accounts, trading entities and tags from SQLite into in-memory lookups keyed
 * by their row ids, each through one raw query on the passed BaseDao whose cursor is closed in a
 * finally block. Each loader copies columns by position into a general-purpose model, reusing its
 * setters for unrelated values. Categories and tags are split into two caller-supplied arrays by
 * depth or level, while accounts and trading entities come back as new maps. toLongSet is a small
 * helper that turns a long array into a boxed set.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Silences the lint hint that a Long-keyed HashMap could be a sparse array; loadAccounts returns
 * such a HashMap.
 */
@SuppressLint("UseSparseArrays")
public class EntityLoader {

    /**
     * 加载分类
     */
    public static void loadCategories(BaseDao helper,
                                      LongSparseArray<Attachment> incomes,
                                      LongSparseArray<Attachment> expenses) {
        // Columns are read by index 0 to 5 below, so the select list order must match those
        // getters.
        String sql="select categoryPOID, name, _tempIconName, iconName, parentCategoryPOID, depth from t_category";
        Cursor cursor = helper.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String name = cursor.getString(1);
                String iconName = cursor.getString(2);
                String icon2Name = cursor.getString(3);
                long parentCategoryId = cursor.getLong(4);
                int depth = cursor.getInt(5);

                // The iconName column wins when it is non-empty; for example _tempIconName "a"
                // with iconName "" or null gives "a", while iconName "b" gives "b".
                iconName = TextUtils.isEmpty(icon2Name) ? iconName : icon2Name;

                Attachment category = new Attachment();
                category.setTransId(id);
                category.setAccountName(name);
                category.setNote(iconName);
                // Attachment's fields are reused: note holds the icon name, timestamp the parent
                // category id and categoryType the depth.
                category.setTimestamp(parentCategoryId);
                category.setCategoryType(depth);

                // Depth 1 rows go into the first array and depth 2 rows into the second; rows at
                // any other depth are read but stored nowhere.
                if (depth == 1) {
                    incomes.put(id, category);
                } else if (depth == 2) {
                    expenses.put(id, category);
                }
            }
        } finally {
            helper.closeCursor(cursor);
        }
    }

    /**
     * 加载帐户
     */
    public static Map<Long, TransSummary> loadAccounts(BaseDao helper) {
        String sql = "select accountPOID, name, currencyType, accountGroupPOID, iconName "
                + " from t_account";
        Cursor id = helper.rawQuery(sql, null);
        // The map is presized to the cursor's row count; a repeated accountPOID would leave only
        // the last row.
        Map<Long, TransSummary> map = new HashMap<>(id.getCount());
        try {
            while (id.moveToNext()) {
                TransSummary vo = new TransSummary();
                vo.setAccountId(id.getLong(0));
                vo.setAccountName(id.getString(1));
                // The currencyType column is kept in the categoryName field and iconName in
                // typeName.
                vo.setCategoryName(id.getString(2));
                // The group is looked up in AccountGroupCache by accountGroupPOID rather than read
                // from this query.
                vo.setTypedEntry(AccountGroupCache.getEntry(id.getLong(3)));
                vo.setTypeName(id.getString(4));


                map.put(vo.getAccountId(), vo);
            }
        } finally {
            helper.closeCursor(id);
        }
        return map;
    }

    /**
     * 加载商家
     */
    public static LongSparseArray<BookInfo> loadTradingEntities(BaseDao helper) {
        String sql = "select tradingEntityPOID, name, iconName "
                + " from t_tradingEntity where type=2";
        Cursor id = helper.rawQuery(sql, null);
        LongSparseArray<BookInfo> map = new LongSparseArray<BookInfo>(id.getCount());
        try {
            while (id.moveToNext()) {
                BookInfo vo = new BookInfo();
                vo.setBookId(id.getLong(0));
                vo.setName(id.getString(1));
                vo.setRemark(id.getString(2));
                vo.setType(2);

                map.put(vo.getBookId(), vo);
            }
        } finally {
            helper.closeCursor(id);
        }
        return map;
    }

    /**
     * 加载标签
     */
    public static void loadTags(BaseDao helper,
                                LongSparseArray<TransactionQuery3> allTags,
                                LongSparseArray<TransactionQuery3> allSubTags) {
        String sql = "select tagPOID, name, tagType, iconName from t_tag";
        Cursor id = helper.rawQuery(sql, null);
        try {
            while (id.moveToNext()) {
                TransactionQuery3 vo = new TransactionQuery3();
                vo.setAccountId(id.getLong(0));
                vo.setAccountName(id.getString(1));
                vo.setType(id.getInt(2));
                vo.setMemo(id.getString(3));
                // Entries whose getLevel() returns 1 go to allTags; every other entry goes to
                // allSubTags.
                if (vo.getLevel() == 1) {
                    allTags.put(vo.getAccountId(), vo);
                } else {
                    allSubTags.put(vo.getAccountId(), vo);
                }
            }
        } finally {
            helper.closeCursor(id);
        }
    }

    /**
     * Returns null, not an empty set, for a null or empty array, so callers must check for null;
     * duplicates collapse, so {3, 3, 5} gives {3, 5}.
     */
    public static Set<Long> toLongSet(long[] array) {
        if (array == null || array.length == 0) {
            return null;
        }

        Set<Long> longSet = new HashSet<>(array.length);
        for (long item : array) {
            longSet.add(item);
        }
        return longSet;
    }

}
