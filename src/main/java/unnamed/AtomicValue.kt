package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The library's mutable state flow: FlowSink and ValueHolder2 over the same T, a writable value
 * and compareAndSet(expect, update).
 */
typealias AtomicValue<T> = MutableStateFlow<T>
