/*
 * An RxJava mapping function that returns the data field of each CacheResult and drops the rest of
 * the wrapper.
 */
package unnamed;

import io.reactivex.functions.Function;
import com.beltezo.vendor.rxcache.model.CacheResult;

public class CacheResultUnwrapper<T> implements Function<CacheResult<T>, T> {

    @Override
    public T apply(CacheResult<T> tCacheResult) throws Exception {
        return tCacheResult.data;
    }
}
