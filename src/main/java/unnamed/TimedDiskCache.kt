/*
 * Cache configuration of type TIMELINESS_DISK with concurrent per-key value and timestamp maps.
 */
package unnamed

import com.yl.lib.sentry.hook.cache.PrivacyCacheType

import java.util.concurrent.ConcurrentHashMap

class TimedDiskCache<T> : CacheConfig<T>(PrivacyCacheType.TIMELINESS_DISK) {
    private val values: ConcurrentHashMap<String, T> = ConcurrentHashMap()
    private val timestamps: ConcurrentHashMap<String, Long> = ConcurrentHashMap()

}
