package com.ixterio.kmp.expense.source.local.query

/**
 * For example, O'Brien becomes 'O''Brien'. A null value becomes the text 'null', not SQL NULL.
 */
internal class InValueQuoter : (Any?) -> CharSequence {
    // Quotes the value as a SQL string literal, doubling embedded single quotes.
    override fun invoke(value: Any?): CharSequence = "'${"$value".replace("'", "''")}'"
    companion object {
        val quoteValue = InValueQuoter()
    }
}
