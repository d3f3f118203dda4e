/*
 * Declares one read-only CoroutineContext property for implementers to supply.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

interface CoroutineContextProvider {
    val coroutineContext: CoroutineContext
}
