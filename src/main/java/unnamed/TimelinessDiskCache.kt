/*
 * Cache configuration of the timeliness-disk type that keeps its temporary string data in a
 * ConcurrentHashMap.
 */
package unnamed

import com.yl.lib.sentry.hook.cache.PrivacyCacheType
import java.util.concurrent.ConcurrentHashMap

class TimelinessDiskCache : CacheConfig<String>(PrivacyCacheType.TIMELINESS_DISK) {
    override val tempBigData: ConcurrentHashMap<String, String> = ConcurrentHashMap()
}
