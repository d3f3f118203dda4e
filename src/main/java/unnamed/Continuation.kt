/*
 * Callback interface for resuming a suspended computation with a Result, carrying the coroutine
 * context it runs in.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

public interface Continuation<in T> {
    public val context: CoroutineContext

    public fun resumeWith(result: Result<T>)
}
