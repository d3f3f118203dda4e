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

    default List<FundTransactionEntity> findByName(String fundCode) {
        return findByFundCode(fundCode);
    }
}
