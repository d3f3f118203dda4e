/*
 * Declares data access for transaction rows: lookups by id, uuid or key; filtered, paged and
 * keyword queries; sums and counts over time ranges and id arrays; marking and restoring deleted
 * rows; and the project, member and corporation links of each row. The default methods in the
 * second half give other names to the abstract ones and forward to them, mostly unchanged. delete
 * and deleteByBook also check existence or count before deleting. Arguments are forwarded by
 * position, so a default method's parameter names need not match those of the method it calls.
 */
package unnamed;

import android.util.Pair;

import com.beltezo.book.db.model.TransFilterParams;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface TransactionDao2 {
    /**
     * getLatestBookId below returns this value unchanged.
     */
    long getMaxId();

    TransactionRow getTransactionById(long id);

    TransactionRow findTransactionByUuid(String uuid);

    TransactionRow findTransactionByKey(String key);

    /**
     * Backs both delete and isBookExist below.
     */
    boolean existsById(long id);

    void updateBookTime(long bookId, long newTime);

    boolean isDeleted(long transId);

    void markDeleted(long[] ids);

    void restore(long[] ids);

    List<TransactionRow> queryAllByFilter(TransFilterParams params);

    List<TransactionRow> queryPage(TransFilterParams params, int pageSize, int pageIndex);

    List<TransactionRow> queryFilteredList(TransFilterParams filters);

    List<TransactionRow> queryTransactionsByKeyword(String keyword);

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

    List<TransactionRow> queryTransactionsBetweenTimes(
            long start,
            long end,
            long extra
    );

    List<TransactionRow> queryTransactionsBetween(long start, long limit);

    List<TransactionRow> queryTransactionsWithOptions(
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

    List<TransactionRow> queryTransactionsInRange(long startTime, long endTime);

    List<TransactionRow> queryTransactions(TransFilterParams params);

    Pair<Long, Long> getTimeRange(long bookId);

    List<TransactionRow> queryTransactionsFiltered(
            long startTime, long endTime,
            long[] bookIds, long[] authorIds, long[] payerIds,
            long[] categoryIds, long[] accountIds, long[] projectIds,
            long[] tagIds, String key1, String key2, String key3, String key4);

    double sumCategory(int flag, long startTime, long endTime);

    /**
     * Returns int; getTransactionCount widens it to long.
     */
    int countAll();

    double sumAmount(int behaviorId, int accountType1, long startTime, long endTime, long accountType2);

    int countByFilter(TransFilterParams params);

    List<TransactionRow> queryTransactionsByFilters(long limit,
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

    long insertRecord(TransactionRow record);

    void deleteByIds(long[] ids);

    void closeDatabase();

    List<Long> queryIdsByBook(long bookId);

    List<Long> queryAllIds();

    /** Rows that repeat a later row in every field but the id and the transfer relation. */
    List<Long> queryDuplicateIds();

    List<TransactionRow> queryByCategory(long categoryId);

    List<TransactionRow> queryByAccount(long sellerId);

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

    boolean hasAccountReference(ServiceContext isReadable, long accountId);

    List<TransactionRow> queryByIdsInRange(
            long startTime,
            long endTime,
            long[] bookIds
    );

    boolean containsTransaction(TransactionRow record);

    long getSumOfTimes(long startTime, long endTime);

    List<TransactionRow> queryByIds(long[] ids);

    int countRecords(long bookId);

    double sumAmountWithFlag(int flag, long startTime, long endTime, long param, boolean isAmount);

    boolean hasRelatedRecord(ServiceContext isReadable, long bookId, long accountId);

    /**
     * Moves the rows of corporation oldId onto newId; 0 leaves them without one.
     */
    void replaceCorporation(long oldId, long newId);

    /**
     * Leaves the rows of these corporations without one.
     */
    void deleteByCorporationIds(long[] corporationIds);

    /**
     * Rewrites the row of record.getId() and adds its project and member links (the callers remove
     * the old links first with deleteProjectLinks).
     */
    boolean update(TransactionRow record);

    /**
     * The legs that share this relation.
     */
    List<TransactionRow> listByTransNumber(String transNumber);

    void addProjectLink(long transId, long projectId);

    void addMemberLink(long transId, long memberId);

    /**
     * Removes the project and member links of the row.
     */
    void deleteProjectLinks(long transId);

    /**
     * The buyer and seller account ids of the row, or null when the row does not exist.
     */
    Pair<Long, Long> getAccountIds(long transId);

    /**
     * How many different transaction types the rows have.
     */
    int getTransactionTypeCount();

    /**
     * Sum of the rows of this type on the account traded up to toTime.
     */
    double sumAmount(int type, long beginTime, long endTime);

    /**
     * Marks the rows linked to the tag (project or member) as changed, before deleteTransactionById
     * removes the links, so sync sends them again.
     */
    void deleteTransactionsByAccount(long tagId);

    /**
     * Removes the project and member links to the tag.
     */
    void deleteTransactionById(long tagId);

    /**
     * deleteTransactionsByAccount for several tags.
     */
    void deleteTransactions(long[] tagIds);

    /**
     * deleteTransactionById for several tags.
     */
    void deleteTransactionsByIds(long[] tagIds);

    // The forms TransactionServiceImpl calls, onto the methods above.

    default TransactionRow findById(long id) {
        // Forwards unchanged, so whatever getTransactionById returns for a missing id is returned
        // here too.
        return getTransactionById(id);
    }

    default TransactionRow findByNumber(String transNumber) {
        // The transaction number is looked up through the uuid finder.
        return findTransactionByUuid(transNumber);
    }

    default TransactionRow findByKey(String key) {
        return findTransactionByKey(key);
    }

    default boolean hasTransactions() {
        // True exactly when isEmpty is false.
        return !isEmpty();
    }

    default long getTransactionCount() {
        return countAll();
    }

    default List<Long> listIds(long accountId) {
        // The id passes into queryIdsByBook as its bookId.
        return queryIdsByBook(accountId);
    }

    default List<Long> listAllIds() {
        return queryAllIds();
    }

    default List<Map<String, String>> queryTransferPairs(long slaveAccountId, long masterAccountId) {
        // The two ids pass into queryMapsBetween's startTime and endTime, in that order.
        return queryMapsBetween(slaveAccountId, masterAccountId);
    }

    default boolean delete(long id) {
        // Existence is checked before deleting, since afterwards the row cannot be found; the
        // result says whether a row was there.
        boolean existed = existsById(id);
        deleteById(id);
        return existed;
    }

    default List<TransactionRow> listByIds(long[] ids) {
        return queryByIds(ids);
    }

    default List<TransactionRow> listByCategory(long categoryId) {
        return queryByCategory(categoryId);
    }

    default double sumAmountWithCondition(int flag, long categoryId, long startTime, long endTime, boolean includeHidden) {
        // categoryId, startTime and endTime fill sumAmountWithFlag's startTime, endTime and param
        // in that order; flag and the boolean keep their places.
        return sumAmountWithFlag(flag, categoryId, startTime, endTime, includeHidden);
    }

    default int countByBook(long accountId) {
        // The id passes into countInBook as its bookId.
        return countInBook(accountId);
    }

    default int countTransactionsByStatus(long accountId) {
        return countRecords(accountId);
    }

    default boolean isBookExist(long id) {
        return existsById(id);
    }

    default long getLatestTransactionTime() {
        return getLatestTimestamp();
    }

    default long getLatestBookId() {
        return getMaxId();
    }

    default HashMap<String, HashMap<String, BigDecimal>> summarizeByCategory(long beginTime, long endTime) {
        // beginTime and endTime are handed to queryBalanceByAccount as its year and month.
        return queryBalanceByAccount(beginTime, endTime);
    }

    default HashMap<String, BigDecimal> summarizeFiltered(long beginTime, long endTime, long[] transTypes, long[] categoryIds,
                                                          long[] secondCategoryIds, long[] accountIds, long[] memberIds,
                                                          long[] projectIds, long[] corporationIds, String memo,
                                                          String minAmount, String maxAmount, String keyword) {
        // Thirteen arguments forwarded in order, so the names do not line up: transTypes fills
        // bookIds, categoryIds fills sellerIds, and so on down to keyword filling extra4.
        return summarizeAmounts(beginTime, endTime, transTypes, categoryIds, secondCategoryIds, accountIds, memberIds,
                projectIds, corporationIds, memo, minAmount, maxAmount, keyword);
    }

    default List<TransactionRow> queryByFilter(TransFilterParams params) {
        return queryAllByFilter(params);
    }

    default List<TransactionRow> queryTransactionsWithFilter(TransFilterParams params) {
        return queryFilteredList(params);
    }

    default List<TransactionRow> queryTransactionsByFilter(TransFilterParams params) {
        return queryTransactions(params);
    }

    default List<TransactionRow> queryFiltered(long beginTime, long endTime, long[] transTypes, long[] categoryIds,
                                             long[] secondCategoryIds, long[] accountIds, long[] memberIds,
                                             long[] projectIds, long[] corporationIds, String memo, String minAmount,
                                             String maxAmount, String keyword) {
        // Positional as well: transTypes lands in bookIds, accountIds in categoryIds,
        // corporationIds in tagIds, and memo through keyword in key1 through key4.
        return queryTransactionsFiltered(beginTime, endTime, transTypes, categoryIds, secondCategoryIds, accountIds,
                memberIds, projectIds, corporationIds, memo, minAmount, maxAmount, keyword);
    }

    default List<TransactionRow> queryTransactionsByCondition(long beginTime, long endTime, long[] transTypes, long[] categoryIds,
                                                            long[] secondCategoryIds, long[] accountIds, long[] memberIds,
                                                            long[] projectIds, long[] corporationIds, String memo,
                                                            String minAmount, String maxAmount, String keyword) {
        // Positional: beginTime and endTime fill limit and offset, the seven arrays from
        // transTypes through corporationIds fill bookIds through currencies, and the four strings
        // fill extra1 to extra4.
        return queryTransactionsByFilters(beginTime, endTime, transTypes, categoryIds, secondCategoryIds, accountIds,
                memberIds, projectIds, corporationIds, memo, minAmount, maxAmount, keyword);
    }

    default List<TransactionRow> queryTransactionsByConditions(long[] transTypes, long beginTime, long endTime, long[] categoryIds,
                                                             long[] secondCategoryIds, long[] accountIds, long[] memberIds,
                                                             long[] projectIds, long[] corporationIds, String memo,
                                                             String minAmount, String maxAmount, String keyword) {
        // The type array and both times keep their places; the six remaining arrays and four
        // strings follow in order, so categoryIds fills accountIds and keyword fills status1.
        return queryTransactionsWithOptions(transTypes, beginTime, endTime, categoryIds, secondCategoryIds, accountIds,
                memberIds, projectIds, corporationIds, memo, minAmount, maxAmount, keyword);
    }

    default List<TransactionRow> queryByBookIds(long beginTime, long endTime, long[] accountIds) {
        // accountIds fills queryByIdsInRange's bookIds.
        return queryByIdsInRange(beginTime, endTime, accountIds);
    }

    default List<TransactionRow> queryTransactionsForPeriod(long beginTime, long endTime, long accountId) {
        // accountId becomes the third argument, extra.
        return queryTransactionsBetweenTimes(beginTime, endTime, accountId);
    }

    default List<TransactionRow> queryTransactionsByAccount(long fromTime, long limit) {
        // fromTime and limit fill start and limit.
        return queryTransactionsBetween(fromTime, limit);
    }

    default long insert(TransactionRow record) {
        return insertRecord(record);
    }

    // The forms ImportTransactionServiceImpl calls.

    default long insertTransaction(TransactionRow record) {
        // Same as insert: the id from insertRecord is returned unchanged.
        return insertRecord(record);
    }

    default void addProjectReference(long transId, long projectId) {
        // Forwards the same two ids to addProjectLink.
        addProjectLink(transId, projectId);
    }

    /** The rows booked on the account (its callers pass an account id). */
    default List<TransactionRow> listByTemplate(long accountId) {
        // The id passes into queryByAccount as its sellerId.
        return queryByAccount(accountId);
    }

    /** Removes the rows of the account; the number removed. */
    default int deleteByBook(long accountId) {
        // Counted first, because after deleteBook the rows are gone; the result is countInBook's
        // value for this id.
        int count = countInBook(accountId);
        deleteBook(accountId);
        return count;
    }
}
