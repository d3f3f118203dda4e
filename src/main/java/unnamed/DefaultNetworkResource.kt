package unnamed

import com.beltezo.cloud.domain.RxNetworkBoundResource
import kotlinx.coroutines.Dispatchers

/**
 * Passes the IO dispatcher to the base constructor, and the constructor is protected.
 */
abstract class DefaultNetworkResource protected constructor() : RxNetworkBoundResource<Any>(Dispatchers.IO)
