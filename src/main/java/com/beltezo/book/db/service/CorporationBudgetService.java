/*
 * Declares corporation-scoped budget operations over the shared BudgetVo type; only saveCorpBudget
 * declares the checked BudgetException, while insertCorpBudget, which also returns a long, does
 * not.
 */
package com.beltezo.book.db.service;

import com.beltezo.book.db.model.BudgetVo;
import com.beltezo.book.exception.BudgetException;

import java.util.List;

public interface CorporationBudgetService {
    long insertCorpBudget(BudgetVo budgetVo);
    List<BudgetVo> listCorpBudgets(int year, long corpId, long periodId, int budgetType);
    boolean deleteCorpBudget(BudgetVo budgetVo);
    long saveCorpBudget(BudgetVo budgetVo) throws BudgetException;
    boolean removeCorpBudgetById(long corpBudgetId);
    /**
     * Returns a double, so the total is subject to floating-point rounding.
     */
    double calculateCorpBudgetTotal(int year, int periodType, boolean corp);
    void resetCorpBudget(int year, long period);

    BudgetVo findCorpBudget(int year, long parentId, long periodId, int type);
}
