package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async as asyncIn
import kotlinx.coroutines.launch as launchIn
import kotlinx.coroutines.runBlocking as runBlockingIn
import kotlinx.coroutines.withContext as withContextIn

/**
 * The receiver scope starts the coroutine through the library's builder; context and start
 * default as the library's do.
 */
fun <T> CoroutineScope.async(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> T
): Deferred<T> = asyncIn(context, start, block)

// Variant taking a bit mask of the arguments to replace with their defaults
fun CoroutineScope.asyncWithDefaults(
    context: CoroutineContext?,
    start: CoroutineStart?,
    block: suspend CoroutineScope.() -> Any?,
    mask: Int,
    marker: Any?
): Deferred<*> = async(
    if (mask and 1 != 0) EmptyCoroutineContext else context!!,
    if (mask and 2 != 0) CoroutineStart.DEFAULT else start!!,
    block
)

/**
 * The receiver scope starts the coroutine through the library's builder; context and start
 * default as the library's do.
 */
fun CoroutineScope.launch(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job = launchIn(context, start, block)

// Variant taking a bit mask of the arguments to replace with their defaults
fun CoroutineScope.launchWithDefaults(
    context: CoroutineContext?,
    start: CoroutineStart?,
    block: suspend CoroutineScope.() -> Any?,
    mask: Int,
    marker: Any?
): Job = launch(
    if (mask and 1 != 0) EmptyCoroutineContext else context!!,
    if (mask and 2 != 0) CoroutineStart.DEFAULT else start!!
) { block() }

// The callers also write the defaults variant as launch with its defaults left out.
fun CoroutineScope.launchWithDefaults(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit
): Job = launch(context, CoroutineStart.DEFAULT, block)

fun launchWithDefaults(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job =
    scope.launch(EmptyCoroutineContext, CoroutineStart.DEFAULT, block)

@Throws(InterruptedException::class)
fun <T> runBlocking(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> T
): T = runBlockingIn(context, block)

// Variant taking a bit mask of the arguments to replace with their defaults
@Throws(InterruptedException::class)
fun runBlockingWithDefaults(
    context: CoroutineContext?,
    block: suspend CoroutineScope.() -> Any?,
    mask: Int,
    marker: Any?
): Any? = runBlocking(if (mask and 1 != 0) EmptyCoroutineContext else context!!, block)

/**
 * Unlike the builders above, this takes no receiver scope and no start mode.
 */
suspend fun <T> withContext(
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> T
): T = withContextIn(context, block)
