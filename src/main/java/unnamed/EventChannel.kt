/*
 * Joins CoroutineContextProvider and g, and returns the g itself through getChannel.
 */
package unnamed

import kotlinx.coroutines.channels.g

interface EventChannel<E: Any>: CoroutineContextProvider, g<E> {
    fun getChannel(): g<E>
}
