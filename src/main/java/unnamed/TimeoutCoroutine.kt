/*
 * Continuation wrapper that carries a time limit in timeMillis. Running it as a Runnable cancels
 * the coroutine, and its name string includes the limit.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.DelayKt
import kotlinx.coroutines.TimeoutKt

internal class TimeoutCoroutine<U, in T: U>(
    @JvmField val timeMillis: Long,
    uCont: Continuation<U>
) : DelegatingContinuation<T>(uCont.context, uCont), Runnable {
    override fun run() {
        cancelCoroutine(TimeoutKt.a(timeMillis, DelayKt.c(context), this))
    }

    override fun nameString(): String = super.nameString() + "(timeMillis=$timeMillis)"
}
