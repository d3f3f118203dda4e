/*
 * Pairs a result value with a callback that receives the cancellation cause.
 */
package unnamed

data class CompletedWithCancellation(
    val result: Any?,
    val onCancellation: (cause: Throwable) -> Unit
)
