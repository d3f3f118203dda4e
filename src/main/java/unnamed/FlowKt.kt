/*
 * Helpers built on internal kotlinx.coroutines flow classes, which the file suppression makes
 * reachable. flowOn and undispatchedCollector wrap a collector so it emits in a given context.
 * asChannelFlow lifts any Flow into a ChannelFlow. withContextUndispatched swaps thread-context
 * elements around a block without going through a dispatcher; the helpers share no state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.internal.ChannelFlowOperatorImpl
import kotlinx.coroutines.flow.internal.NopCollector
import kotlinx.coroutines.flow.internal.SendingCollector
import kotlinx.coroutines.flow.internal.StackFrameContinuation
import kotlinx.coroutines.flow.internal.UndispatchedContextCollector
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.threadContextElements
import kotlinx.coroutines.internal.updateThreadContext

fun <T> FlowCollector<T>.flowOn(emitContext: CoroutineContext): FlowCollector<T> =
    undispatchedCollector(emitContext)

fun <T> Flow<T>.asChannelFlow(): ChannelFlow<T> =
    this as? ChannelFlow<T> ?: ChannelFlowOperatorImpl(this)

// Runs the block in newContext without dispatching, restoring the thread context afterwards
suspend fun <T, V> withContextUndispatched(
    newContext: CoroutineContext,
    value: V,
    countOrElement: Any? = threadContextElements(newContext),
    block: suspend (V) -> T
): T = suspendCoroutineUninterceptedOrReturn { uCont ->
    val oldValue = updateThreadContext(newContext, countOrElement)
    try {
        // The block starts on the caller's thread; StackFrameContinuation carries newContext into
        // it, and a suspension returns COROUTINE_SUSPENDED from here.
        block.startCoroutineUninterceptedOrReturn(value, StackFrameContinuation(uCont, newContext))
    } finally {
        // The finally runs as soon as the block returns or first suspends, so the caller's thread
        // context is restored before this thread moves on.
        restoreThreadContext(newContext, oldValue)
    }
}

// Collectors that ignore the emit context are returned as is
fun <T> FlowCollector<T>.undispatchedCollector(emitContext: CoroutineContext): FlowCollector<T> =
    if (this !is SendingCollector<*> && this !is NopCollector) UndispatchedContextCollector(this, emitContext)
    else this
