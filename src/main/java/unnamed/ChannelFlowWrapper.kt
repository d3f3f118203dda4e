/*
 * Wraps an upstream Flow as a ChannelFlowOperator so that context and buffer operators can fuse
 * onto it. Collection passes straight through to the upstream flow.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.internal.ChannelFlowOperator
import kotlinx.coroutines.flow.Flow

class ChannelFlowWrapper<T>(
    flow: Flow<T>,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = -3,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : ChannelFlowOperator<T, T>(flow, context, capacity, onBufferOverflow) {
    /**
     * When an operator is fused, a new wrapper is built over the same upstream flow with the
     * merged context, capacity and overflow policy.
     */
    override fun create(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): ChannelFlow<T> = ChannelFlowWrapper(flow, context, capacity, onBufferOverflow)
    /**
     * Removing channel operators gives back the bare upstream flow.
     */
    override fun dropChannelOperators(): Flow<T> = flow
    /**
     * Collects upstream directly into the given collector, with no extra transformation.
     */
    override suspend fun flowCollect(collector: ValueCollector<T>) = flow.collect(collector)
}
