package unnamed

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.internal.ChannelFlow

/**
 * A [ChannelFlow] whose values are produced by running [block] in the collector's scope.
 */
open class BlockChannelFlow<T>(
    private val block: suspend EventChannel<T>.() -> Unit,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow,
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    /**
     * Runs block with the given scope as its receiver.
     */
    override suspend fun i(scope: EventChannel<T>) = block(scope)

    /**
     * Includes the block and the base flow's description for debugging.
     */
    override fun toString(): String = "block[$block] -> ${super.toString()}"
}
