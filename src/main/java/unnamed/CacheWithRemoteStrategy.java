package unnamed;

import com.beltezo.vendor.rxcache.model.CacheResult;

import java.lang.reflect.Type;

public final class CacheWithRemoteStrategy extends RxCacheStrategy {
    @Override
    public <T> Observable2<CacheResult<T>> fetchWithCache(CacheKey cacheKey, String url, long expire, Observable2<T> observable, Type resultType, boolean existFresh) {
        // The cached stream comes first; saveAndWrap's remote stream is appended after it.
        return loadCached(cacheKey, resultType, url, expire, true)
                .concatWith(saveAndWrap(cacheKey, url, observable, false));
    }
}
