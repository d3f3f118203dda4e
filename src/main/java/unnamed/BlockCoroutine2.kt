/*
 * Wraps a suspend block in a coroutine whose body is created at construction but only started from
 * onStart.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlinx.coroutines.CoroutineScope

/**
 * Runs [block] only once the coroutine is started
 */
internal class BlockCoroutine2(
    parentContext: CoroutineContext,
    block: suspend CoroutineScope.() -> Unit
) : StandaloneCoroutine(parentContext, false) {

    /**
     * This coroutine is both the block's CoroutineScope receiver and its completion, so when the
     * block finishes it completes this coroutine.
     */
    val continuation = block.createCoroutineUnintercepted(this, this)

    override fun onStart() {
        continuation.startCoroutineCancellable(this)
    }
}
