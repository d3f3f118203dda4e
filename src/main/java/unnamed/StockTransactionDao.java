/*
 * Persistence contract for StockTransaction records: lookup by id, per-account and full queries,
 * an existence check, insert returning a long, and update returning a boolean.
 */
package unnamed;

import com.beltezo.book.db.model.invest.StockTransaction;

import java.util.ArrayList;
import java.util.List;

public interface StockTransactionDao {
    StockTransaction findById(long id);

    long getRelatedId(long id);

    boolean hasTransaction(long id);

    long insert(StockTransaction stockTransaction);

    ArrayList<StockTransaction> queryByAccountId(long accountId);

    List<StockTransaction> queryAll();

    boolean update(StockTransaction stockTransaction);
}
