/*
 * Loads reference data (accounts, categories, merchants of type 2 and tags) from their tables into
 * containers keyed by id. Each method runs one query through the caller's BaseAbstractDao and
 * closes the cursor in a finally block. Categories and tags are split into caller-supplied income
 * and expense containers, which are added to and never cleared. toLongSet turns a primitive array
 * into a set of ids.
 */
package com.beltezo.book.db.dao.impl;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import com.beltezo.base.sqlite.BaseAbstractDao;
import unnamed.AccountGroupCache;
import com.beltezo.book.db.model.Account;
import com.beltezo.book.db.model.Category;
import com.beltezo.book.db.model.Corporation;
import com.beltezo.book.db.model.Tag;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Silences lint's suggestion to replace the Long-keyed HashMap in loadAccounts with a sparse
 * array.
 */
@SuppressLint("UseSparseArrays")
class BasicDataDaoHelper {

    public BasicDataDaoHelper() {
    }

    // 查询账户数据
    public static Map<Long, Account> loadAccounts(BaseAbstractDao abstractDao) {
        // Columns are read by position, so the order of this select list must match the getters
        // below: 0 id, 1 name, 2 currency, 3 group id, 4 icon.
        final Cursor cursor = abstractDao.rawQuery("select accountPOID, name, currencyType, accountGroupPOID, iconName  from t_account", null);
        final Map<Long, Account> accounts = new HashMap<>(cursor.getCount());
        try {
            while (cursor.moveToNext()) {
                Account account = new Account();
                account.E(cursor.getLong(0));
                account.I(cursor.getString(1));
                account.B(cursor.getString(2));
                //将账户分组对象指向账户分组缓存的内容
                account.u(AccountGroupCache.b(cursor.getLong(3)));
                account.D(cursor.getString(4));
                // Keyed by account.k(). A later row with the same key would replace the earlier
                // one.
                accounts.put(account.k(), account);
            }
        } finally {
            abstractDao.closeCursor(cursor);
        }
        return accounts;
    }

    // 查询分类信息
    public static void loadCategories(BaseAbstractDao abstractDao, LongSparseArray<Category> incomeCategories, LongSparseArray<Category> expenseCategories) {
        // Entries are put into the caller's arrays without clearing them first. An existing id is
        // overwritten, and all other entries stay.
        final Cursor cursor = abstractDao.rawQuery("select categoryPOID, name, _tempIconName, iconName, parentCategoryPOID, depth, type from t_category", null);
        try {
            long categoryPoid;
            String categoryName;
            String iconName;
            String _tempIconName;
            long parentCategoryPoid;
            int depth;
            int type;
            while (cursor.moveToNext()) {
                categoryPoid = cursor.getLong(0);
                categoryName = cursor.getString(1);
                _tempIconName = cursor.getString(2);
                iconName = cursor.getString(3);
                parentCategoryPoid = cursor.getLong(4);
                depth = cursor.getInt(5);
                type = cursor.getInt(6);
                // A non-empty iconName takes priority over _tempIconName. For example, iconName ""
                // with _tempIconName "x" keeps "x".
                if (!TextUtils.isEmpty(iconName)) {
                    _tempIconName = iconName;
                }
                Category category = new Category();
                category.p(categoryPoid);
                category.r(categoryName);
                category.o(_tempIconName);
                category.t(parentCategoryPoid);
                category.m(depth);
                // Type 0 goes to expenseCategories and type 1 to incomeCategories. Any other
                // type is read and then dropped.
                if (type == 0) {
                    expenseCategories.put(categoryPoid, category);
                } else if (type == 1) {
                    incomeCategories.put(categoryPoid, category);
                }
            }
        } finally {
            abstractDao.closeCursor(cursor);
        }
    }

    // 查询商家信息
    public static LongSparseArray<Corporation> loadCorporations(BaseAbstractDao abstractDao) {
        // Only type 2 rows are loaded, and p(2) stamps that same type on every object built.
        final Cursor cursor = abstractDao.rawQuery("select tradingEntityPOID, name, iconName  from t_tradingEntity where type=2", null);
        final LongSparseArray<Corporation> corporations = new LongSparseArray<>(cursor.getCount());
        try {
            while (cursor.moveToNext()) {
                Corporation corporation = new Corporation();
                corporation.k(cursor.getLong(0));
                corporation.m(cursor.getString(1));
                corporation.j(cursor.getString(2));
                corporation.p(2);
                corporations.put(corporation.c(), corporation);
            }
        } finally {
            abstractDao.closeCursor(cursor);
        }
        return corporations;
    }

    // 查询标签信息
    public static void loadTags(BaseAbstractDao abstractDao, LongSparseArray<Tag> incomeTags, LongSparseArray<Tag> expenseTags) {
        final Cursor cursor = abstractDao.rawQuery("select tagPOID, name, tagType, iconName from t_tag", null);
        try {
            while (cursor.moveToNext()) {
                Tag tag = new Tag();
                tag.k(cursor.getLong(0));
                tag.m(cursor.getString(1));
                tag.p(cursor.getInt(2));
                tag.j(cursor.getString(3));
                // Tag type 1 goes to incomeTags, and every other value, including unexpected ones,
                // goes to expenseTags. Categories work differently: they drop unknown types.
                if (tag.h() == 1) {
                    incomeTags.put(tag.c(), tag);
                } else {
                    expenseTags.put(tag.c(), tag);
                }
            }
        } finally {
            abstractDao.closeCursor(cursor);
        }
    }

    // 封装数组为Set
    public static Set<Long> toLongSet(long[] array) {
        // Returns null, not an empty set, for a null or empty array, so callers must check for
        // null.
        if (array == null || array.length == 0) {
            return null;
        }
        Set<Long> result = new HashSet<>(array.length);
        for (long l : array) {
            // Duplicates collapse. For example, {3, 3, 5} gives a set of size 2.
            result.add(l);
        }
        return result;
    }
}
