package com.beltezo.cloud.ui.calendar.vm

import com.beltezo.cloud.data.Transaction

/**
 * Cache reader for loading transaction data from cache.
 *
 * This class implements a function that reads transaction data from the calendar cache
 * using the specified key. It deserializes the cached JSON string into a list of transactions.
 *
 * @param cacheKey The key used to identify the cached transaction data
 */
class LoadTransCacheReader(private val cacheKey: String) : (CalendarCache) -> List<Transaction>? {
  /**
   * Reads transaction data from the calendar cache.
   *
   * @param cache The calendar cache instance to read from
   * @return A list of transactions associated with the cache key, or null if not found
   */
  override fun invoke(cache: CalendarCache): List<Transaction>? {
    // The key is fixed at construction, so each reader serves exactly one cache entry; the token
    // supplies the full generic type.
    return cache.cache.getByType(cacheKey, TransactionListTypeToken().type)
  }
}
