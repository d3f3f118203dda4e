/*
 * Stores a single EntryInfo under one fixed key in a 10 MB Rx cache that is created when the
 * object is first used. setEntryInfo overwrites the previous value, and getEntryInfo reads it back
 * through EntryInfoTypeToken.
 */
package unnamed

import com.beltezo.cache.RxCacheUniqueName
import com.beltezo.model.EntryInfo

object EntryInfoCache {

    private const val KEY_ENTRY_INFO = "key_entry_info"

    private val cache: CacheKey = RxCacheManager.createCacheWithSize(
        AppContextHolder3.context,
        RxCacheUniqueName.ENTRY_INFO_CACHE.cacheName,
        10 * 1024 * 1024L
    )

    fun setEntryInfo(entryInfo: EntryInfo?) {
        cache.put(KEY_ENTRY_INFO, entryInfo)
    }

    fun getEntryInfo(): EntryInfo? {
        return cache.load(KEY_ENTRY_INFO, EntryInfoTypeToken())
    }

    class EntryInfoTypeToken : TypedBase<EntryInfo>()
}
