package unnamed

import com.beltezo.cloud.domain.RxNetworkBoundResource

/**
 * Fixes the resource type to Any and passes null to the base constructor.
 */
class SimpleNetworkBoundResource protected constructor() : RxNetworkBoundResource<Any>(null)
