package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.StateFlowImpl

/** 表示 'currently not pending' 状态的唯一值。 */
val NONE: Symbol = Symbol("NONE")

/** 表示 'currently pending' 状态的唯一值。 */
val PENDING: Symbol = Symbol("PENDING")

/**
 * Creates a state flow holding the initial [value]; a null value is stored as a sentinel.
 */
fun <T> toStateFlow(value: T): AtomicValue<T> =
    StateFlowImpl<T>(if (value === null) SentinelValues.NULL else value)

/** Atomically replaces the value with the result of [transform]. */
inline fun <T> AtomicValue<T>.update(transform: (T) -> T) {
    // Retries until no other writer changed the value between the read and compareAndSet.
    // transform may run more than once, so it must have no side effects.
    while (true) {
        val prevValue = this.value
        val nextValue = transform(prevValue)
        if (this.compareAndSet(prevValue, nextValue)) {
            return
        }
    }
}

/**
 * Returns this flow unchanged when a capacity below 2 or the default buffer is requested together with
 * [BufferOverflow.DROP_OLDEST]; otherwise applies the requested buffering.
 */
fun <T> ValueHolder2<T>.buffer(
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
): SimpleFlow<T> {
    // With DROP_OLDEST, capacity 0, 1 or -2 returns this flow unchanged. Capacity 2 goes through
    // FlowFusion.fuse.
    return when {
        (capacity >= 0 && capacity < 2 || capacity == -2) && onBufferOverflow == BufferOverflow.DROP_OLDEST -> {
            this
        }
        else -> FlowFusion.fuse(this, context, capacity, onBufferOverflow)
    }
}
