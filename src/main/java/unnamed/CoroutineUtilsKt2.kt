/*
 * Extension helpers that build or start coroutines from suspending lambdas by creating an
 * unintercepted coroutine and wrapping it with its context's interceptor.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.SafeContinuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resume

/**
 * Nothing runs until the caller resumes the returned continuation with Unit.
 */
public fun <R, T> (suspend R.() -> T).createCoroutine(
   receiver: R,
   completion: Continuation<T>
): Continuation<Unit> =
   SafeContinuation(createCoroutineUnintercepted(receiver, completion).intercepted(), COROUTINE_SUSPENDED)

/**
 * Resuming with Unit starts the body at once, and its result or exception goes to completion.
 */
public fun <T> (suspend () -> T).startCoroutine(completion: Continuation<T>) {
   createCoroutineUnintercepted(completion).intercepted().resume(Unit)
}

public fun <R, T> (suspend R.() -> T).startCoroutineWithReceiver(
   receiver: R,
   completion: Continuation<T>
) {
   createCoroutineUnintercepted(receiver, completion).intercepted().resume(Unit)
}
