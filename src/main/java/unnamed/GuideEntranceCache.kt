/*
 * Caches per-entry flags parsed from a JSON config map. The cache is filled on first use and
 * reloaded on every cache miss.
 */
package unnamed

import com.google.gson.Gson

object GuideEntranceCache {
    private val cache = HashMap<String, Boolean>()

    init {
        loadGuideEntrances()
    }

    fun isGuideEntranceEnabled(entryType: String): Boolean {
        return cache[entryType] ?: loadGuideEntrances(entryType)
    }

    fun loadGuideEntrances(entryType: String? = ""): Boolean {
        try {
            var type = "account_book_upgrade_guide_entrances"
            var configData = WidgetManager.getInstance().getConfig(type)
            // Any read or parse failure is swallowed and leaves the cache unchanged. An unknown
            // type then returns false.
            cache.putAll(Gson().fromJson(configData, GuideEntranceMapType().type))
        } catch (e: Throwable) {
        }
        return cache[entryType] ?: false
    }
}
