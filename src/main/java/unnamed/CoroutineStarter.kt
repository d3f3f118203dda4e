/*
 * Starts suspend lambdas as new coroutines that are resumed through their interceptor's
 * cancellable path. Any exception thrown while starting is passed to the completion as a failure
 * and then rethrown to the caller.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

/**
 * 提供以可取消方式启动协程的扩展函数。
 */

/**
 * 以失败结果恢复协程，然后重新抛出该异常
 */
internal fun Continuation<*>.resumeWithFailure(e: Throwable) {
    resumeWith(Result.failure(e))
    throw e
}

/**
 * Resumes an already-created continuation instead of creating one; a start failure goes to
 * completion, not to this continuation.
 */
internal fun Continuation<Unit>.resumeWithUnit(completion: Continuation<*>) = try {
    intercepted().resumeCancellableWith(Result.success(Unit))
} catch (ex: Throwable) {
    completion.resumeWithFailure(ex)
}

public fun <T> (suspend () -> T).startCoroutineCancellable(completion: Continuation<T>) = try {
    createCoroutineUnintercepted(completion).intercepted().resumeCancellableWith(Result.success(Unit))
} catch (e: Throwable) {
    completion.resumeWithFailure(e)
}

/**
 * onCancellation is handed to resumeCancellableWith together with the start signal.
 */
public fun <R, T> (suspend R.() -> T).startCoroutineCancellable(
    receiver: R, completion: Continuation<T>, onCancellation: ((cause: Throwable) -> Unit)? = null
) = try {
    createCoroutineUnintercepted(receiver, completion).intercepted()
        .resumeCancellableWith(Result.success(Unit), onCancellation)
} catch (e: Throwable) {
    completion.resumeWithFailure(e)
}
