package unnamed

import io.reactivex.ObservableTransformer as RxTransformer

/**
 * One shared instance serves every T. The unchecked cast holds because apply only changes
 * schedulers.
 */
fun <T> schedulerTransformer(): RxTransformer<T, T> = SchedulerTransformer as RxTransformer<T, T>

fun <T> putCache(key: String, value: T, cacheTime: Long = -1) =
    RxCacheManager.saveWithExpiry(key, value, cacheTime)
