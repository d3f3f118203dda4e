package unnamed;

import com.beltezo.book.db.model.invest.FundHolding;

import java.util.ArrayList;

/**
 * The fund holdings of the book (t_fund_holding; BookServiceHolder.getFundHoldingService). The unnamed
 * callers (FundTransactionServiceImpl, BookManager) use the forms given below as defaults.
 */
public interface FundHoldingRepository {
    FundHolding findByCode(String fundCode);

    long saveHolding(FundHolding holding);

    FundHolding getById(long id);

    /** Rewrites the holding's buy and sell totals from its trades. */
    boolean recalculateHolding(long id);

    boolean deleteHolding(long id);

    ArrayList<FundHolding> getAllHoldings();

    boolean hasFundHolding();

    /** Shares bought minus shares sold between the two times; -1 leaves a bound open. */
    double getTotalShares(long id, long startTime, long endTime);

    default ArrayList<FundHolding> listHoldings() {
        return getAllHoldings();
    }

    default FundHolding getAccountByCode(String fundCode) {
        return findByCode(fundCode);
    }

    default long getAccountId(FundHolding holding) {
        return saveHolding(holding);
    }

    default FundHolding getAccountById(long id) {
        return getById(id);
    }

    default boolean isAccountHidden(long id) {
        return recalculateHolding(id);
    }

    default boolean isAccountExists(long id) {
        return deleteHolding(id);
    }
}
