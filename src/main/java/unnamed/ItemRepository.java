/*
 * Stores and finds PriceQuote entries. Each default method only delegates to one of the four
 * abstract methods, so an implementation only has to supply those four.
 */
package unnamed;

import java.util.ArrayList;

public interface ItemRepository {
    ArrayList<PriceQuote> getItems();

    boolean replaceItems(ArrayList<PriceQuote> quotes);

    PriceQuote findItem(String entryId);

    int getCount();

    // The forms the investment screens call.
    default ArrayList<PriceQuote> getAllFunds() {
        return getItems();
    }

    default int getFundCount() {
        return getCount();
    }

    /**
     * getFundByCode, findFundByCode and getPriceQuote all return findItem's result for the same
     * code.
     */
    default PriceQuote getFundByCode(String fundCode) {
        return findItem(fundCode);
    }

    default PriceQuote findFundByCode(String fundCode) {
        return findItem(fundCode);
    }

    default PriceQuote getPriceQuote(String fundCode) {
        return findItem(fundCode);
    }
}
