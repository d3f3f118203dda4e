package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.SharedFlowImpl

internal class SharedFlowSlot : FlowProcessor<SharedFlowImpl<*>>() {
    @JvmField var index = -1L // -1 means free slot
    @JvmField var continuation: Continuation<Unit>? = null

    // takes the slot for the flow unless it is already taken
    override fun isEnabled(flow: SharedFlowImpl<*>): Boolean {
        if (index >= 0L) return false
        index = flow.Y()
        return true
    }

    override fun createChildren(flow: SharedFlowImpl<*>): Array<Continuation<Unit>> {
        // Read the index before it is reset to -1, because flow.X needs the value the slot held.
        val index = this.index
        // Clearing index and continuation frees the slot, so isEnabled can take it again.
        this.index = -1L
        continuation = null
        return flow.X(index)
    }
}
