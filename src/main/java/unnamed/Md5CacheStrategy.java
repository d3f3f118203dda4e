/*
 * Cache strategy that emits the cached result first and then the fresh network result, suppressing
 * a network result whose data matches one already emitted.
 */
package unnamed;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;
import com.google.gson.Gson;
import com.beltezo.vendor.rxcache.model.CacheResult;

import java.lang.reflect.Type;

import okio.ByteString;

/**
 * 获取MD5 值作为匹配Key的缓存策略
 */

public final class Md5CacheStrategy extends RxCacheStrategy {

    /**
     * concat subscribes to the network source only after the cache observable completes. Results
     * with null data are dropped, and distinct keys each result by the MD5 hex of its Gson JSON,
     * so an unchanged network payload after a cache hit is not emitted a second time.
     */
    @Override
    public <T> Observable<CacheResult<T>> fetchWithCache(CacheKey cacheKey, String cacheKeyMd5, long lifeInMillis, Observable<T> sourceObservable, Type type, boolean encrypt) {
        Observable<CacheResult<T>> cacheObservable=loadCached(cacheKey,type,cacheKeyMd5,lifeInMillis,true);
        Observable<CacheResult<T>> saveObservable=saveAndWrap(cacheKey,cacheKeyMd5,sourceObservable,false);
        return Observable.concat(cacheObservable,saveObservable)
                           .filter(new Predicate<CacheResult<T>>() {
                               @Override
                               public boolean test(CacheResult<T> cacheResult) throws Exception {
                                   return cacheResult!=null&&cacheResult.data!=null;
                               }
                           })
                            .distinct(new Function<CacheResult<T>, String>() {
                                @Override
                                public String apply(CacheResult<T> cacheResult) throws Exception {
                                    String cacheContent = new Gson().toJson(cacheResult.data);
                                    return ByteString.of(cacheContent.getBytes()).md5().hex();
                                }
                            });
    }
}
