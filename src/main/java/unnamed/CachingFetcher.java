package unnamed;

import io.reactivex.Observable;
import com.beltezo.vendor.rxcache.model.CacheResult;

import java.lang.reflect.Type;

/**
 * Declares one generic method that takes keys, an expiry, a source Observable, a Type and an
 * encrypt flag.
 */
public interface CachingFetcher {
    <T> Observable<CacheResult<T>> fetchWithCache(CacheKey cacheKey, String key, long expire, Observable<T> dataProvider, Type type, boolean needEncrypt);
}
