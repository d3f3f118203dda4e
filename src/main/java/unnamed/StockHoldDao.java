package unnamed;

import java.util.List;

/**
 * Stock transaction records (the invest stock record table); StockRecordDao is its SQLite form.
 */
public interface StockHoldDao {
    long insertDeletedRecord(StockTransactionEntity valueRange);

    StockTransactionEntity queryRecordById(long fid);

    double sumSharesByHolding(long accountId, long holdingId, int type, long fromDate, long toDate);

    long addRecord(StockTransactionEntity valueRange);

    double sumAmountByStockCode(String stockCode, int type, long fromData, long toData);

    double sumAmountByHolding(long accountId, long holdingId, int type, long fromDate, long toDate);

    long updateRecord(StockTransactionEntity valueRange);

    List<StockTransactionEntity> queryRecordsByStockCode(String stockCode);

    double sumSharesByStockCode(String stockCode, long fromData, long toData);

    double sumNetAmountByStockCode(String stockCode, long fromDate, long toDate);

    boolean deleteRecordById(long recordId);

    boolean markRecordDeleted(long recordId);

    List<StockTransactionEntity> queryRecordsByAccountId(long accountId);

    // The forms the stock services call.
    default StockTransactionEntity findById(long id) {
        return queryRecordById(id);
    }

    default List<StockTransactionEntity> listById(long accountId) {
        return queryRecordsByAccountId(accountId);
    }

    default List<StockTransactionEntity> listByName(String stockCode) {
        return queryRecordsByStockCode(stockCode);
    }

    default long insert(StockTransactionEntity record) {
        return addRecord(record);
    }

    default long update(StockTransactionEntity record) {
        return updateRecord(record);
    }

    default long insertDeleted(StockTransactionEntity record) {
        return insertDeletedRecord(record);
    }

    default boolean existsById(long id) {
        return markRecordDeleted(id);
    }

    default boolean deleteById(long id) {
        return deleteRecordById(id);
    }

    default double sumByNameAndType(String stockCode, int type, long fromDate, long toDate) {
        return sumAmountByStockCode(stockCode, type, fromDate, toDate);
    }

    default double sumByIdAndType(long accountId, long holdingId, int type, long fromDate, long toDate) {
        return sumAmountByHolding(accountId, holdingId, type, fromDate, toDate);
    }

    default double calcCostById(long accountId, long holdingId, int type, long fromDate, long toDate) {
        return sumSharesByHolding(accountId, holdingId, type, fromDate, toDate);
    }

    default double calcMarketValueByName(String stockCode, long fromDate, long toDate) {
        return sumSharesByStockCode(stockCode, fromDate, toDate);
    }

    default double calcHoldingValueByName(String stockCode, long fromDate, long toDate) {
        return sumNetAmountByStockCode(stockCode, fromDate, toDate);
    }
}
