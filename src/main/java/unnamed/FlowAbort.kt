package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

/**
 * Rethrows this exception unless it was raised for the given collector.
 */
internal fun AbortFlowException.checkOwnership(owner: FlowCollector<*>) {
    // Identity check: an abort from another collector must keep propagating upward.
    if (this.owner !== owner) throw this // Rethrow
}
