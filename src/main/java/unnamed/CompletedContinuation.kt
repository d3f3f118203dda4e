/*
 * Holds a resumed result together with its optional cancellation handlers and cause.
 */
package unnamed

import kotlinx.coroutines.c

internal data class CompletedContinuation(
    @JvmField val result: Any?,
    @JvmField val cancelHandler: fd1? = null,
    @JvmField val onCancellation: ((cause: Throwable) -> Unit)? = null,
    @JvmField val idempotentResume: Any? = null,
    @JvmField val cancelCause: Throwable? = null
) {
    /**
     * True exactly when a cancel cause has been recorded.
     */
    val isCancelled: Boolean get() = cancelCause != null

    /**
     * Passes each handler that is set, with the cause, to cont: first through l, then through m.
     */
    fun invokeHandlers(cont: c<*>, cause: Throwable) {
        cancelHandler?.let { cont.l(it, cause) }
        onCancellation?.let { cont.m(it, cause) }
    }
}
