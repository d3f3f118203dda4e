/*
 * Stable pair of Long bounds; it is not a data class, so equality is identity.
 */
package unnamed

import androidx.compose.runtime.Stable

@Stable
class LongRange3(val startValue: Long, val endValue: Long) {
}
