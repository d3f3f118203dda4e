/*
 * Exposes the coroutine-context key for MonotonicFrameClock, as both an extension property and a
 * function.
 */
package unnamed

import androidx.compose.runtime.MonotonicFrameClock
import kotlin.coroutines.CoroutineContext

val MonotonicFrameClock.clockKey: CoroutineContext.Key<*>
  get() = MonotonicFrameClock.Key

fun keyOf(clock: MonotonicFrameClock): CoroutineContext.Key<*> = clock.clockKey
