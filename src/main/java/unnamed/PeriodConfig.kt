/*
 * Stable, open holder of a period's start, end and duration in milliseconds, plus an irregular
 * rule.
 */
package unnamed

import androidx.compose.runtime.Stable

@Stable
open class PeriodConfig(
    val startMillis: Long,
    val endMillis: Long,
    val durationMillis: Long,
    val irregular: IrregularRule,
)
