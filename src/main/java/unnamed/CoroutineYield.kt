/*
 * Defines yieldCoroutine, a yield built on kotlinx.coroutines internals that the file-level
 * suppression makes reachable. It throws if the context is no longer active, returns at once when
 * the continuation is not a dispatched one, and otherwise re-dispatches and suspends. On a
 * dispatcher that needs no dispatch, a YieldContext probe detects Unconfined, and then the
 * unconfined event loop decides whether suspension happens.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.YieldContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.yieldUndispatched

/**
 * 让出当前线程给其他协程执行。
 *
 * 挂起当前协程，让协程调度器有机会切换到其他任务。
 *
 * 这是一个 suspend 函数，只能在协程上下文中调用。
 */
suspend fun yieldCoroutine(): Unit = suspendCoroutineUninterceptedOrReturn { continuation ->
    val context = continuation.context
    context.ensureActive()
    val dispatched = continuation.intercepted() as? DispatchedContinuation<Unit>
    if (dispatched == null) {
        Unit
    } else if (dispatched.dispatcher.isDispatchNeeded(context)) {
        dispatched.dispatchYield(context, Unit)
        COROUTINE_SUSPENDED
    } else {
        // 调度器无需分发时，借助 YieldContext 判断是否为 Unconfined 调度器
        val yieldContext = YieldContext()
        dispatched.dispatchYield(context + yieldContext, Unit)
        if (yieldContext.dispatcherWasUnconfined) {
            if (dispatched.yieldUndispatched()) COROUTINE_SUSPENDED else Unit
        } else {
            COROUTINE_SUSPENDED
        }
    }
}
