package unnamed

import com.beltezo.cloud.domain.RxNetworkBoundResource

/**
 * Passes null to the base constructor, and the constructor is protected.
 */
class DefaultNetworkResource protected constructor() : RxNetworkBoundResource<Any>(null)
