/*
 * Declares the category contract: CategoryVo lookups, navigation by parent id, reordering and
 * moving, and CategoryWrapper lists. The create and insert calls return a long, and reordering
 * takes a LongSparseArray batch.
 */
package com.beltezo.book.db.service;

import androidx.collection.LongSparseArray;

import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.CategoryWrapper;

import java.util.List;

public interface CategoryService {
    boolean updateCategoryName(long categoryId, String categoryName, String fromCategoryName);
    List<CategoryVo> listCategories(boolean enabled);

    CategoryVo getDefaultCategory();

    CategoryVo findCategoryByName(String categoryName);

    /**
     * The boolean direction flag and the int type are separate parameters, so callers must pass
     * both in the declared order.
     */
    boolean moveCategory(long catId, int type, boolean isUp);

    List<CategoryVo> listTopCategories();

    long createCategory(String categoryName, String toCategoryName);

    List<CategoryVo> listChildCategories(long parentCatId);

    /**
     * Takes a boolean switch alongside the category id, so the same id can be checked under either
     * setting of the flag.
     */
    boolean isCategoryEnabled(long catId, boolean isIncome);

    boolean moveCategoryToParent(long fromCatId, long toCatId, int type);

    List<CategoryWrapper> listCategoryWrappers(int type);

    CategoryVo getRootCategory();

    List<CategoryVo> listCategoriesVisible(boolean enabled);

    long countCategoryChildren(long catId);

    boolean isCategoryInUse(long catId);

    boolean isCategoryDeleted(long categoryId);

    /**
     * Has exactly the same signature as getCategoryIdByCode, and both name their parameter
     * categoryName, so the compiler cannot catch a call to the wrong one.
     */
    long getCategoryIdByName(String categoryName);

    long getCategoryIdByCode(String categoryName);

    /**
     * 根據id值獲取類別值信息
     */
    CategoryVo getCategory(long id);

    List<CategoryWrapper> listCategoryWrappersOfParent(long parentCatId);

    // 保存收支类别
    long insertCategory(long catId, String newCategoryName, String newCategoryCode);

    //获得id
    long getCategoryIdByTitle(String categoryName, String residName);

    // 收支类别名使用中?
    boolean isCategoryNameUsed(String name);

    boolean isCategoryHidden(long id);

    long updateCategoryCode(long categoryId, String sortOrder);

    /**
     * LongSparseArray maps primitive long keys to Integer values, so the new orders for many
     * categories are applied in one call.
     */
    void updateCategoryOrder(LongSparseArray<Integer> orders, boolean asc);

    List<CategoryWrapper> listCategoryWrappersByType(int type);

    CategoryVo findCategoryById(long categoryId);
}
