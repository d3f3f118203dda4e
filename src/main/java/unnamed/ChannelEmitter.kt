/*
 * FlowCollector that forwards each value to the given channel, suspending for as long as send
 * suspends.
 */
package unnamed

import kotlinx.coroutines.channels.g

public class ChannelEmitter<T>(
    public val channel: g<T>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        channel.send(value)
    }
}
