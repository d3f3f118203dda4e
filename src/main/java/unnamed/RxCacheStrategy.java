package unnamed;

import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;
import io.reactivex.Observable;
import com.beltezo.vendor.rxcache.model.CacheResult;

import java.lang.reflect.Type;

/**
 * Base implementation of {@link CacheStrategy}
 */
public abstract class RxCacheStrategy implements CacheStrategy {

    /**
     * Loads the cached data and wraps it in a {@link CacheResult} marked as coming from the cache.
     *
     * @param cacheKey       the cache to read from
     * @param type           the type of data
     * @param key            key of cache
     * @param life           the lifetime of data in the cache
     * @param needExpireTime true turns any error into an empty result
     * @param <T>            Target type
     */
    public <T> Observable<CacheResult<T>> loadCached(final CacheKey cacheKey,
                                                      final Type type,
                                                      final String key,
                                                      final long life,
                                                      boolean needExpireTime) {
        // Reads the entry for key through cacheKey using the given lifetime.
        Observable<T> load = cacheKey.load(key, type, life);

        Observable<CacheResult<T>> result = load.flatMap(new Function<T, ObservableSource<CacheResult<T>>>() {
            @Override
            public ObservableSource<CacheResult<T>> apply(final T t) throws Exception {
                // Each loaded value is emitted wrapped and flagged as coming from the cache.
                return Observable.just(new CacheResult<T>(true, t));
            }
        });
        // With needExpireTime, any load error, such as a missing or expired entry, ends the stream
        // with no items instead of an error.
        if (needExpireTime) {
            result = result.onErrorResumeNext(new Function<Throwable, ObservableSource<? extends CacheResult<T>>>() {
                @Override
                public ObservableSource<? extends CacheResult<T>> apply(final Throwable throwable) throws Exception {
                    return Observable.empty();
                }
            });
        }
        return result;
    }

    /**
     * Saves each item of the source into the cache and wraps it in a {@link CacheResult}
     * marked as not coming from the cache, whether saving succeeded or not.
     *
     * @param cacheKey       the cache to write to
     * @param key            key of cache
     * @param source         data source
     * @param <T>            Target type
     * @param needExpireTime true turns any error into an empty result
     */
    public <T> Observable<CacheResult<T>> saveAndWrap(final CacheKey cacheKey,
                                                       final String key,
                                                       Observable<T> source,
                                                       boolean needExpireTime) {
        Observable<CacheResult<T>> result = source.flatMap(new Function<T, ObservableSource<CacheResult<T>>>() {
            @Override
            public ObservableSource<CacheResult<T>> apply(final T t) throws Exception {
                // Each source item is emitted only after its save finishes. It is flagged as not
                // from the cache whatever the save outcome.
                return cacheKey.save(key, t).map(new Function<Boolean, CacheResult<T>>() {
                    @Override
                    public CacheResult<T> apply(final Boolean aBoolean) throws Exception {
                        new StringBuilder().append("save status => ").append(aBoolean);
                        return new CacheResult<>(false, t);
                    }
                }).onErrorReturn(new Function<Throwable, CacheResult<T>>() {
                    @Override
                    public CacheResult<T> apply(final Throwable throwable) throws Exception {
                        new StringBuilder().append("save status => ").append(throwable);
                        return new CacheResult<>(false, t);
                    }
                });
            }
        });
        // Only errors from the source reach this handler, since save errors were already turned
        // into results.
        if (needExpireTime) {
            result = result.onErrorResumeNext(new Function<Throwable, ObservableSource<? extends CacheResult<T>>>() {
                @Override
                public ObservableSource<? extends CacheResult<T>> apply(final Throwable throwable) throws Exception {
                    return Observable.empty();
                }
            });
        }
        return result;
    }

}
