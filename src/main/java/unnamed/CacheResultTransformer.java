/*
 * Fulfils CachingFetcher with no caching at all: each item the remote Observable emits is wrapped
 * in a CacheResult built with false and the item, and both keys, the day count, the type and
 * fetchRemote are ignored.
 */
package unnamed;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import com.beltezo.vendor.rxcache.model.CacheResult;

import java.lang.reflect.Type;

public class CacheResultTransformer implements CachingFetcher {
    @Override
    public <T> Observable<CacheResult<T>> fetchWithCache(CacheKey cacheKey, String cacheKey2, long days, Observable<T> remote, Type type, boolean fetchRemote) {
        return remote.map(new Function<T, CacheResult<T>>() {
                    @Override
                    public CacheResult<T> apply(T t) throws Exception {
                        return new CacheResult<>(false, t);
                    }
                });
    }
}
