/*
 * Flow operators that set buffering and execution context. buffer checks and normalizes capacity
 * and overflow policy, and flowOn rejects contexts that hold a Job. Both either fuse into an
 * existing FusibleFlow or wrap the flow in ChannelFlowWrapper, and conflate is buffer with
 * CONFLATED.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel.Factory.BUFFERED
import kotlinx.coroutines.channels.Channel.Factory.CONFLATED
import kotlinx.coroutines.flow.Flow

fun <T> Flow<T>.buffer(capacity: Int = BUFFERED, onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND): Flow<T> {
    // Negative values other than the two special constants are rejected.
    require(capacity >= 0 || capacity == BUFFERED || capacity == CONFLATED) {
        "Buffer size should be non-negative, BUFFERED, or CONFLATED, but was $capacity"
    }
    // CONFLATED already fixes the overflow policy, so buffer(CONFLATED, DROP_LATEST) throws
    // IllegalArgumentException.
    require(capacity != CONFLATED || onBufferOverflow == BufferOverflow.SUSPEND) {
        "CONFLATED capacity cannot be used with non-default onBufferOverflow"
    }
    // desugar CONFLATED -> (0, DROP_OLDEST)
    val capacity1 = if (capacity == CONFLATED) 0 else capacity
    // Conflation becomes a zero-capacity buffer that drops the oldest value.
    val onBufferOverflow1 = if (capacity == CONFLATED) BufferOverflow.DROP_OLDEST else onBufferOverflow
    // create a flow
    return when (this) {
        is FusibleFlow -> fuse(capacity = capacity1, onBufferOverflow = onBufferOverflow1)
        else -> ChannelFlowWrapper(this, capacity = capacity1, onBufferOverflow = onBufferOverflow1)
    }
}

public fun <T> Flow<T>.flowOn(context: CoroutineContext): Flow<T> {
    checkFlowContext(context)
    return when {
        // An empty context changes nothing, so the same flow is returned unwrapped.
        context == EmptyCoroutineContext -> this
        this is FusibleFlow -> fuse(context = context)
        else -> ChannelFlowWrapper(this, context = context)
    }
}

fun checkFlowContext(context: CoroutineContext) {
    require(context[Job] == null) {
        "Flow context cannot contain job in it. Had $context"
    }
}

/**
 * Conflates flow emissions via [buffer]([CONFLATED]) operator.
 */
fun <T> Flow<T>.conflate(): Flow<T> = buffer(capacity = CONFLATED)
