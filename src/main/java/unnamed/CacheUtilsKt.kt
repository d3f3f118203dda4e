/*
 * Gives a typed view of the shared SchedulerTransformer and saves values to RxCacheManager with an
 * expiry time that defaults to -1.
 */
package unnamed

import io.reactivex.ObservableTransformer

fun <T> schedulerTransformer(): ObservableTransformer<T, T> = SchedulerTransformer as ObservableTransformer<T, T>

fun <T> putCache(key: String, value: T, cacheTime: Long = -1) =
    RxCacheManager.saveWithExpiry(key, value, cacheTime)
