package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Continuation that forwards results to [delegate] but reports its own [context].
 */
internal class ContextualContinuation<T>(
    private val delegate: w82<T>,
    override val context: CoroutineContext
) : w82<T> by delegate, v92 {

    /**
     * The delegate becomes the caller frame only when it is a v92; otherwise this is null.
     */
    override val callerFrame: v92?
        get() = delegate as? v92

    override fun getStackTraceElement(): StackTraceElement? = null
}
