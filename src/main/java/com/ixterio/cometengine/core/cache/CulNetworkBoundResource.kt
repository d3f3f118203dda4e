/*
 * Emits the locally cached value first when a cache exists, then fetches only if shouldFetch
 * allows, saves the result and emits a fresh cache read. All of this runs on the given dispatcher,
 * and subclasses supply the fetch, storage and cache-presence policy.
 */
package com.ixterio.cometengine.core.cache

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

abstract class CulNetworkBoundResource<T> constructor(coroutineDispatcher: CoroutineDispatcher) {
    val resultFlow: Flow<T> = flow {
        var localData: T? = null
        if (hasLocalCache()) {
            localData = loadFromCache()
            emit(localData)
        }
        // localData is null when no local cache was read
        if (!shouldFetch(localData)) {
            return@flow
        }
        val remoteData = fetchFromNetwork()
        if (shouldSkipUnchanged() && localData == remoteData && "$remoteData$localData".isNotEmpty()) {
            return@flow
        }
        saveFetchResult(remoteData)
        // Emits what loadFromCache returns after saving, not remoteData itself, so collectors see
        // the stored form.
        emit(loadFromCache())
    }.flowOn(coroutineDispatcher)

    abstract fun shouldSkipUnchanged(): Boolean

    abstract suspend fun fetchFromNetwork(): T

    abstract suspend fun loadFromCache(): T

    abstract suspend fun saveFetchResult(result: T)

    abstract fun shouldFetch(data: T?): Boolean

    abstract fun hasLocalCache(): Boolean

}
