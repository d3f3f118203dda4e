package unnamed;

import com.beltezo.vendor.rxcache.model.CacheResult;

import java.lang.reflect.Type;

/**
 * type carries T at runtime, because Java erases generic type arguments.
 */
public interface CachingFetcher {
    <T> Observable2<CacheResult<T>> fetchWithCache(CacheKey cacheKey, String key, long expire, Observable2<T> dataProvider, Type type, boolean needEncrypt);
}
