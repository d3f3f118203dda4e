package unnamed;

import com.beltezo.vendor.rxcache.model.CacheMode;
import com.beltezo.vendor.rxcache.model.CacheResult;

import java.lang.reflect.Type;

import io.reactivex.Observable;

/**
 * A request whose result RxCacheManager caches; built by RxCacheManager.wrapRequest/api, then
 * cacheKey(..).cacheMode(..).cacheType(type) gives the Observable to subscribe to.
 */
public class ObservableRequest {

    public final Observable<?> observable;
    private String key;
    private CacheMode mode = CacheMode.DEFAULT;

    public ObservableRequest(Observable<?> observable) {
        this.observable = observable;
    }

    public ObservableRequest cacheKey(String key) {
        this.key = key;
        return this;
    }

    public ObservableRequest cacheMode(CacheMode mode) {
        this.mode = mode;
        return this;
    }

    /**
     * ONLYREMOTE: the request, each result stored under the key. ONLYCACHE: the stored value, if
     * any. CACHEANDREMOTEDISTINCT: the stored value first, then the request's result unless it
     * equals the stored one (compared as JSON). DEFAULT or no key: the request as it is.
     */
    @SuppressWarnings("unchecked")
    public <T> Observable<T> cacheType(TypedBase<T> typeHolder) {
        final Observable<T> remote = (Observable<T>) observable;
        final String cacheKey = key;
        if (cacheKey == null || mode == CacheMode.DEFAULT) {
            return remote;
        }
        final Type type = typeHolder.getType();
        final Observable<T> saving = remote.doOnNext(data -> RxCacheManager.save(cacheKey, data));
        switch (mode) {
            case ONLYREMOTE:
                return saving;
            case ONLYCACHE:
                return RxCacheManager.loadObservableType(cacheKey, type);
            default:
                return Observable.defer(() -> {
                    final String[] cachedJson = new String[1];
                    Observable<T> cached = RxCacheManager.<T>loadObservableType(cacheKey, type)
                            .doOnNext(data -> cachedJson[0] = JsonUtils3.toJson(data))
                            .onErrorResumeNext(Observable.<T>empty());
                    Observable<T> fresh = saving.filter(
                            data -> cachedJson[0] == null || !cachedJson[0].equals(JsonUtils3.toJson(data)));
                    return Observable.concat(cached, fresh);
                });
        }
    }

    public <T> Observable<CacheResult<T>> buildWrapCache(Class<T> type) {
        return wrapCache(type);
    }

    public <T> Observable<CacheResult<T>> buildWrapCache(TypedBase<T> typeHolder) {
        return wrapCache(typeHolder.getType());
    }

    /**
     * As cacheType, but each item says whether it came from the cache; the caller stores remote
     * data itself.
     */
    @SuppressWarnings("unchecked")
    private <T> Observable<CacheResult<T>> wrapCache(final Type type) {
        final Observable<CacheResult<T>> remote = ((Observable<T>) observable).map(data -> new CacheResult<>(false, data));
        final String cacheKey = key;
        if (cacheKey == null || mode == CacheMode.DEFAULT || mode == CacheMode.ONLYREMOTE) {
            return remote;
        }
        final Observable<CacheResult<T>> cached = RxCacheManager.<T>loadObservableType(cacheKey, type)
                .map(data -> new CacheResult<>(true, data));
        if (mode == CacheMode.ONLYCACHE) {
            return cached;
        }
        return Observable.defer(() -> {
            final String[] cachedJson = new String[1];
            Observable<CacheResult<T>> first = cached
                    .doOnNext(result -> cachedJson[0] = JsonUtils3.toJson(result.data))
                    .onErrorResumeNext(Observable.<CacheResult<T>>empty());
            Observable<CacheResult<T>> fresh = remote.filter(
                    result -> cachedJson[0] == null || !cachedJson[0].equals(JsonUtils3.toJson(result.data)));
            return Observable.concat(first, fresh);
        });
    }
}
