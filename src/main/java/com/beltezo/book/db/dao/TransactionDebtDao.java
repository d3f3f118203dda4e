/*
 * Declares the database operations for the debt feature. It covers TransactionDebt rows by debt
 * id, LoanMainItemVo and DebtTransItemVo views, creditor items, corporations, and linking a
 * transaction to a debt. Several lookups return androidx LongSparseArray maps keyed by long, and
 * some list queries take a SortBy or a TransFilterParams.
 */
package com.beltezo.book.db.dao;

import androidx.collection.LongSparseArray;

import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.CreditorTransItemVo;
import com.beltezo.book.db.model.DebtTransItemVo;
import com.beltezo.book.db.model.LoanMainItemVo;
import com.beltezo.book.db.model.TransFilterParams;
import com.beltezo.book.db.model.TransactionDebt;
import com.beltezo.data.db.dao.SortBy;

import java.util.List;

/**
 * 债务管理业务使用的数据库操作接口
 */
public interface TransactionDebtDao {
    long insertTransactionDebt(TransactionDebt debt);

    boolean deleteTransactionDebt(long debtId);

    void updateTransactionDebt(TransactionDebt debt);

    TransactionDebt getTransactionDebt(long debtId);

    List<TransactionDebt> getAllTransactionDebts();

    boolean hasDebtTransactions(long debtId);

    int countDebtTransactions(long debtId);

    /**
     * Returns a LongSparseArray keyed by long, which avoids boxing the keys.
     */
    LongSparseArray<LoanMainItemVo> getLoanMainItemMap();

    /**
     * Deprecated, as are getLoanMainItem and getCreditorItemsByState. getAllLoanMainItems also
     * yields LoanMainItemVo lists with a SortBy.
     */
    @Deprecated
    List<LoanMainItemVo> getLoanMainItems(int type, boolean includeZeroBalance, SortBy sortBy);

    @Deprecated
    LoanMainItemVo getLoanMainItem(long debtId);

    List<DebtTransItemVo> getDebtTransItems(long debtId, long minDate);

    int countDebtTransItems(long debtId);

    List<DebtTransItemVo> getFilteredDebtTransItems(long debtId, TransFilterParams transFilterParams);

    @Deprecated
    List<CreditorTransItemVo> getCreditorItemsByState(long type, boolean isFinished);

    List<LoanMainItemVo> getAllLoanMainItems(boolean isFinished, SortBy sortBy);

    List<DebtTransItemVo> getDebtItemsByAccount(long accountId);

    boolean deleteDebtTransItem(long debtId);

    List<CorporationVo> getCorporations(int checkType, long showLoanAllForThisMonth);

    /**
     * Beyond the debt id and finished flag, this method takes checkType, showLoanAllForThisMonth
     * and billMinDate in this order; the two trailing longs are easy to swap.
     */
    boolean updateDebtStatus(long debtId, boolean isFinished, int checkType, long showLoanAllForThisMonth,
                             long billMinDate);

    List<CreditorTransItemVo> getCreditorTransItems(int category);

    List<CreditorTransItemVo> getCreditorItemsByDebt(long debtId);

    /**
     * Values are boxed Integers in a LongSparseArray, and get on a key that is absent returns
     * null.
     */
    LongSparseArray<Integer> getDebtCountMap(long[] debtIds);

    boolean linkDebtTransaction(long transactionId, long debtId);

    List<CreditorTransItemVo> getCreditorItemsBetween(long startTime, long endTime);

    boolean hasAnyDebt();
}
