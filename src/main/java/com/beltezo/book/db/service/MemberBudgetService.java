/*
 * Declares member-scoped budget operations over BudgetVo. Several calls take a member id alongside
 * the year and period values, and saveMemberBudget alone declares the checked BudgetException.
 */
package com.beltezo.book.db.service;

import com.beltezo.book.db.model.BudgetVo;
import com.beltezo.book.exception.BudgetException;

import java.util.List;

public interface MemberBudgetService {
    long insertMemberBudget(BudgetVo budgetVo);

    /**
     * Unlike the delete methods of the other budget interfaces, this one also takes an int year.
     */
    boolean deleteMemberBudget(BudgetVo budgetVo, int year);

    long saveMemberBudget(BudgetVo budgetVo, int memberId) throws BudgetException;

    List<BudgetVo> listMemberBudgets(int year, int periodId, long sortOrder, long isVIP, int memberId);

    BudgetVo findMemberBudget(int id, int type, long memberId, long year, int isVIP);

    /**
     * Returns a double, so the total is subject to floating-point rounding.
     */
    double calculateMemberBudgetTotal(int increment, int isVIP, int memberId, boolean sortOrder);

    boolean removeMemberBudgetById(long sortOrder);

    void resetMemberBudget(int year, int periodeId, long memberId);
}
