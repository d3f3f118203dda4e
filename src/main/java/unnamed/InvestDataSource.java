package unnamed;

import com.beltezo.model.invest.InvestData;
import io.reactivex.Observable;

/**
 * Where the investment summary comes from (InvestDataRepository): the server, or the last cached copy.
 */
public interface InvestDataSource {

    /** Fetches the summary from the server, caching it on the way. */
    Observable<InvestData> queryInvestData();

    /** cacheOption 0 loads from the server, 1 reads the cache, 3 prefers the server when online. */
    InvestData getInvestData(int cacheOption);

    /** The cached summary, or null when none is stored. */
    InvestData getCachedInvestData();
}
