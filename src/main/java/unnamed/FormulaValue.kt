package unnamed

/**
 * What evaluating a formula node gives: a value, or an error with the message to show.
 */
sealed class FormulaValue {
    data class SuccessValue(val value: Any?) : FormulaValue()

    data class Error(val message: String) : FormulaValue()
}
