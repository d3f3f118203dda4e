package unnamed;

import android.util.Pair;

import com.beltezo.book.db.model.TransFilterParams;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data access for transaction records, looked up by numeric id, uuid or key. Map-returning
 * summaries use BigDecimal amounts, while the sum methods return double.
 */
public interface TransactionDao2 {
    long getMaxId();

    TransactionRecord getTransactionById(long id);

    TransactionRecord findTransactionByUuid(String uuid);

    TransactionRecord findTransactionByKey(String key);

    boolean existsById(long id);

    void updateBookTime(long bookId, long newTime);

    boolean isDeleted(long transId);

    /**
     * Both take whole id arrays, so a single call changes a batch of records.
     */
    void markDeleted(long[] ids);

    void restore(long[] ids);

    List<TransactionRecord> queryAllByFilter(TransFilterParams params);

    /**
     * Pages are selected by pageIndex and pageSize on top of the same filter type used by the
     * other filter queries.
     */
    List<TransactionRecord> queryPage(TransFilterParams params, int pageIndex, int pageSize);

    List<TransactionRecord> queryFilteredList(TransFilterParams filters);

    List<TransactionRecord> queryTransactionsByKeyword(String keyword);

    HashMap<String, HashMap<String, BigDecimal>> queryBalanceByAccount(long year, long month);

    HashMap<String, BigDecimal> summarizeAmounts(long startTime,
                                                 long endTime,
                                                 long[] bookIds,
                                                 long[] sellerIds,
                                                 long[] purchaserIds,
                                                 long[] typeIds,
                                                 long[] accountIds,
                                                 long[] projectIds,
                                                 long[] merchantIds,
                                                 String extra1,
                                                 String extra2,
                                                 String extra3,
                                                 String extra4);

    List<TransactionRecord> queryTransactionsBetweenTimes(
            long start,
            long end,
            long extra
    );

    List<TransactionRecord> queryTransactionsBetween(long start, long limit);

    List<TransactionRecord> queryTransactionsWithOptions(
            long[] typeIds,
            long startTime,
            long endTime,
            long[] accountIds,
            long[] merchantIds,
            long[] ids1,
            long[] projectIds,
            long[] categoryIds,
            long[] ids2,
            String tag1,
            String tag2,
            String status2,
            String status1
    );

    List<TransactionRecord> queryTransactionsInRange(long startTime, long endTime);

    List<TransactionRecord> queryTransactions(TransFilterParams params);

    /**
     * Both bounds come back in one Pair, so callers unpack first and second.
     */
    Pair<Long, Long> getTimeRange(long bookId);

    List<TransactionRecord> queryTransactionsFiltered(
            long startTime, long endTime,
            long[] bookIds, long[] authorIds, long[] payerIds,
            long[] categoryIds, long[] accountIds, long[] projectIds,
            long[] tagIds, String key1, String key2, String key3, String key4);

    double sumCategory(int flag, long startTime, long endTime);

    int countAll();

    double sumAmount(int behaviorId, int accountType1, long startTime, long endTime, long accountType2);

    int countByFilter(TransFilterParams params);

    List<TransactionRecord> queryTransactionsByFilters(long limit,
                                                       long offset,
                                                       long[] bookIds,
                                                       long[] typeIds,
                                                       long[] accountIds,
                                                       long[] projectIds,
                                                       long[] merchantIds,
                                                       long[] categoryIds,
                                                       long[] currencies,
                                                       String extra1,
                                                       String extra2,
                                                       String extra3,
                                                       String extra4);

    long insertRecord(TransactionRecord record);

    void deleteByIds(long[] ids);

    void closeDatabase();

    List<Long> queryIdsByBook(long bookId);

    List<Long> queryAllIds();

    List<TransactionRecord> queryByCategory(long categoryId);

    List<TransactionRecord> queryByAccount(long sellerId);

    double sumAmountByFlag(int flag, long startTime, long endTime, long begNum);

    void deleteBook(long bookId);

    void deleteById(long id);

    long getLatestTimestamp();

    double sumAmountByType(int flag, long startTime, long endTime, long begNum);

    List<Map<String, String>> queryAllMaps();

    List<Map<String, String>> queryMapsBetween(long startTime, long endTime);

    boolean isEmpty();

    double sumAmountByCategories(long[] categoryIds, int flag, long startTime, long endTime);

    int countByCategory(long categoryId);

    int countById(long id);

    double sumAmountByAccounts(long[] accountIds, int flag, long startTime, long endTime);

    HashMap<String, BigDecimal> summarizeByFilter(TransFilterParams params);

    void clearCache();

    int countInBook(long bookId);

    long getTotalByType(long accountType1, int accountType2);

    boolean hasTransaction(long accountId);

    long getMaxTimestamp();

    long getSumOfRange(long startTime, long endTime);

    boolean hasAccountReference(RecordFilter isReadable, long accountId);

    List<TransactionRecord> queryByIdsInRange(
            long startTime,
            long endTime,
            long[] bookIds
    );

    boolean containsTransaction(TransactionRecord record);

    long getSumOfTimes(long startTime, long endTime);

    List<TransactionRecord> queryByIds(long[] ids);

    int countRecords(long bookId);

    double sumAmountWithFlag(int flag, long startTime, long endTime, long param, boolean isAmount);

    boolean hasRelatedRecord(RecordFilter isReadable, long bookId, long accountId);
}
