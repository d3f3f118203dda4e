/*
 * Abstract flow collector for T that adds no members of its own.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

abstract class GenericMarker3<T> : FlowCollector<T>
