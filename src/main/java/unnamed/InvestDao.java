package unnamed;

import com.beltezo.book.db.model.invest.StockTransactionRecord;
import java.util.ArrayList;

/**
 * Stock trade records of one book: add, save, update, delete, count and list (StockTransactionService).
 */
public interface InvestDao {
    boolean updateStockTrade(StockTransactionRecord stockTransaction);

    long countTransactions(long accountId);

    long addStockTrade(StockTransactionRecord stockTrade, String approvalKey);

    ArrayList<StockTransactionRecord> listStockTrades(long bookId);

    StockTransactionRecord getStockTrade(long id);

    boolean deleteStockTrade(long key);

    long saveStockTrade(StockTransactionRecord stockTrade, String approvalKey);

    // The form InvestmentCacheHelper calls.
    default ArrayList<StockTransactionRecord> listByStockAccountId(long stockAccountId) {
        return listStockTrades(stockAccountId);
    }

    // The forms the transaction copy screens call: the stock row linked to a transaction, that row, and its insert.
    default long getStockRecordId(long transId) {
        return countTransactions(transId);
    }

    default StockTransactionRecord getStockRecord(long id) {
        return getStockTrade(id);
    }

    default long addStockRecord(StockTransactionRecord stockTrade, String approvalKey) {
        return addStockTrade(stockTrade, approvalKey);
    }
}

