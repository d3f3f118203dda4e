package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.StateFlowImpl
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Slot states: null is free, NONE is taken with nothing pending, PENDING marks an update not yet
 * taken, and a Continuation is a suspended awaiter.
 */
class StateFlowSlot : FlowProcessor<StateFlowImpl<*>>() {

    companion object {
        @JvmField
        val updater = AtomicReferenceFieldUpdater.newUpdater(StateFlowSlot::class.java, Any::class.java, "_state")
    }

    @Volatile
    private var _state: Any? = null

    override fun isEnabled(flow: StateFlowImpl<*>): Boolean {
        // Only a free slot (null state) can be taken
        if (updater[this] != null) return false
        updater[this] = NONE
        return true
    }

    /**
     * Suspends only while the state is NONE; if the CAS fails because an update is already
     * pending, it resumes at once.
     */
    suspend fun await() = suspendCancellableCoroutine<Unit> { cont ->
        if (!updater.compareAndSet(this, NONE, cont)) cont.resume(Unit)
    }

    override fun createChildren(flow: StateFlowImpl<*>): Array<Continuation<Unit>?> {
        // Returns the slot to free so isEnabled can hand it out again.
        updater[this] = null
        return EMPTY
    }

    fun resumeWaiter() {
        while (true) { // CAS loop
            val state = updater[this] ?: return // slot is free
            if (state === PENDING) return // already pending
            if (state === NONE) {
                // mark as pending
                if (updater.compareAndSet(this, state, PENDING)) return
            } else {
                // must be a suspend continuation, state needs to be cleared before resuming
                if (updater.compareAndSet(this, state, NONE)) {
                    state as Continuation<Unit>
                    return state.resume(Unit)
                }
            }
        }
    }

    // returns true if the slot was pending; the state is reset to NONE in any case
    fun takeFlag(): Boolean = updater.getAndSet(this, NONE)!! === PENDING
}
