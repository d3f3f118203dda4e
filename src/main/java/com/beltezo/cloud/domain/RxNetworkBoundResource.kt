/*
 * Emits a locally loaded value, then a different network value, and an empty value only when
 * neither was emitted. The result flow calls the subclass hooks in that order on the given
 * dispatcher, and runs them again on each collection.
 */
package com.beltezo.cloud.domain

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import unnamed.BaseApplication
import unnamed.NetworkUtils2

/**
 * 先发送本地数据，有网络时再从网络刷新；都没有发送时发送空值
 */
abstract class RxNetworkBoundResource<T>(coroutineDispatcher: CoroutineDispatcher) {

    open fun isNetworkAvailable(data: T?): Boolean {
        return NetworkUtils2.isNetworkAvailable(BaseApplication.context)
    }

    open fun shouldLoadFromDb(): Boolean {
        return true
    }

    abstract suspend fun loadFromDb(): T?

    abstract suspend fun fetchFromNetwork(): T?

    abstract suspend fun saveCallResult(result: T)

    abstract fun emptyValue(): T?


    val result: Flow<T> = flow<T> {
        var hasEmit = false
        var loadFromDbResult: T? = null
        if (shouldLoadFromDb()) {
            loadFromDbResult = loadFromDb()
            loadFromDbResult?.let {
                hasEmit = true
                emit(it)
            }
        }

        // The local result is passed in so subclasses can base the network decision on it; the
        // default ignores it.
        if (isNetworkAvailable(loadFromDbResult)) {

            val fetchFromNetworkResult = fetchFromNetwork()

            // A network value equal to the local one is neither saved nor emitted again, e.g.
            // local 5 and network 5 give a single emission of 5.
            if (fetchFromNetworkResult != null && loadFromDbResult != fetchFromNetworkResult) {
                saveCallResult(fetchFromNetworkResult)
                hasEmit = true
                emit(fetchFromNetworkResult)
            }

        }

        if (!hasEmit) {
            emit(emptyValue() as T)
        }

    }.flowOn(coroutineDispatcher)

    // The callers collect the result through asFlow().
    fun asFlow(): Flow<T> = result

}
