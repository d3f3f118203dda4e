package unnamed

import com.beltezo.cloud.domain.RxNetworkBoundResource
import kotlinx.coroutines.Dispatchers

/**
 * Fixes the resource type to Any and passes the IO dispatcher to the base constructor.
 */
abstract class SimpleNetworkBoundResource protected constructor() : RxNetworkBoundResource<Any>(Dispatchers.IO)
