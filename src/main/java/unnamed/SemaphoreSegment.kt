/*
 * Concurrent segment whose cells array and maxSlots both use SemaphoreKt.h() as the slot count.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceArray
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.sync.SemaphoreKt

internal class SemaphoreSegment(id: Long, prev: SemaphoreSegment?, pointers: Int) : ConcurrentSegment<SemaphoreSegment>(id, prev, pointers) {
    val cells = AtomicReferenceArray<Any?>(SemaphoreKt.h())
    override val maxSlots: Int get() = SemaphoreKt.h()
    /**
     * The cancelled cell is overwritten with SemaphoreKt.e() before onSlotCleared() is reported.
     */
    override fun onCancellation(index: Int, cause: Throwable?, context: CoroutineContext) {
        // Clean the cell.
        cells[index] = SemaphoreKt.e()
        onSlotCleared()
    }

    override fun toString(): String = "SemaphoreSegment[id=$id, hashCode=${hashCode()}]"
}
