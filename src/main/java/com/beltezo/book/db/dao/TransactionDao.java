/*
 * Declares the storage contract for Transaction records. It covers single-record reads and writes
 * by id, number or code, and bulk deletes and archiving over arrays of ids. It also provides
 * counts and time bounds, double-valued sums driven by an int type plus long mask arguments, and
 * list queries. The list queries take either a long positional run of id arrays and strings or a
 * single TransFilterParams object. Results come back as List, Map, HashMap of BigDecimal, or an
 * android.util.Pair.
 */
package com.beltezo.book.db.dao;

import android.util.Pair;

import unnamed.ServiceContext;
import com.beltezo.book.db.model.TransFilterParams;
import com.beltezo.book.db.model.Transaction;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交易记录
 */
public interface TransactionDao {

    /**
     * These checks take a ServiceContext besides the IDs. For a merge, the first ID is the record
     * kept and the second the one deleted.
     */
    boolean canDeleteTransaction(ServiceContext businessBridge, long transactionId);

    boolean canMergeTransactions(ServiceContext businessBridge, long keepTransactionId, long deleteTransactionId);

    /**
     * Returns a boolean, unlike deleteTransactionById, deleteTransactions and
     * deleteTransactionsByIds, which return void and give the caller no outcome to check.
     */
    boolean deleteTransaction(long transactionId);

    boolean existsTransaction(long transactionId);

    boolean updateTransaction(Transaction transaction);

    void clearTransactions();

    void refreshTransactions();

    /**
     * Returns a double, so sums carry binary floating-point rounding, unlike the BigDecimal values
     * in the HashMap-returning summaries further down.
     */
    double sumAmountByIds(long[] transactionIds, int type, long amountMask, long orderBy);

    Transaction getTransaction(long transactionId);

    Transaction getTransactionByNumber(String transactionNumber);

    Transaction getTransactionByCode(String code);

    boolean hasRelatedTransactions(long transactionId);

    void archiveTransactions(long[] transactionIds);

    boolean hasTransactions();

    double sumAmount(int type, long amountMask, long orderBy, long filterMask);

    /**
     * The arguments are positional and many share the type long[] or String, so swapping two of
     * them still compiles. Keep the declared order exactly.
     */
    List<Transaction> queryTransactionsByAccounts(long[] accountIds, long transType, long categoryId, long[] memberIds,
                                                  long[] corporationIds, long[] projectIds, long[] bookIds, long[] tagIds, long[] spinnerIds, String keyword,
                                                  String status, String filterFlag, String orderBy);

    /**
     * This method has the same parameter list, in the same order, as queryFilteredTransactions and
     * getAmountSummaryByFilter. Only the name and return type tell them apart.
     */
    List<Transaction> queryTransactionsWithFilters(long startTime, long endTime, long[] categoryIds, long[] accountIds,
                                                   long[] memberIds, long[] corporationIds, long[] projectIds, long[] tagIds, long[] spinnerIds,
                                                   String keyword, String status, String filterFlag, String orderBy);

    List<Transaction> queryFilteredTransactions(long startTime, long endTime, long[] categoryIds, long[] accountIds,
                                                long[] memberIds, long[] corporationIds, long[] projectIds, long[] tagIds, long[] spinnerIds,
                                                String keyword, String status, String filterFlag, String orderBy);

    int countTransactionsByCategory(long categoryId);

    double sumAmountByAccounts(long[] accountIds, int type, long amountMask, long orderBy);

    long getLastTransactionId();

    long getEarliestTransactionTime();

    double sumAmountByTypeAndAccountsFlag(int checkType, int accountState, long amountMask, long orderBy, long filterMask);

    List<Transaction> getTransactionsByIds(long[] transactionIds);

    double sumAmountByCategory(int checkType, long amountMask, long orderBy, long filterMask);

    long getTransactionCountBetween(long minDate, long maxDate);

    List<Transaction> getTransactionsByRange(long minDate, long maxDate);

    List<Transaction> getTransactionsInRange(long startTime, long endTime, long[] ids);

    List<Transaction> getTransactionsByTemplate(long templateId);

    List<Transaction> getTransactionsByTime(long startTime, long endTime, long bookId);

    /**
     * Returns a long, whereas countAllTransactions returns an int.
     */
    long getTransactionCount();

    double sumAmountWithFlag(int type, long amountMask, long orderBy, long filterMask, boolean excludeCheck);

    double sumAmountByTypeAndAccount(int type, long nullValue, long orderBy);

    /**
     * Returns an android.util.Pair of boxed Longs. If either half comes back null, unboxing it
     * into a long throws a NullPointerException.
     */
    Pair<Long, Long> getTransactionTimeRange(long bookId);

    int countAllTransactions();

    long getLatestTransactionTime(long excludeType, long includeType);

    long countTransactionsByType(long id, int type);

    List<Transaction> getTransactionsByKeyword(String keyword);

    /**
     * Each row is a Map of String to String, so numeric values arrive as text and must be parsed
     * by the caller.
     */
    List<Map<String, String>> getTransactionSummaryRows();

    List<Long> getTransactionIdsByAccount(long orderBy);

    List<Long> getAllTransactionIds();

    int getTransactionStatus(long transactionId);

    /**
     * Returns void, so unlike deleteTransaction it cannot report whether a row was removed.
     */
    void deleteTransactionById(long transactionId);

    List<Transaction> getTransactionsByAccountAndTime(long accountId, long timestamp);

    int countTransactionsInBook(long bookId);

    /**
     * Takes the same positional filter arguments as the query methods above, but returns totals as
     * BigDecimal keyed by String instead of rows.
     */
    HashMap<String, BigDecimal> getAmountSummaryByFilter(long startTime, long endTime, long[] categoryIds, long[] accountIds,
                                                         long[] memberIds, long[] corporationIds, long[] projectIds, long[] tagIds, long[] spinnerIds,
                                                         String keyword, String status, String filterFlag, String orderBy);

    int countTransactionsByAccount(long orderBy);

    List<Transaction> getTransactionsByBook(long bookId);

    List<Map<String, String>> getTransactionSummaryByPeriod(long orderBy, long filterMask);

    /**
     * Returns a two-level map: an outer String key leads to an inner map of String to BigDecimal.
     */
    HashMap<String, HashMap<String, BigDecimal>> getMonthlyAmountStats(long orderBy, long filterMask);

    void moveTransactions(long fromEntityId, long toEntityId);

    /**
     * This method and the TransFilterParams-based methods below bundle all criteria into one
     * object, instead of the long positional lists used above.
     */
    HashMap<String, BigDecimal> getAmountStatsByFilter(TransFilterParams transFilterParams);

    List<Transaction> filterTransactions(TransFilterParams transFilterParams);

    int countFilteredTransactions(TransFilterParams transFilterParams);

    List<Transaction> searchTransactions(TransFilterParams filterParams);

    long insertTransaction(Transaction transaction);

    void deleteTransactions(long[] transactionIds);

    /**
     * Takes page and pageSize as ints alongside the same TransFilterParams used by
     * filterTransactions.
     */
    List<Transaction> getTransactionsPage(TransFilterParams filterParams, int page, int pageSize);

    void deleteTransactionsByIds(long[] transactionIds);

    void deleteTransactionsByAccount(long masterId);

    List<Transaction> getTransactionsByFilter(TransFilterParams transFilterParams);
}
