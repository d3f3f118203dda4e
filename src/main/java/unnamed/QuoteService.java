/*
 * Declares quote lookups for one code at a time or for lists of funds and stocks, plus three
 * capability flags.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;

public interface QuoteService {
    PerformanceStats getQuote(boolean flag, String code, long time);

    HashMap<String, List<PerformanceStats>> fetchQuotesForFunds(List list);

    HashMap<String, List<PriceBar>> fetchQuotesForStocks(List list);

    boolean isCacheEnabled();

    boolean isFundEnabled();

    boolean isStockEnabled();
}
