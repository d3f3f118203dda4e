/*
 * Drops every emitted value, so a flow can be collected for its side effects.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class NoOpCollector<T> : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {}
}
