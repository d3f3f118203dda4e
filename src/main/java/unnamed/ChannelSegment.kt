/*
 * Stores a fixed-size block of channel cells as pairs of atomic slots, one for the element and one
 * for the state, and lets a BufferedChannel read, set, swap and compare-and-set cell states. On
 * cancellation, a cell's state moves to a marker, its element is cleared and the cleared slot is
 * reported.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceArray
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.*
import kotlinx.coroutines.internal.*

class ChannelSegment<E>(id: Long, prev: ChannelSegment<E>?, channel: BufferedChannel<E>?, pointers: Int) :
    ConcurrentSegment<ChannelSegment<E>>(id, prev, pointers) {

    // Two slots per cell: the element at 2 * index, the state at 2 * index + 1
    private val cells = AtomicReferenceArray<Any?>(SEGMENT_SIZE * 2)
    private val _channel: BufferedChannel<E>? = channel
    val channel: BufferedChannel<E>
        get() = _channel!!
    override val numberOfSlots: Int
        get() = SEGMENT_SIZE

    // Element writes use lazySet, which is ordered but may become visible later. State writes use
    // a volatile set, CAS or getAndSet.
    fun setElementLazy(index: Int, element: E?) = cells.lazySet(2 * index, element)

    fun setElement(index: Int, value: E) = setElementLazy(index, value)

    @Suppress("UNCHECKED_CAST")
    fun getElement(index: Int): E = cells.get(2 * index) as E

    fun setState(index: Int, value: Any?) {
        cells.set(2 * index + 1, value)
    }

    fun getState(index: Int): Any? = cells.get(2 * index + 1)

    fun casState(index: Int, from: Any?, to: Any?): Boolean = cells.compareAndSet(2 * index + 1, from, to)

    fun getStateAndSet(index: Int, update: Any?): Any? = cells.getAndSet(2 * index + 1, update)

    fun clearElement(index: Int) = setElementLazy(index, null)

    // Returns the element and nulls its slot, so the segment keeps no reference to it.
    fun takeElement(index: Int): E {
        return getElement(index).also { clearElement(index) }
    }

    fun notifyCellCleared(index: Int, sendersAndCloseStatusCleaned: Boolean) {
        // Global cell index: with a SEGMENT_SIZE of 32, cell 5 of segment 2 gives 69.
        if (sendersAndCloseStatusCleaned) channel.Z0(id * SEGMENT_SIZE + index)
        onSlotCleaned()
    }

    override fun onCancellation(index: Int, cause: Throwable?, context: CoroutineContext) {
        // An index at or above SEGMENT_SIZE marks the second kind of waiter: with a size of 32,
        // index 37 maps to cell 5.
        val cellIndex = if (index < SEGMENT_SIZE) index else index - SEGMENT_SIZE
        // The element is read before the loop because both clearing branches null the slot.
        val element = getElement(cellIndex)
        while (true) { // CAS loop
            val state = getState(cellIndex)
            when {
                state is WaiterEventBus || state is ItemBinder -> {
                    // The target marker depends on the original index. If the CAS fails, the loop
                    // retries with the freshly read state.
                    if (casState(cellIndex, state, if (index >= SEGMENT_SIZE) j() else i())) {
                        clearElement(cellIndex)
                        notifyCellCleared(cellIndex, index < SEGMENT_SIZE)
                        if (index < SEGMENT_SIZE) return
                        channel.t?.b(element, context)
                        return
                    }
                }
                state === j() || state === i() -> {
                    clearElement(cellIndex)
                    // Cell is cleared successfully
                    if (index < SEGMENT_SIZE) return
                    channel.t?.b(element, context)
                    return
                }
                state === z() -> return
                // These states are transient, so the loop spins until the state changes.
                state === p() || state === q() -> continue
                state === f() || state === d -> return
                else -> error("unexpected state: $state")
            }
        }
    }

}
