package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flowOn

/** 表示 'currently not pending' 状态的唯一值。 */
val NONE: Symbol = Symbol("NONE")

/** 表示 'currently pending' 状态的唯一值。 */
val PENDING: Symbol = Symbol("PENDING")

/**
 * Creates a state flow holding the initial [value]; the library's state flow stores a null value as a sentinel.
 */
fun <T> toStateFlow(value: T): MutableStateFlow<T> =
    MutableStateFlow(value)

/** The callers also write the initial value as the receiver. */
@JvmName("toStateFlowOf")
fun <T> T.toStateFlow(): MutableStateFlow<T> = toStateFlow(this)

/** The callers reach the factory through StateFlowUtils under these names as well. */
object StateFlowUtils {
    fun <T> toStateFlow(value: T): MutableStateFlow<T> = unnamed.toStateFlow(value)
    fun <T> create(value: T): MutableStateFlow<T> = unnamed.toStateFlow(value)
    fun <T> mutableOf(value: T): MutableStateFlow<T> = unnamed.toStateFlow(value)
}

/** Atomically replaces the value with the result of [transform]. */
inline fun <T> MutableStateFlow<T>.update(transform: (T) -> T) {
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
fun <T> StateFlow<T>.buffer(
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
): Flow<T> {
    // With DROP_OLDEST, capacity 0, 1 or -2 returns this flow unchanged. Any other request is buffered
    // with the library and run on context.
    return when {
        (capacity >= 0 && capacity < 2 || capacity == -2) && onBufferOverflow == BufferOverflow.DROP_OLDEST -> {
            this
        }
        else -> buffer(capacity, onBufferOverflow).flowOn(context)
    }
}
