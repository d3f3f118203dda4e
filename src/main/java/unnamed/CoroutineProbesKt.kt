/*
 * Two hooks accept a continuation and do nothing, and castCompletion returns its argument
 * unchanged.
 */
package unnamed

import kotlin.coroutines.Continuation

fun markFrameSuspended(frame: Continuation<*>) {
}

fun markFrameResumed(frame: Continuation<*>) {
}

fun <T> castCompletion(completion: Continuation<T>): Continuation<T> {
    return completion as Continuation<T>
}
