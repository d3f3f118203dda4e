/*
 * Declares the transaction queries, counts, sums, checks and writes a book service exposes.
 * Implementers supply every abstract method, and the three default methods build on
 * queryTransactionsByFilter, updateTransaction and checkTransactionRemovable. Several of the
 * checks and writes declare UnsupportTransTypeException, which callers must handle.
 */
package unnamed;

import com.beltezo.book.db.model.NavTransGroupVo;
import com.beltezo.book.db.model.TransFilterParams;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.book.exception.UnsupportTransTypeException;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public interface TransactionQuery {
    List<TransactionVo> queryTransactionsByAccountTime(long accountId, long beginTime, long endTime);

    /**
     * Takes TransactionVo2 rather than TransactionVo, as do the count methods below that take a
     * query string.
     */
    boolean checkAccountFlag(TransactionVo2 transactionParams, boolean exclude);

    int countByFilter(TransFilterParams params);

    List<TransactionVo> queryTransactionsByCategory(long categoryId);

    int countByBook(long bookId);

    int countAll();

    /** Deletes the transactions that repeat another one; the number deleted. */
    int deleteDuplicates();

    List<TransactionVo> queryByFilter(TransFilterParams params, boolean exclude);

    double sumAmountByAccount(long accountId, long beginTime);

    List<NavTransGroupVo> queryNavGroups(long bookId, int type);

    boolean updateTransaction(TransactionVo transaction) throws UnsupportTransTypeException;

    default boolean isTransactionSupported(TransactionVo transaction) throws UnsupportTransTypeException {
        // The default simply returns updateTransaction's result, so calling it performs whatever
        // updateTransaction does to that transaction.
        return updateTransaction(transaction);
    }

    HashMap<String, HashMap<String, BigDecimal>> summarizeByCategory(long beginTime, long endTime);

    long getLatestTransactionTime();

    long countForAccount(TransactionVo2 params, String query, boolean exclude);

    double sumAmount(long beginTime, long endTime);

    int countByCategory(long categoryId);

    List<TransactionVo> queryTransactionsByTemplate(long templateId);

    /**
     * Shares its thirteen-parameter order with summarizeFiltered and queryTransactionsByCondition,
     * whereas queryTransactionsByConditions puts categoryIds first, so call sites cannot be
     * switched between them without reordering the arguments.
     */
    List<TransactionVo> queryTransactionsFiltered(long beginTime, long endTime, long[] accountIds, long[] categoryIds, long[] corporationIds, long[] merchantIds, long[] excludedIds1, long[] excludedIds2, long[] excludedIds3, String query, String sort, String sortOrder, String minDate);

    List<TransactionVo> queryPage(TransFilterParams params, int count, int type);

    /**
     * Takes the same id array and exception as isDeletable and canSaveTransactions; only the
     * implementation tells them apart.
     */
    boolean canDeleteTransactions(long[] transactionIds) throws UnsupportTransTypeException;

    List<TransactionSelection> queryStatistics(long beginTime, long endTime);

    List<TransactionVo> queryTransactionsByBookIds(long beginTime, long endTime, long[] bookIds);

    /**
     * categoryId is an int here, unlike the long used by the other category lookups.
     */
    double sumAmountWithCondition(int categoryId, long beginTime, long endTime, long accountId,
                                  boolean exclude);

    HashMap<String, BigDecimal> summarizeFiltered(long beginTime, long endTime, long[] accountIds, long[] categoryIds, long[] corporationIds, long[] merchantIds, long[] excludedIds1, long[] excludedIds2, long[] excludedIds3, String query, String sort, String sortOrder, String minDate);

    boolean isDeletable(long[] transactionIds) throws UnsupportTransTypeException;

    long getLatestBookId();

    boolean checkEditable(long transactionPrimaryId, boolean checkTransFlag, boolean checkAccountEdit, boolean checkBookEdit) throws UnsupportTransTypeException;

    boolean canSaveTransactions(long[] transactionIds) throws UnsupportTransTypeException;

    TransactionVo findTransactionByNumber(String transactionNumber);

    HashMap<String, BigDecimal> summarizeByFilter(TransFilterParams params);

    List<Long> queryTransactionIds(long bookId);

    boolean checkTransactionRemovable(long flag, boolean checkSourcePrimary, boolean checkTargetPrimary) throws UnsupportTransTypeException;

    List<TransactionVo> queryTransactionsByFilter(TransFilterParams params, boolean applyDateDesc);

    /**
     * Same as countForAccount plus a trailing existed flag; countTransactionsFiltered adds
     * isSelect in the same position.
     */
    long countTransactionsForAccount(TransactionVo2 params, String query, boolean exclude, boolean existed);

    long getTransactionCount();

    boolean hasTransactions();

    double sumAmountByTime(long beginTime, long endTime);

    /**
     * Takes only a begin time and returns a long, unlike sumAmountByTime, which returns a double
     * over a range.
     */
    long getTotalByTime(long beginTime);

    int getTransactionTypeCount();

    List<TransactionVo> queryTransactionsByCondition(long beginTime, long endTime, long[] accountIds, long[] categoryIds, long[] corporationIds, long[] merchantIds, long[] excludedIds1, long[] excludedIds2, long[] excludedIds3, String query, String sort, String sortOrder, String minDate);

    TransactionVo findTransactionById(long transactionId);

    long countTransactionsFiltered(TransactionVo2 params, String query, boolean exclude,
                                   boolean isSelect);

    double sumAmountByCategory(long categoryId, long bookId);

    /**
     * The book id comes first here, while saveTransactionRecord takes the transaction first, with
     * an int id and a String date.
     */
    long saveTransaction(long bookId, TransactionVo transaction, int transactionType, String key) throws UnsupportTransTypeException;

    List<TransactionVo> queryTransactionsByConditions(long[] categoryIds, long beginTime, long endTime, long[] accountIds, long[] corporationIds, long[] merchantIds, long[] excludedIds1, long[] excludedIds2, long[] excludedIds3, String query, String sort, String sortOrder, String minDate);

    int countTransactionsByStatus(long status);

    TransactionVo findTransactionByKey(String transactionKey);

    boolean isBookExist(long bookId);

    List<TransactionVo> queryTransactionsByIdArray(long[] transactionIds);

    List<TransactionVo> queryTransactionsInRange(long beginTime, long endTime);

    long saveTransactionRecord(TransactionVo transaction, int id, String date, boolean isChecked, boolean isConfirmed);

    List<TransactionVo> queryTransactionsByAccount(long accountId, long bookId);

    List<TransactionVo> queryTransactionsWithFilter(TransFilterParams params, boolean desc);

    /** Deletes the transaction (the account services' form of checkTransactionRemovable). */
    default boolean deleteTransaction(long transId, boolean a, boolean b) throws UnsupportTransTypeException {
        // The long transId is passed as checkTransactionRemovable's flag argument, with a and b
        // forwarded as its two check flags in the same order.
        return checkTransactionRemovable(transId, a, b);
    }

    /** The transactions carrying the project (ProjectDataGroup counts a project's days from them). */
    default List<TransactionVo> listTransactionsByProject(long projectId) {
        TransFilterParams params = new TransFilterParams();
        // Builds a one-element project filter and passes false as applyDateDesc. For projectId 5,
        // params holds project ids [5], and every other filter stays as a new TransFilterParams
        // leaves it.
        params.setProjectIds(new long[]{projectId});
        return queryTransactionsByFilter(params, false);
    }
}
