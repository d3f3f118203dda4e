/*
 * Converts between Kotlin Result values and raw state objects: a failure is boxed in
 * HandledFailure, and a success is stored as the bare value, or wrapped in
 * CompletedWithCancellation when a handler is given. recoverResult reverses this with an unchecked
 * cast.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellableContinuation

@Suppress("UNCHECKED_CAST")
fun <T> recoverResult(state: Any?, uCont: Continuation<T>): Result<T> =
    if (state is HandledFailure) Result.failure(state.cause) else Result.success(state as T)

fun <T> Result<T>.wrapToFailure(caller: CancellableContinuation<*>): Any? =
    fold({ it }, { HandledFailure(it) })

fun <T> Result<T>.resolveState(onCancellation: ((Throwable) -> Unit)? = null): Any? =
    fold(
        { if (onCancellation != null) CompletedWithCancellation(it, onCancellation) else it },
        { HandledFailure(it) }
    )
