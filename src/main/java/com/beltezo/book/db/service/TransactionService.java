/*
 * Declares the transaction store handed out by TransServiceFactory.getTransactionService. It
 * covers saving and updating transactions and transfers; queries by date range, account, category,
 * book, ids or filter; totals as double or as BigDecimal maps; and state changes such as delete,
 * restore, purge and marking done. Date ranges are passed as long start and end values. The batch
 * state changes take an array of transaction ids and declare the checked
 * UnsupportTransTypeException, so callers must handle it.
 */
package com.beltezo.book.db.service;

import com.beltezo.book.db.model.MergeAccountDupTran;
import com.beltezo.book.db.model.NavTransGroupVo;
import com.beltezo.book.db.model.TransFilterParams;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.book.db.model.TransferVo;
import com.beltezo.book.exception.UnsupportTransTypeException;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public interface TransactionService {
    /**
     * saveTransaction, saveTransfer and updateTransfer share the trailing detIds, checkConflict
     * and allowDuplicate arguments. saveTransferSimple omits allowDuplicate. saveTransactionInBook
     * takes a book id instead of the flags and is the only save here that declares
     * UnsupportTransTypeException.
     */
    long saveTransaction(TransactionVo trans, int type, String detIds, boolean checkConflict, boolean allowDuplicate);
    List<TransactionVo> queryTransactions(TransFilterParams params, boolean strict);

    List<TransactionVo> listTransactionsBetween(long startDate, long endDate);

    List<TransactionVo> listTransactionsByAccountBetween(long accountId, long startDate, long endDate);

    long getMaxTransactionId();

    long saveTransfer(TransferVo vo, String detIds, boolean checkConflict, boolean allowDuplicate);

    double sumAmountByAccount(long bookId, long accountId);

    int countTransactions();

    List<TransactionVo> listTransactionsByBook(long bookId);

    double sumExpense(long startDate, long endDate);

    /**
     * Returns an outer map keyed by string holding inner maps keyed by string, with BigDecimal
     * totals, whereas the sum methods return double.
     */
    HashMap<String, HashMap<String, BigDecimal>> summarizeByMonth(long startDate, long endDate);

    int countTransactionsInBook(long bookId);

    List<NavTransGroupVo> listNavGroups(long fromDate, int mode);
    List<TransactionVo> listTransactionsByCategory(long categoryId);

    /**
     * queryTransactionsByFilter, summarizeByFilterWithIds and queryTransactionsExtended take the
     * same thirteen parameters in the same order. That order is the two dates, then the book,
     * account, category, project, member, tag and merchant id arrays, then keyword, version, order
     * and direction.
     */
    List<TransactionVo> queryTransactionsByFilter(long startDate, long endDate, long[] bookIds, long[] accountIds,
                                                  long[] categoryIds, long[] projectIds, long[] memberIds,
                                                  long[] tagIds, long[] merchantIds, String keyword,
                                                  String version, String order, String direction);

    boolean checkTransactionType(TransactionVo trans) throws UnsupportTransTypeException;

    HashMap<String, BigDecimal> summarizeByFilterWithIds(long startDate, long endDate, long[] bookIds, long[] accountIds,
                                                         long[] categoryIds, long[] projectIds, long[] memberIds,
                                                         long[] tagIds, long[] merchantIds, String keyword,
                                                         String version, String order, String direction);

    /**
     * Paged form of the TransFilterParams queries, taking an offset and a limit alongside the
     * params.
     */
    List<TransactionVo> queryTransactionsPage(TransFilterParams params, int offset, int limit);

    double sumAmount(int mode, long bookId, long startDate, long endDate, boolean includeChildren);

    long getLastModifiedTime();

    long updateTransfer(TransferVo vo, String detIds, boolean checkConflict, boolean allowDuplicate);

    boolean deleteTransactions(long[] trIds) throws UnsupportTransTypeException;

    List<TransactionVo> listTransactionsByCategoryIds(long bookId, long accountId, long[] categoryIds);

    List<MergeAccountDupTran> findDuplicateTransactions(long sourceId, long targetId);

    TransactionVo findTransactionByUuid(String uuid);

    boolean hasTransactions();

    boolean restoreTransactions(long[] trIds) throws UnsupportTransTypeException;

    boolean updateTransactionStatus(long trId, boolean softDelete, boolean permanent, boolean updateTimestamp) throws UnsupportTransTypeException;

    HashMap<String, BigDecimal> summarizeByFilter(TransFilterParams params);

    boolean purgeTransactions(long[] trIds) throws UnsupportTransTypeException;

    long getNextTransactionId();

    int getPendingTransactionCount();

    List<Long> listTransactionIds(long bookId);

    double sumTransfers(long startDate, long endDate);

    boolean markTransactionsDone(long trId, boolean hasMoreWorkflow, boolean includeTransfers) throws UnsupportTransTypeException;

    TransactionVo getTransactionById(long trId);

    List<TransactionVo> queryTransactionsExtended(long startDate, long endDate, long[] bookIds, long[] accountIds,
                                                  long[] categoryIds, long[] projectIds, long[] memberIds,
                                                  long[] tagIds, long[] merchantIds, String keyword,
                                                  String version, String order, String direction);

    long getTransactionTime(long trId);

    /**
     * Unlike the three filter methods above, this one starts with the book ids, puts categoryIds
     * before accountIds and tagIds before memberIds, and takes order before version. Swapped
     * arrays or strings of the same type still compile, so the compiler does not catch an argument
     * placed in the wrong slot.
     */
    List<TransactionVo> queryTransactionsInRange(long[] bookIds, long startDate, long endDate,
                                                  long[] categoryIds, long[] accountIds,
                                                  long[] projectIds, long[] tagIds, long[] memberIds,
                                                  long[] merchantIds,
                                                  String keyword, String order,
                                                  String version, String direction);

    long saveTransferSimple(TransferVo vo, String detIds, boolean checkConflict);

    double sumBalance(long bookId, long accountId);

    List<TransactionVo> queryFilteredTransactions(TransFilterParams params, boolean strict);

    long saveTransactionInBook(long bookId, TransactionVo trans, int type, String detIds) throws UnsupportTransTypeException;

    boolean isTransferValid(TransferVo vo, boolean strict);

    boolean existsTransaction(long trId);

    TransactionVo findTransactionByCode(String code);

    List<TransactionVo> listFilteredTransactions(TransFilterParams params, boolean strict);

    int countTransactionsByAccount(long accountId);

    List<TransactionVo> listTransactionsByIds(long[] trIds);

    List<TransactionVo> listTransactionsByTime(long fromTime, long toTime);

    int countTransactionsByCategory(long categoryId);

    int countFilteredTransactions(TransFilterParams params);
}
