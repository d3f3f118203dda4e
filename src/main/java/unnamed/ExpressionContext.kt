/*
 * Pairs a formula string with a map of variable names to values.
 */
package unnamed

data class ExpressionContext(
    val formula: String,
    val variables: Map<String, Any>,
)
