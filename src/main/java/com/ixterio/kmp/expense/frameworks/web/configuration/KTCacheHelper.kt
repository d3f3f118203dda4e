package com.ixterio.kmp.expense.frameworks.web.configuration

import com.ixterio.kmp.config.cache.HttpCache
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module

/**
 * Lets the platform store the module's HTTP cache: read(key) and write(key, value), the key
 * already carrying the book. setCache registers the HttpCache the repositories use.
 */
object KTCacheHelper {
    private var read: (String) -> String? = { null }
    private var write: (String, String) -> Unit = { _, _ -> }
    private var registered = false

    @Synchronized
    fun setCache(read: (String) -> String?, write: (String, String) -> Unit) {
        this.read = read
        this.write = write
        if (!registered) {
            registered = true
            loadKoinModules(module { single<HttpCache> { PlatformHttpCache } })
        }
    }

    private object PlatformHttpCache : HttpCache {
        override fun save(bookId: String, key: String, value: String) = write("$bookId:$key", value)

        override fun load(bookId: String, key: String): String? = read("$bookId:$key")
    }
}
