/*
 * Wraps a suspend block as a DeferredValue produced by that block. The block's coroutine is
 * created unstarted and is handed on in onStart.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted

class BlockCoroutine<T>(
    parentContext: CoroutineContext,
    block: suspend CoroutineTransform.() -> T,
) : DeferredValue<T>(
    parentContext,
    initParentJob = false,
) {

    private val continuation = block.createCoroutineUnintercepted(this, this)

    override fun onStart() {
        continuation.continueWith(this)
    }
}
