package unnamed

import com.beltezo.vendor.rxcache.model.CacheResult
import kotlinx.coroutines.flow.Flow

/**
 * Declares no members of its own beyond what Flow provides.
 */
abstract class CacheResultHandler : Flow<CacheResult<Any>>
