package com.ixterio.kmp.expense.source.local.query

/**
 * Example: O'Brien becomes 'O''Brien'; a null value becomes 'null'.
 */
internal object QuotedLabelValue : (Any?) -> CharSequence {
    // Single quotes are doubled so the value stays one SQL string literal
    override fun invoke(value: Any?): CharSequence = "'${value.toString().replace("'", "''")}'"
}
