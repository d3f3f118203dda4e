/*
 * Groups three mutable Long values in one open, Compose-stable holder.
 */
package unnamed

import androidx.compose.runtime.Stable

@Stable
open class LongTriple(
    var first: Long,
    var second: Long,
    var third: Long
)
