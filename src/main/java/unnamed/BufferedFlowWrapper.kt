/*
 * Exposes a ValueHolder2 flow as a Flow and a FusibleFlow. The items, value and collect members
 * all forward to the wrapped flow. The fuse method passes this wrapper to StateFlowUtils.buffer
 * with the requested context, capacity and overflow policy.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow

class BufferedFlowWrapper<T>(private val flow: ValueHolder2<T>, private val job: Job) : ValueHolder2<T>, Flow<T>, FusibleFlow<T> {
    override val items: List<T>
        get() = flow.items

    override val value: T
        get() = flow.value

    override fun fuse(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): Flow<T> {
        return StateFlowUtils.buffer(this, context, capacity, onBufferOverflow)
    }

    override suspend fun collect(collector: FlowCollector<T>) {
        flow.collect(collector)
    }
}
