/*
 * Runs as a scoped child coroutine and hands its final state back to the suspended caller uCont.
 * The state is converted by recoverResult into a Result, which is then delivered either through
 * uCont's interceptor or directly.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlinx.coroutines.AbstractCoroutine

/**
 * Scoped coroutine that hands its result back to [uCont] when it completes
 */
internal open class DelegatingContinuation<T>(
    context: CoroutineContext,
    @JvmField val uCont: Continuation<T>
) : AbstractCoroutine<T>(context, true, true), CoroutineStackFrame {

    /**
     * Resumes uCont through its interceptor, so the caller continues on its own dispatcher and the
     * resume can be cancelled.
     */
    @Suppress("UNCHECKED_CAST")
    override fun afterCompletion(state: Any?) =
        resumeCancellableWith(uCont.intercepted(), recoverResult(state, uCont))

    /**
     * Unlike afterCompletion, this resumes uCont directly without interception.
     */
    override fun afterResume(state: Any?) = uCont.resumeWith(recoverResult(state, uCont))
    /**
     * Exposes uCont as the caller frame so that debug stack traces chain to the suspended caller.
     */
    final override val callerFrame: CoroutineStackFrame? get() = uCont as? CoroutineStackFrame
    final override fun getStackTraceElement(): StackTraceElement? = null
    final override val isScopedCoroutine: Boolean get() = true
}
