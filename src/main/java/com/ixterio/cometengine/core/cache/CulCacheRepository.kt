package com.ixterio.cometengine.core.cache

import com.ixterio.cometengine.core.CulEngine
import unnamed.DigestUtil
import unnamed.EtagContent
import unnamed.NetworkCacheStore

object CulCacheRepository {
    /**
     * Resolved on first access, not when the object is loaded.
     */
    val networkCache: NetworkCacheStore by lazy { CulEngine.networkCache }

    /**
     * Digest of prefix, bookId and extra joined with no separator; extra defaults to empty.
     */
    fun buildCacheKey(bookId: String, prefix: String, extra: String = ""): String {
        return DigestUtil.digest("$prefix$bookId$extra")
    }

    fun contains(key: String): Boolean {
        return networkCache.containsKey(key)
    }

    fun readValue(key: String): String? {
        return networkCache.get(key)
    }

    fun put(key: String, value: String) {
        networkCache.put(key, value)
    }

    fun remove(key: String): Boolean {
        return networkCache.remove(key)
    }

    /** The cached config with its etag, null when nothing (or nothing readable) is cached. */
    fun get(key: String): EtagContent? {
        val json = readValue(key)
        if (json.isNullOrEmpty()) return null
        return runCatching { EtagContent.parse(json) }.getOrNull()
    }

    /** Caches a downloaded config with its etag; empty content is never cached (as CULVM does). */
    fun save(key: String, content: EtagContent?) {
        if (content == null || content.content.isEmpty()) return
        put(key, content.toJson())
    }

    internal object HomeConfigName {

        val name = "HomeConfig"
    }

}
