package unnamed

import com.beltezo.cloud.domain.RxNetworkBoundResource

/**
 * 空的NetworkBoundResource
 */
class EmptyNetworkBoundResource protected constructor(): RxNetworkBoundResource<Any>(null) {
}
