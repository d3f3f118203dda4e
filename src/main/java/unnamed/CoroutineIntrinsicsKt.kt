/*
 * Returns the standard COROUTINE_SUSPENDED marker, which a suspending function returns to signal
 * suspension.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

fun getSuspendedMarker(): Any {
    return COROUTINE_SUSPENDED
}
