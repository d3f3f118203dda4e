/*
 * Declares a contract for adding, saving, listing, finding, deleting, resetting and totalling
 * BudgetVo records; it holds no state, so any ordering between calls rests with the
 * implementation.
 */
package com.beltezo.book.db.service;

import com.beltezo.book.db.model.BudgetVo;
import com.beltezo.book.exception.BudgetException;

import java.util.List;

public interface AccountBudgetService {
    /**
     * Unlike saveBudget, this declares the checked BudgetException, so every caller must catch or
     * rethrow it.
     */
    long addBudget(BudgetVo budgetVo) throws BudgetException;
    long saveBudget(BudgetVo budgetVo);
    List<BudgetVo> listBudgets(int year, long periodId, long sortOrder, int type);

    boolean deleteBudget(BudgetVo budgetVo);
    BudgetVo findBudget(int sortOrder, long year, long periodId, int type);

    boolean removeBudgetById(long id);

    double calculateBudgetTotal(int year, int periodId, boolean sortOrder);
    void resetBudget(int year, long periodId);

}
