/*
 * Cache-only strategy: fetchWithCache ignores source and evictCache and returns loadCached with
 * the key, type, group and maxAge, passing false.
 */
package unnamed;

import io.reactivex.Observable;
import com.beltezo.vendor.rxcache.model.CacheResult;

import java.lang.reflect.Type;

public final class CacheFirstStrategy extends RxCacheStrategy {
    @Override
    public <T> Observable<CacheResult<T>> fetchWithCache(
            CacheKey cacheKey, String groupName, long maxAge, Observable<T> source,
            Type type, boolean evictCache) {
        return loadCached(cacheKey, type, groupName, maxAge, false);
    }
}
