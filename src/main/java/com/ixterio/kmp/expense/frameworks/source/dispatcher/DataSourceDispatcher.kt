package com.ixterio.kmp.expense.frameworks.source.dispatcher

import com.ixterio.kmp.expense.frameworks.source.interface_.DataIService
import kotlin.reflect.KClass

/**
 * The local (database) and remote (server) implementation of each data service, by service
 * interface. Repositories read from the local one when the local store is ready and fall back to
 * the remote one.
 */
object DataSourceDispatcher {
    val localServices: MutableMap<KClass<out DataIService>, DataIService> = mutableMapOf()

    val remoteServices: MutableMap<KClass<out DataIService>, DataIService> = mutableMapOf()

    fun localServices(): Map<KClass<out DataIService>, DataIService> = localServices

    fun remoteServices(): Map<KClass<out DataIService>, DataIService> = remoteServices

    /** Thrown to skip the local source; the caller goes on to the remote one. */
    object LocalSourceNotReady : Exception("local data source not ready")

    /** Data and the source it came from. */
    sealed class DataResult<out T>(val data: T) {
        val value: T get() = data

        fun value(): T = data

        class Local<out T>(data: T) : DataResult<T>(data)

        class Remote<out T>(data: T) : DataResult<T>(data)
    }
}
