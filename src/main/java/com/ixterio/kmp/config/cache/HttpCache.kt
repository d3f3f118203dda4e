package com.ixterio.kmp.config.cache

/**
 * Keeps the last remote answer of a request per book, so a later failed request can be answered
 * from it. Registered in Koin by the platform; without one nothing is cached.
 */
interface HttpCache {
    fun save(bookId: String, key: String, value: String)

    /** The stored answer, or null when there is none. */
    fun load(bookId: String, key: String): String?

    fun put(bookId: String, key: String, value: String) = save(bookId, key, value)

    fun store(bookId: String, key: String, value: String) = save(bookId, key, value)

    fun write(bookId: String, key: String, value: String) = save(bookId, key, value)

    fun get(bookId: String, key: String): String? = load(bookId, key)

    fun read(bookId: String, key: String): String? = load(bookId, key)
}
