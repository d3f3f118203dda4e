package unnamed

import com.beltezo.cache.RxCacheUniqueName
import com.beltezo.model.EntryInfo

object EntryInfoCache {

    private const val KEY_ENTRY_INFO = "key_entry_info"

    /**
     * Capped at 10 MB (10 * 1024 * 1024 bytes) and created when this object is first used.
     */
    private val cache: RxCache = RxCacheManager.createCacheWithSize(
        context = AppContextHolder3.context,
        name = RxCacheUniqueName.ENTRY_INFO_CACHE.cacheName,
        maxBytes = 10 * 1024 * 1024L
    )

    fun setEntryInfo(entryInfo: EntryInfo?) {
        // All callers share one key, so each put replaces the previous value.
        cache.put(KEY_ENTRY_INFO, entryInfo)
    }

    fun getEntryInfo(): EntryInfo? {
        return cache.get(
            keys = KEY_ENTRY_INFO,
            type = EntryInfoTypeToken()
        )
    }

    class EntryInfoTypeToken : TypedBase<EntryInfo>()
}
