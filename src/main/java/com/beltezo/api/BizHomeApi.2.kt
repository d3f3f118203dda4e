package com.beltezo.api

import unnamed.VersionedKey

/**
 * cache key of the home statistics data of the given book
 */
fun BizHomeApi.getHomeDataCacheKey(bookId: Long): String =
    VersionedKey("BizHomeStatistics", bookId.toString()).dynamicKey
