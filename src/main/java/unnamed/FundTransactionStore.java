package unnamed;

import com.beltezo.book.db.model.invest.FundTransaction;
import java.util.ArrayList;
import java.util.List;

/**
 * Fund transactions of the book (t_fund_transaction); FundTransactionDaoImpl is its SQLite form.
 */
public interface FundTransactionStore {
    long insertTransaction(FundTransaction transaction);

    FundTransaction queryById(long fundTransId);

    boolean deleteById(long id);

    boolean deleteWithSync(long transId);

    long queryFidByTransId(long transactionId);

    ArrayList<FundTransaction> queryByHoldingId(long holdingId);

    List<FundTransaction> queryAll();

    boolean updateTransaction(FundTransaction transaction);

    default List<FundTransaction> listAll() {
        return queryAll();
    }
}
