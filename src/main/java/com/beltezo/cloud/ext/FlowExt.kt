package com.beltezo.cloud.ext

import com.beltezo.vendor.rxcache.model.CacheResult
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import unnamed.CacheKey

/**
 * 使用缓存的Flow
 * @param remoteOnly [Boolean] 是否关闭缓存
 * @param cache [CacheKey] 缓存
 * @param key [String] key
 * @param default [T] 默认值
 * @param apiFlow [Flow] 请求Flow
 */
inline fun <reified T> useCache(
    remoteOnly: Boolean,
    cache: CacheKey,
    key: String,
    default: T?,
    apiFlow: Flow<CacheResult<T>>
): Flow<CacheResult<T>> = flow {
    // 先发送缓存数据（无缓存时用默认值），再发送接口数据
    if (!remoteOnly) {
        (cache.getByType<T>(key, object : TypeToken<T>() {}.type)
            ?: default)
            ?.let {
                // Only emitted when a cached value or a default exists; if both are null, the
                // first value comes from the API.
                emit(CacheResult(true, it))
            }
    }
    // The API flow is always collected, even after a cached value was emitted, so collectors may
    // get two results.
    emitAll(apiFlow)
}
