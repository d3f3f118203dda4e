package com.ixterio.kmp.expense.source.local.query

/**
 * For example, a'b becomes 'a''b'. A null value becomes the text 'null', not SQL NULL.
 */
internal class AltLazyInValueQuoter : (Any?) -> CharSequence {
    // Quotes the value as a SQL string literal, doubling embedded single quotes.
    override fun invoke(value: Any?): CharSequence = "'${"$value".replace("'", "''")}'"
    companion object {
        val quoteValue = AltLazyInValueQuoter()
    }
}
