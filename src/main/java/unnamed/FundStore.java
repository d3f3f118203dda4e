package unnamed;

import com.beltezo.book.db.model.invest.FundHolding;
import com.beltezo.book.db.model.invest.FundTransaction;
import java.util.ArrayList;

/**
 * Fund holdings of the book; FundHoldingDao2 is its SQLite form.
 */
public interface FundStore {
    long insertHolding(FundHolding holding);

    FundHolding findByFundCode(String fundCode);

    double sumTransactionAmount(long holdingId, FundTransaction.FundTransactionType type, long startTime, long endTime);

    double sumTransactionShares(long holdingId, boolean buy, long startTime, long endTime);

    boolean hasHoldings();

    boolean refreshHolding(long id);

    FundHolding findById(long id);

    ArrayList<FundHolding> findAll();

    double sumAmountByType(long holdingId, boolean buy, long startTime, long endTime);

    boolean deleteById(long id);

    default boolean recalculateHolding(long id) {
        return refreshHolding(id);
    }
}
