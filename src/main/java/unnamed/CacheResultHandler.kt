package unnamed

import com.beltezo.vendor.rxcache.model.CacheResult

/**
 * Declares no members of its own beyond what SimpleFlow provides.
 */
abstract class CacheResultHandler : SimpleFlow<CacheResult<Any>>
