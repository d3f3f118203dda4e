package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Useful for collecting a flow only for its side effects.
 */
class NoOpObjectCollector : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Intentionally empty: this collector discards incoming values.
    }
}
