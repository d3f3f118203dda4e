/*
 * Extends g with a conversion to a kotlinx ReceiveChannel.
 */
package unnamed

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.g

interface ReadableChannel<E> : g<E> {
    fun toReceiveChannel(): ReceiveChannel<E>
}
