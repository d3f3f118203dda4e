package unnamed

/**
 * How many arguments a formula function or operator takes: exactly [argCount], or at least
 * [minArgs] and at most [maxArgs]; a null bound is not checked.
 */
data class FunctionSpec(
    val argCount: Int? = null,
    val minArgs: Int? = null,
    val maxArgs: Int? = null,
)
