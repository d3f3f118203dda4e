package unnamed

import com.beltezo.cloud.domain.RxNetworkBoundResource
import kotlinx.coroutines.Dispatchers

/**
 * 空的NetworkBoundResource
 */
abstract class EmptyNetworkBoundResource protected constructor(): RxNetworkBoundResource<Any>(Dispatchers.IO) {
}
