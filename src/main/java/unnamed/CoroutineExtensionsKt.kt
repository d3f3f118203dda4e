package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job

/**
 * Every argument must be given; the receiver scope is passed on as the first argument to
 * CoroutineBuilderSupport.
 */
fun <T> CoroutineScope.async(
    context: CoroutineContext,
    start: CoroutineStart,
    block: suspend CoroutineScope.() -> T
): Deferred<T> = CoroutineBuilderSupport.async(this, context, start, block)

// Variant taking a bit mask of the arguments to replace with their defaults
fun CoroutineScope.asyncWithDefaults(
    context: CoroutineContext?,
    start: CoroutineStart?,
    block: suspend CoroutineScope.() -> Any?,
    mask: Int,
    marker: Any?
): Deferred<*> = CoroutineBuilderSupport.asyncWithDefaults(this, context, start, block, mask, marker)

/**
 * Every argument must be given; the receiver scope is passed on as the first argument to
 * CoroutineBuilderSupport.
 */
fun CoroutineScope.launch(
    context: CoroutineContext,
    start: CoroutineStart,
    block: suspend CoroutineScope.() -> Unit
): Job = CoroutineBuilderSupport.launch(this, context, start, block)

// Variant taking a bit mask of the arguments to replace with their defaults
fun CoroutineScope.launchWithDefaults(
    context: CoroutineContext?,
    start: CoroutineStart?,
    block: suspend CoroutineScope.() -> Any?,
    mask: Int,
    marker: Any?
): Job = CoroutineBuilderSupport.launchWithDefaults(this, context, start, block, mask, marker)

@Throws(InterruptedException::class)
fun <T> runBlocking(
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> T
): T = RunBlockingSupport.runBlocking(context, block)

// Variant taking a bit mask of the arguments to replace with their defaults
@Throws(InterruptedException::class)
fun runBlockingWithDefaults(
    context: CoroutineContext?,
    block: suspend CoroutineScope.() -> Any?,
    mask: Int,
    marker: Any?
): Any? = RunBlockingSupport.runBlockingWithDefaults(context, block, mask, marker)

/**
 * Unlike the builders above, this takes no receiver scope and no start mode.
 */
suspend fun <T> withContext(
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> T
): T = CoroutineBuilderSupport.withContext(context, block)
