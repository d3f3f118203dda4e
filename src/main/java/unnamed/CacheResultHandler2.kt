package unnamed

import com.beltezo.vendor.rxcache.model.CacheResult
import kotlinx.coroutines.flow.Flow

/**
 * Implements Flow for CacheResult<Any> without overriding any member.
 */
abstract class CacheResultHandler2:Flow<CacheResult<Any>> {
}
