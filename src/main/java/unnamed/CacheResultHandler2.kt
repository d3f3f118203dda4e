package unnamed

import com.beltezo.vendor.rxcache.model.CacheResult

/**
 * Implements SimpleFlow for CacheResult<Any> without overriding any member.
 */
abstract class CacheResultHandler2:SimpleFlow<CacheResult<Any>> {
}
