/*
 * Keeps the most recent SealingAccountRecord in a size-limited cache under one fixed key, and
 * reads it back through RecentRecordType so the generic type is known during deserialization.
 */
package unnamed

import com.beltezo.cache.RxCacheUniqueName
import unnamed.SealingAccountApi.SealingAccountRecord

/**
 * 10 × 1024 × 1024 = 10,485,760, passed to the cache as a Long.
 */
private const val DEFAULT_CAPACITY = 1024 * 1024 * 10

object RecentRecordCache {

    private val cache = RxCacheManager.createCacheWithSize(
        AppContextHolder3.getContext(),
        RxCacheUniqueName.SEALING_ACCOUNT_CACHE.cacheName,
        DEFAULT_CAPACITY.toLong()
    )

    fun getRecentRecord(): SealingAccountRecord? {
        return cache.getByType("key_recent_record", RecentRecordType().type)
    }

    fun saveRecentRecord(value: SealingAccountRecord?) {
        cache.put("key_recent_record", value)
    }
}
