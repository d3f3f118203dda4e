package unnamed

import com.beltezo.cloud.domain.RxNetworkBoundResource
import kotlinx.coroutines.Dispatchers

/**
 * The constructor is protected, so only subclasses can create this. It passes the IO dispatcher to the base.
 */
public abstract class CloudNetworkBoundResource protected constructor() :
  RxNetworkBoundResource<Any>(Dispatchers.IO)
