package unnamed

import com.beltezo.cloud.domain.RxNetworkBoundResource

/**
 * The constructor is protected, so only subclasses can create this. It passes null to the base.
 */
public class CloudNetworkBoundResource protected constructor() :
  RxNetworkBoundResource<Any>(null)
