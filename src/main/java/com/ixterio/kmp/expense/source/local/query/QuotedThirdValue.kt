package com.ixterio.kmp.expense.source.local.query

// Quotes a value as an SQL string literal, doubling embedded quotes.
internal object QuotedThirdValue : (Any?) -> CharSequence {

    /**
     * Example: O'Brien becomes 'O''Brien'. A null input becomes the text 'null'.
     */
    override fun invoke(p1: Any?): CharSequence = "'${p1.toString().replace("'", "''")}'"
}
