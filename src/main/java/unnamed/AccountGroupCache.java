/*
 * Builds, once at class load, a fixed table of built-in account groups and serves lookups over it.
 * The static block fills entries by id, then one pass derives three views that share the same
 * value objects: voCache by id, entriesByName by display name, and childrenByParent listing each
 * parent's non-editable children. The lookup methods index these structures directly.
 * getSelectList and getTopGroups assemble picker lists from the children of id 1, and getRootVo
 * rebuilds the parent chain above a given id. Display names come from string resources, so
 * BaseApplication.application must be set before this class is first touched.
 */
package unnamed;

import com.beltezo.book.R;
import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.book.db.model.SelectAccountGroupVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p> 记录当前系统中自带的一级二级分类，并缓存起来
 * */
public class AccountGroupCache {

    /**
     * 记录所有一级和二级分类的信息
     */
    public static final AccountGroupIds[] entries = new AccountGroupIds[38];

    /**
     * Holds the value object built from entries[i] at the same index i; slots whose entry is null
     * stay null.
     */
    public static final AccountGroupVo[] voCache = new AccountGroupVo[38];

    /**
     * Keyed by parent id. Each list keeps ascending child-id order because the loop below walks
     * ids upward, and it holds the very objects stored in voCache, so changing one changes the
     * other.
     */
    public static final Map<Long, List<AccountGroupVo>> childrenByParent = new HashMap<Long, List<AccountGroupVo>>();

    /**
     * If two entries resolve to the same resource text, the later id wins because put overwrites
     * the earlier one.
     */
    public static final Map<String, AccountGroupIds> entriesByName = new HashMap<String, AccountGroupIds>(64);

    static {
        // Each slot gets an entry whose first constructor argument equals its index, which is what
        // lets getEntry and getVo index by id directly; index 0 and indices 17 to 19 are never
        // filled.
        entries[1] = new AccountGroupIds(1, "root", 0, 0, -1);

        entries[2] = new AccountGroupIds(2, BaseApplication.application.getString(R.string.trans_common_res_id_146),
                1, 1, 0);

        entries[3] = new AccountGroupIds(3, BaseApplication.application.getString(R.string.AccountGroupCache_res_id_1),
                2, 2, 0);

        entries[4] = new AccountGroupIds(4, BaseApplication.application.getString(R.string.trans_common_res_id_147),
                1, 1, 0);

        entries[5] = new AccountGroupIds(5, BaseApplication.application.getString(R.string.trans_common_res_id_148),
                4, 2, 0);

        entries[6] = new AccountGroupIds(6, BaseApplication.application.getString(R.string.trans_common_res_id_149),
                4, 2, 0);

        entries[7] = new AccountGroupIds(7, BaseApplication.application.getString(R.string.AccountGroupCache_res_id_5),
                4, 2, 0);

        entries[8] = new AccountGroupIds(8, BaseApplication.application.getString(R.string.trans_common_res_id_150),
                1, 1, 0);
        entries[9] = new AccountGroupIds(9, BaseApplication.application.getString(R.string.trans_common_res_id_151),
                8, 2, 0);
        entries[10] = new AccountGroupIds(10, BaseApplication.application.getString(R.string.trans_common_res_id_152),
                8, 2, 0);
        entries[11] = new AccountGroupIds(11, BaseApplication.application.getString(R.string.trans_common_res_id_153),
                8, 2, 0);

        entries[12] = new AccountGroupIds(12, BaseApplication.application.getString(R.string.AccountGroupCache_res_id_10),
                1, 1, 1);
        entries[13] = new AccountGroupIds(13, BaseApplication.application.getString(R.string.trans_common_res_id_154),
                12, 2, 1);

        entries[14] = new AccountGroupIds(14, BaseApplication.application.getString(R.string.AccountGroupCache_res_id_12),
                12, 2, 1);

        entries[15] = new AccountGroupIds(15, BaseApplication.application.getString(R.string.AccountGroupCache_res_id_13),
                1, 1, 2);
        entries[16] = new AccountGroupIds(16, BaseApplication.application.getString(R.string.trans_common_res_id_155),
                15, 2, 2);

        entries[20] = new AccountGroupIds(20, BaseApplication.application.getString(R.string.AccountGroupCache_res_id_15),
                4, 2, 0);

        entries[21] = new AccountGroupIds(21, BaseApplication.application.getString(R.string.AccountGroupCache_res_id_16),
                12, 2, 1);
        entries[22] = new AccountGroupIds(22, BaseApplication.application.getString(R.string.AccountGroupCache_res_id_17),
                12, 2, 1);

        entries[23] = new AccountGroupIds(23, BaseApplication.application.getString(R.string.AccountGroupCache_res_id_18),
                1, 1, 0);
        entries[24] = new AccountGroupIds(24, BaseApplication.application.getString(R.string.AccountGroupCache_res_id_19),
                23, 2, 0);
        entries[25] = new AccountGroupIds(25, BaseApplication.application.getString(R.string.AccountGroupCache_res_id_20),
                23, 2, 0);
        entries[26] = new AccountGroupIds(26, BaseApplication.application.getString(R.string.AccountGroupCache_res_id_21),
                23, 2, 0);
        entries[27] = new AccountGroupIds(27, BaseApplication.application.getString(R.string.AccountGroupCache_res_id_22),
                23, 2, 0);
        entries[28] = new AccountGroupIds(28, BaseApplication.application.getString(R.string.AccountGroupCache_res_id_23),
                23, 2, 0);
        entries[29] = new AccountGroupIds(29, BaseApplication.application.getString(R.string.AccountGroupCache_res_id_24),
                23, 2, 0);
        entries[30] = new AccountGroupIds(30, BaseApplication.application.getString(R.string.AccountGroupCache_res_id_25),
                23, 2, 0);

        entries[31] = new AccountGroupIds(31, BaseApplication.application.getString(R.string.trans_common_res_id_156),
                1, 1, 0);
        entries[32] = new AccountGroupIds(32, BaseApplication.application.getString(R.string.AccountGroupCache_res_id_27),
                31, 2, 0);
        entries[33] = new AccountGroupIds(33, BaseApplication.application.getString(R.string.AccountGroupCache_res_id_28),
                31, 2, 0);
        entries[34] = new AccountGroupIds(34, BaseApplication.application.getString(R.string.AccountGroupCache_res_id_29),
                31, 2, 0);
        entries[35] = new AccountGroupIds(35, BaseApplication.application.getString(R.string.AccountGroupCache_res_id_30),
                31, 2, 0);
        entries[36] = new AccountGroupIds(36, BaseApplication.application.getString(R.string.AccountGroupCache_res_id_31),
                31, 2, 0);
        entries[37] = new AccountGroupIds(37, BaseApplication.application.getString(R.string.AccountGroupCache_res_id_32),
                31, 2, 0);

        // Starts at 1 because slot 0 is never filled; the null check skips the empty slots 17 to
        // 19.
        for (int i = 1, size = entries.length; i < size; i++) {
            AccountGroupIds entry = entries[i];
            if (entry == null) {
                continue;
            }
            entriesByName.put(entry.getName(), entry);
            voCache[i] = toVo(entry);

            long parentId = entry.getParentId();
            // Ids that isEditable accepts (20 to 37 minus the excluded ones) are kept out of the
            // children lists, so getChildren never returns them.
            if (parentId > 0 && !isEditable(entry.getId())) {
                List<AccountGroupVo> list = childrenByParent.get(parentId);
                if (list == null) {
                    list = new ArrayList<AccountGroupVo>();
                    childrenByParent.put(parentId, list);
                }
                list.add(voCache[i]);
            }
        }
    }

    /**
     * Returns a fresh object on every call; getRootVo relies on this to link chain steps without
     * touching the cached instances.
     */
    public static AccountGroupVo toVo(AccountGroupIds entry) {
        AccountGroupVo group = new AccountGroupVo();
        group.setId(entry.getId());
        group.setName(entry.getName());
        group.setDepth(entry.getDepth());
        group.setType(entry.getType());
        group.setHasChildren(entry.hasChildren());
        group.setParentAccountGroupId(entry.getParentId());

        return group;
    }

    /**
     * Returns null for ids outside 1 to 37 and for the unfilled slots; the range check also makes
     * the int cast lossless.
     */
    public static AccountGroupIds getEntry(long id) {
        if (id <= 0 || id >= entries.length) {
            return null;
        }
        return entries[(int) id];
    }

    /**
     * 根据名称获取账户分类的ID
     * @param name 账户名称
     * @return 账户分类的ID
     */
    public static long getIdByName(String name) {
        // A missing or null name yields 0, which no entry uses as its id, so 0 means not found.
        AccountGroupIds entry = entriesByName.get(name);
        if (entry == null) {
            return 0;
        }
        return entry.getId();
    }

    public static AccountGroupVo get(long id) {
        return getVo(id);
    }

    /**
     * Same range rule as getEntry; the object returned is the shared cached instance, not a copy.
     */
    public static AccountGroupVo getVo(long id) {
        if (id <= 0 || id >= voCache.length) {
            return null;
        }
        return voCache[(int) id];
    }

    /**
     * Example: 25 gives true unless it appears in AccountGroupIds.excludedIds, while 14 or 40 give
     * false because they are outside 20 to 37.
     */
    public static boolean isEditable(long id) {
        if (id >= 20 && id <= 37) {
            for (int i = 0; i < AccountGroupIds.excludedIds.length; i++) {
                if (AccountGroupIds.excludedIds[i] == id) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns a new list on every call so callers such as getTopGroups can insert into it without
     * altering the cache; the group objects inside are still shared.
     */
    public static List<AccountGroupVo> getChildren(long parentId) {
        List<AccountGroupVo> children = childrenByParent.get(parentId);
        if (children == null) {
            return new ArrayList<AccountGroupVo>();
        }
        return new ArrayList<AccountGroupVo>(children);
    }

    /**
     * 获取Account module的所有账户分类
     * @return 账户分类列表
     */
    public static List<SelectAccountGroupVo> getSelectList() {
        List<SelectAccountGroupVo> list = new ArrayList<SelectAccountGroupVo>();
        // Group 4 contributes itself plus group 7, group 8 contributes only itself, and every
        // other top group is replaced by its own children.
        List<AccountGroupVo> children = getChildren(1);
        for (AccountGroupVo group : children) {
            if (group.getId() == 4) {
                list.add(new SelectAccountGroupVo(group));
                list.add(new SelectAccountGroupVo(getVo(7)));
            } else if (group.getId() == 8) {
                list.add(new SelectAccountGroupVo(group));
            } else {
                for (AccountGroupVo grand : getChildren(group.getId())) {
                    list.add(new SelectAccountGroupVo(grand));
                }
            }
        }
        // Orders by ascending sortOrder; Collections.sort is stable, so items with equal order
        // keep the insertion order built above.
        Collections.sort(list, new Comparator<SelectAccountGroupVo>() {
            @Override
            public int compare(SelectAccountGroupVo lhs, SelectAccountGroupVo rhs) {
                if (lhs.getSortOrder() < rhs.getSortOrder()) {
                    return -1;
                } else if (lhs.getSortOrder() > rhs.getSortOrder()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        return list;
    }

    public static List<AccountGroupVo> getTopGroups(boolean canCreate) {
        List<AccountGroupVo> children = getChildren(1);
        if (canCreate) {
            // Puts group 14 in second place; add(1, ...) needs the list to hold at least one
            // element.
            children.add(1, getVo(14));
        }
        return children;
    }

    /**
     * 从指定分类逐级向上构建分类链，并返回最顶层的分类
     * @return 最顶层的账户分类
     */
    public static AccountGroupVo getRootVo(long accountId) {
        // An id with no cached object falls back to the default group from AccountGroupIds.
        AccountGroupVo head = getVo(accountId);
        if (head == null) {
            return toVo(AccountGroupIds.getDefault());

        }

        // Walks parent ids upward, wrapping each step in a fresh parent object whose sub group is
        // the previous link. For a leaf with parent P and grandparent G, the result is G, then P,
        // then the leaf. The starting object is the cached one, but only the fresh copies receive
        // setSubAccountGroup.
        AccountGroupVo tail = head;
        long parentId = tail.getParentAccountGroupId();
        while (parentId != 0) {
            AccountGroupIds entry = getEntry(parentId);
            if (entry != null) {
                head = toVo(entry);
                if (head != null) {
                    head.setSubAccountGroup(tail);
                    parentId = entry.getParentId();
                    tail = head;
                }
            }
        }
        return head;
    }
}
