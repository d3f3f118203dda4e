/*
 * Int counter built as a shared flow that replays its last value. Reads and addDelta both lock the
 * instance, so concurrent deltas each apply to the latest value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.SharedFlowImpl

class IntCounterFlow(initialValue: Int) : SharedFlowImpl<Int>(
    replay = 1, extraBufferCapacity = Int.MAX_VALUE, onBufferOverflow = BufferOverflow.DROP_OLDEST
), ValueHolder2<Int> {
    // 需要由初始值
    init {
        tryEmit(initialValue)
    }

    override val value: Int
        get() = synchronized(this) { replayCache.last() }

    fun addDelta(delta: Int): Boolean = synchronized(this) {
        tryEmit(replayCache.last() + delta)
    }
}
