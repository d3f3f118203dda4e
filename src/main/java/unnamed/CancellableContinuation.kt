package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

/**
 * A [Continuation] that can be [cancel]led.
 */
interface CancellableContinuation<in T> : Continuation<T> {
    /**
     * Restated from Continuation, so every implementation must supply its own context.
     */
    override val context: CoroutineContext

    /**
     * Returns `true` when this continuation is active.
     */
    val isActive: Boolean

    /**
     * Returns `true` when this continuation has completed.
     */
    val isCompleted: Boolean

    /**
     * Try to resume with the specified [value].
     */
    fun tryResume(value: T, idempotent: Any?, onCancellation: ((cause: Throwable) -> Unit)?): Any?

    /**
     * Try to resume with the specified [exception].
     */
    fun tryResumeWithException(exception: Throwable): Any?

    /**
     * Completes the resume started with [tokenToResume].
     */
    fun completeResume(tokenToResume: Any)

    /**
     * A member extension: callable only where both this continuation and a CoroutineDispatcher are
     * in scope as receivers.
     */
    fun CoroutineDispatcher.dispatchResume(value: T)

    /**
     * Same as dispatchResume, but resumes with exception instead of a value.
     */
    fun CoroutineDispatcher.dispatchResumeException(exception: Throwable)

    /**
     * Resumes this continuation with the specified [value]; [onCancellation] handles cancellation.
     */
    fun resume(value: T, onCancellation: ((cause: Throwable) -> Unit)?)

    /**
     * Attempts to cancel this continuation with a given [cause].
     */
    fun cancel(cause: Throwable? = null): Boolean

    /**
     * Registers a [handler] that is called on cancellation.
     */
    fun registerCancellationHandler(handler: (cause: Throwable?) -> Unit)
}
