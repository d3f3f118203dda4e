/*
 * Adds timeout clauses to a select builder; the Duration form converts to milliseconds and calls
 * the Long form.
 */
package unnamed

import kotlin.time.Duration
import kotlinx.coroutines.selects.OnTimeout
import kotlinx.coroutines.toDelayMillis

fun <R> SelectBuilder<R>.onTimeout(timeMillis: Long, block: suspend () -> R) {
    OnTimeout(timeMillis).selectClause.invoke(block)
}

fun <R> SelectBuilder<R>.onTimeout(timeout: Duration, block: suspend () -> R) =
    onTimeout(timeout.toDelayMillis(), block)
