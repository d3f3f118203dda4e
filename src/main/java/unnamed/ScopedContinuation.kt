/*
 * Combines q58 and ItemBinder and redeclares context as a CoroutineContext.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal interface ScopedContinuation<T>: q58<T>, ItemBinder {
    override val context: CoroutineContext
}
