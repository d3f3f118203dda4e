/*
 * Bridges RxJava Observables and coroutines, and adds completion callbacks to a Job.
 * awaitObservable suspends until the Observable emits or errors, and disposes the subscription if
 * the coroutine is cancelled. launchWithHandler installs an exception handler that discards
 * uncaught exceptions. The onCompletion, onSuccess, onFailure and onCancellation helpers each
 * register an invokeOnCompletion handler that filters the completion cause, and return the same
 * Job so they can be chained.
 */
package com.beltezo.utils

import io.reactivex.Observable
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 将Observable转换为suspend函数，如果发生异常，则抛出该异常；协程取消时取消订阅
 */
suspend fun <T> Observable<T>.awaitObservable(): T {
    // The callback-based subscription is suspended on here: onNext resumes with the emitted value,
    // and onError resumes by throwing.
    return suspendCancellableCoroutine { continuation ->
        val disposable = subscribe({
            continuation.resume(it)
        }, {
            continuation.resumeWithException(it)
        })
        // Without this the upstream would keep running after cancellation, because nothing else
        // disposes it.
        continuation.invokeOnCancellation {
            disposable.dispose()
        }
    }
}

/**
 * 等待deferred执行完毕，如果发生异常，返回null
 */
suspend fun <T> Deferred<T>.awaitOrNull(): T? {
    return try {
        await()
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the caller's cancellation still propagates instead of being
        // turned into null; every other failure becomes null.
        throw e
    } catch (e: Throwable) {
        null
    }
}

/**
 * 默认异常处理器，吃掉所有未捕获异常。
 *
 */
fun CoroutineExceptionHandler.Key.defaultExceptionHandler(): CoroutineExceptionHandler {
    return object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
        }

    }
}

/**
 * 以默认异常处理器启动协程
 */
fun CoroutineScope.launchWithHandler(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job {
    // The default handler is placed on the left so that a CoroutineExceptionHandler passed in
    // context replaces it, since the right-hand element wins for the same key.
    return this.launch(CoroutineExceptionHandler.defaultExceptionHandler() + context, start, block)
}

/**
 * 协程结束时执行回调
 */
fun Job.onCompletion(block: () -> Unit): Job {
    // The cause is null for normal completion, a CancellationException when cancelled, and the
    // failure otherwise; this callback ignores it and always runs.
    return this.apply { invokeOnCompletion { invokeOnCompletion(block, it) } }
}

private fun invokeOnCompletion(block: () -> Unit, e: Throwable?) {
    block()
}

/**
 * 当协程完成且没有出现异常时执行回调
 */
fun Job.onSuccess(block: () -> Unit): Job {
    return this.apply { invokeOnCompletion { invokeIfSucceeded(block, it) } }
}

private fun invokeIfSucceeded(block: () -> Unit, e: Throwable?) {
    if (e == null) {
        block()
    }
}

/**
 * 当协程完成且出现异常时执行回调
 */
fun Job.onFailure(block: (Throwable) -> Unit): Job {
    return this.apply { invokeOnCompletion { invokeIfFailed(block, it) } }
}

private fun invokeIfFailed(block: (Throwable) -> Unit, e: Throwable?) {
    // Cancellation is excluded so onFailure and onCancellation never both fire for the same
    // completion.
    if (e != null && e !is CancellationException) {
        block(e)
    }
}

/**
 * 当协程完成且因取消而出现异常时执行回调
 */
fun Job.onCancellation(block: (CancellationException) -> Unit): Job {
    return this.apply { invokeOnCompletion { invokeIfCancelled(block, it) } }
}

private fun invokeIfCancelled(block: (CancellationException) -> Unit, e: Throwable?) {
    if (e is CancellationException) {
        block(e)
    }
}
