package unnamed;

import com.beltezo.vendor.rxcache.model.CacheResult;

import java.lang.reflect.Type;

import io.reactivex.Observable;

/**
 * How a cached request combines the cache stored under key with the source request
 * (only the cache, cache then remote, cache then a differing remote...).
 */
public interface CacheStrategy {

    <T> Observable<CacheResult<T>> fetchWithCache(CacheKey cacheKey, String key, long life,
                                                  Observable<T> source, Type type, boolean flag);
}
