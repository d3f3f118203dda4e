/*
 * Cache-then-network strategy: it first emits whatever loadCached yields for the key, and only
 * after that completes does it subscribe to the network observable through saveAndWrap, so the
 * cached and fresh results reach the subscriber in that order.
 */
package unnamed;

import io.reactivex.Observable;
import com.beltezo.vendor.rxcache.model.CacheResult;

import java.lang.reflect.Type;

public final class CacheWithRemoteStrategy extends RxCacheStrategy {
    @Override
    public <T> Observable<CacheResult<T>> fetchWithCache(CacheKey cacheKey, String url, long expire, Observable<T> observable, Type resultType, boolean existFresh) {
        return this.<T>loadCached(cacheKey, resultType, url, expire, true)
                .concatWith(saveAndWrap(cacheKey, url, observable, false));
    }
}
