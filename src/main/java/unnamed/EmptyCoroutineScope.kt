/*
 * Provides a CoroutineScope whose context is always EmptyCoroutineContext, so it carries no Job or
 * dispatcher.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * 不携带任何上下文的CoroutineScope
 */
object EmptyCoroutineScope : CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = EmptyCoroutineContext
}
