/*
 * Declares category-scoped budget operations over BudgetVo, the value type shared with the
 * account, corporation and member budget interfaces. Only saveCategoryBudget declares the checked
 * BudgetException, while the create, delete and reset calls report through their return values or
 * not at all.
 */
package com.beltezo.book.db.service;

import com.beltezo.book.db.model.BudgetVo;
import com.beltezo.book.exception.BudgetException;

import java.util.List;

public interface CategoryBudgetService {
    List<BudgetVo> listCategoryBudgets(int budgetType, long budgetId);

    List<BudgetVo> listChildBudgets(BudgetVo budgetVo);

    BudgetVo findCategoryBudget(int year, long periodId, long categoryId, int period);

    /**
     * Returns the BudgetVo itself rather than a long, unlike saveCategoryBudget, so the caller
     * gets the built value back directly.
     */
    BudgetVo createCategoryBudget(long categoryId, int budgetType, long budgetId, long year, String remark);

    // 更新种类预算
    long saveCategoryBudget(BudgetVo budgetVo) throws BudgetException;

    BudgetVo getBudgetByName(String category, long projectId, int year, long periodId, long budgetName);

    //查询
    List<BudgetVo> listBudgetsByPeriod(BudgetVo budgetVo);

    // 判断预算名称是否存在
    boolean isBudgetNameUsed(String budgetName);

    /**
     * Returns a double, so the total is subject to floating-point rounding.
     */
    double calculateCategoryBudgetTotal(int budgetYear, int periodId, boolean budgetPeriod);

    /**
     *  重置种类预算
     */
    void resetCategoryBudget(int budgetYear, long categoryId);

    boolean deleteCategoryBudget(BudgetVo budgetVo);

    List<BudgetVo> listBudgetsByType(int budgetYear, boolean budgetPeriod);

    // 清除预算
    void clearCategoryBudgets();

    boolean isCategoryBudgetExists(long budgetId);
}
