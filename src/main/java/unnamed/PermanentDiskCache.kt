/*
 * Keeps string values in a ConcurrentHashMap in front of SentryPrefs for the PERMANENT_DISK cache
 * type, so repeated loads of a found key skip preferences.
 */
package unnamed

import com.yl.lib.sentry.hook.cache.PrivacyCacheType
import java.util.concurrent.ConcurrentHashMap

class PermanentDiskCache : BaseCache<String>(PrivacyCacheType.PERMANENT_DISK) {

    private val memoryCache = ConcurrentHashMap<String, String>()

    override fun loadValue(key: String, default: String): Pair<Boolean, String?> {
        if(memoryCache.containsKey(key)) {
            return true to memoryCache[key] as String
        } else {
            val pair = SentryPrefs.getSavedValue(key, default) as Pair<Boolean, String?>
            // Only found values are memoized; a miss is looked up in preferences again next time.
            if(pair.first) {
                memoryCache[key] = pair.second!!
            }
            return pair
        }
    }

    override fun storeValue(key: String, value: String) {
        // Memory is updated before preferences, so later loads hit the map at once.
        memoryCache[key] = value
        SentryPrefs.saveValue(key, value)
    }

}
