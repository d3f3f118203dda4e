/*
 * Declares single and batch operations on transactions keyed by long ids. Batch forms take a long
 * array and return nothing, while single-id forms report their result as a boolean.
 */
package com.beltezo.book.db.service.common;

public interface BatchDeleteTranService {
    void deleteTransactions(long[] ids);

    boolean canDeleteTransaction(long id);

    boolean deleteTransaction(long id);

    void deleteTransactionsByType(long[] ids, int type);

    void archiveTransactions(long[] ids);

    boolean isTransactionLocked(long id);

    boolean setTransactionDeleted(long id, boolean deleted);

    void restoreTransactions(long[] ids);

    boolean deleteTransactionsInRange(long startTime, long endTime, boolean includeUnlocked);

    void purgeTransactions(long[] ids);
}
