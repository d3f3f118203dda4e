package com.beltezo.cloud.ui.calendar.vm

import com.beltezo.cloud.api.YunTransApi
import com.beltezo.cloud.data.Transaction
import com.beltezo.cloud.domain.RxNetworkBoundResource
import kotlinx.coroutines.CoroutineDispatcher
import unnamed.isNotEmptyCollection

/**
 * Network bound resource implementation for loading transaction data.
 *
 * This class extends RxNetworkBoundResource to handle the sequence of
 * network requests and cache operations for transaction data.
 * It implements the template method pattern to define how data should be:
 * - Fetched from the network
 * - Loaded from local cache
 * - Saved to cache
 *
 * @param dispatcher The coroutine dispatcher for asynchronous operations
 * @param body The search request body containing transaction filters
 * @param cacheKey The key used to identify cached transaction data
 * @param cacheReader Function to read cached data from the cache
 */
class LoadTransNetworkBoundResource(
  private val vm: CalendarTransVM,
  dispatcher: CoroutineDispatcher,
  private val body: YunTransApi.SuperTransBody,
  private val cacheKey: String,
  private val cacheReader: (CalendarCache) -> List<Transaction>?,
) : RxNetworkBoundResource<List<Transaction>>(dispatcher) {

  /**
   * Returns an empty list value as the default fallback.
   */
  override fun emptyValue(): List<Transaction> = emptyList()

  /**
   * Fetches transaction data from the network.
   *
   * Makes a super transaction query API call with the provided search request body.
   * Returns an empty list if no network is available.
   *
   * @return List of transactions from the network response, or empty list if no network
   */
  override suspend fun fetchFromNetwork(): List<Transaction>? {
    // When offline, returns an empty list rather than null, which saveCallResult then declines to
    // store.
    if (!vm.isNetworkAvailable()) return emptyList()
    // The response data may be null, and that null is handed back unchanged.
    return vm.transApi.querySuperTransaction(vm.bookId, false, body).data
  }

  /**
   * Loads transaction data from the local cache.
   *
   * Uses the provided cacheReader function to retrieve cached transactions.
   *
   * @return List of transactions from cache, or null if no cache exists
   */
  override suspend fun loadFromDb(): List<Transaction>? {
    // Passes the CalendarCache object itself; the injected reader decides which key is read.
    return cacheReader(CalendarCache)
  }

  /**
   * Saves transaction data to the local cache.
   *
   * Only saves data if it's not empty or if there's a network connection.
   * @param data The transaction list to be cached
   */
  override suspend fun saveCallResult(data: List<Transaction>) {
    val cache = CalendarCache
    // An empty result is written only while online, so an offline empty fetch never overwrites
    // cached transactions.
    if (data.isNotEmptyCollection() || vm.isNetworkAvailable()) {
      cache.put(cacheKey, data)
    }
  }

  /**
   * Determines whether to load data from the cache database.
   *
   * @return Always returns true to indicate cache should be consulted first
   */
  override fun shouldLoadFromDb(): Boolean {
    // The cache is consulted on every load.
    return true
  }

  /**
   * Decides for the fetched transaction data.
   *
   * @param data The fetched transaction data
   * @return Always returns true
   */
  override fun isNetworkAvailable(data: List<Transaction>?): Boolean {
    // Answers true for any data, whatever the list holds.
    return true
  }
}
