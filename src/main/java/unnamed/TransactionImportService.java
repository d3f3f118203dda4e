package unnamed;

import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.model.AccountBookVo;
import java.util.List;

/**
 * Imports transaction rows into the book (ImportTransactionServiceImpl).
 */
public interface TransactionImportService {
    boolean importTransactions(List<TransactionVo> transactions, AccountBookVo accountBook);

    /**
     * Deletes what one import (its history record id) brought into the book.
     */
    boolean deleteImportedTransaction(long historyId);

    default boolean cancelImport(long historyId) {
        return deleteImportedTransaction(historyId);
    }
}

