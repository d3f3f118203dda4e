package unnamed

import java.util.concurrent.CancellationException

/**
 * cancellationError may return null when no cancellation reason exists.
 */
interface CancellableCoroutine : kotlinx.coroutines.n {
    /**
     * Returns the reason for cancellation.
     */
    fun cancellationError(): CancellationException?
}
