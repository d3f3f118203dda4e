package unnamed;

import io.reactivex.Observable;
import com.beltezo.vendor.rxcache.model.CacheResult;

import java.lang.reflect.Type;

public final class CacheAndRemoteStrategy extends RxCacheStrategy {
    @Override
    public <T> Observable<CacheResult<T>> fetchWithCache(CacheKey k, String pkgName,
                                                         long expiredTimeSpan, Observable<T> o, Type type, boolean saveCache) {
        // 先发出缓存结果，再发出源数据结果，只保留带数据的结果
        return Observable.<CacheResult<T>>concat(this.<T>loadCached(k, type, pkgName, expiredTimeSpan, true),
                saveAndWrap(k, pkgName, o, false)).filter(new ThrowingPredicate<CacheResult<T>>() {
            @Override
            public boolean test(CacheResult<T> result) throws Exception {
                return result != null && result.data != null;
            }
        });
    }

}
