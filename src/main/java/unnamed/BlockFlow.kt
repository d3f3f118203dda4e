/*
 * Wraps a suspend block as a cold Flow, and each collect runs the block again with that collector.
 */
package unnamed

import kotlinx.coroutines.flow.AbstractFlow
import kotlinx.coroutines.flow.FlowCollector

internal class BlockFlow<T>(private val block: suspend (FlowCollector<T>) -> Unit) : AbstractFlow<T>() {

    /**
     * AbstractFlow calls this from collect, and the block emits straight into the collector it is
     * given.
     */
    override suspend fun collectSafely(collector: FlowCollector<T>) {
        block(collector)
    }
}
