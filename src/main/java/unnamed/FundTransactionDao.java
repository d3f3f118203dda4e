/*
 * Declares storage operations for fund transaction records: insert, update, delete, lookup by
 * code, account or id, and sums of shares, amounts and costs over a time range, some filtered by
 * transaction type. Each default method only forwards its arguments unchanged to one abstract
 * method, so an implementation supplies just the abstract ones and the default names keep working.
 */
package unnamed;

import java.util.List;

/**
 * Fund transaction records (the invest fund record table); FundRecordDao is its SQLite form.
 */
public interface FundTransactionDao {
    long updateRecord(FundTransactionEntity fundRecordEntity);

    boolean deleteRecord(long newId);

    long insertRecord(FundTransactionEntity fundRecordEntity);

    List<FundTransactionEntity> findByFundCode(String fundCode);

    FundTransactionEntity findById(long id);

    long insertDeletedRecord(FundTransactionEntity fundTransactionEntity);

    double sumSharesOf(long accountId, long holdingId, int transactionType, long startTime, long endTime);

    double sumAmountOf(String fundcode, int transactionType, long startTime, long endTime);

    double sumCostOf(long accountId, long holdingId, int transactionType, long startTime, long endTime);

    double sumNetShares(String fundcode, long startTime, long endTime);

    double sumNetAmount(String fundcode, long startTime, long endTime);

    boolean markDeleted(long deletedRecordId);

    List<FundTransactionEntity> findByAccountId(long accountId);

    /**
     * Forwards to findByFundCode, so the argument is matched as a fund code.
     */
    default List<FundTransactionEntity> findByName(String fundCode) {
        return findByFundCode(fundCode);
    }

    // The forms the fund record services call.

    default double sumByNameAndType(String fundCode, int transactionType, long startTime, long endTime) {
        return sumAmountOf(fundCode, transactionType, startTime, endTime);
    }

    /**
     * Despite the differing names, sumByTypeAndPeriod returns sumCostOf and sumByTypeInRange
     * returns sumSharesOf, with the same five arguments in the same order.
     */
    default double sumByTypeAndPeriod(long accountId, long holdingId, int transactionType, long startTime, long endTime) {
        return sumCostOf(accountId, holdingId, transactionType, startTime, endTime);
    }

    default double sumByTypeInRange(long accountId, long holdingId, int transactionType, long startTime, long endTime) {
        return sumSharesOf(accountId, holdingId, transactionType, startTime, endTime);
    }

    /**
     * sumByNameAndRange gives net shares and sumByCodeAndRange net amount for a fund code; neither
     * filters by transaction type.
     */
    default double sumByNameAndRange(String fundCode, long startTime, long endTime) {
        return sumNetShares(fundCode, startTime, endTime);
    }

    default double sumByCodeAndRange(String fundCode, long startTime, long endTime) {
        return sumNetAmount(fundCode, startTime, endTime);
    }

    /** Copies the row into the delete table (for rows that were synced). */
    default boolean existsById(long id) {
        return markDeleted(id);
    }

    /**
     * Returns deleteRecord's result for the id, the same call deleteTransaction makes below.
     */
    default boolean exists(long id) {
        return deleteRecord(id);
    }

    default boolean deleteTransaction(long id) {
        return deleteRecord(id);
    }

    default long insert(FundTransactionEntity record) {
        return insertRecord(record);
    }

    default long update(FundTransactionEntity record) {
        return updateRecord(record);
    }
}
