/*
 * Flow of Any whose collect returns at once without emitting any value.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObjectFlow : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
    }
}
