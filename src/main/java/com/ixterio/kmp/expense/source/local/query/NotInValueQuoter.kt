package com.ixterio.kmp.expense.source.local.query

/**
 * A null value becomes the text 'null'. For example, x'y becomes 'x''y' inside NOT IN.
 */
internal class NotInValueQuoter : (Any?) -> CharSequence {
    // Quotes the value as a SQL string literal, doubling embedded single quotes.
    override fun invoke(value: Any?): CharSequence = "'${"$value".replace("'", "''")}'"
    companion object {
        val quoteValue = NotInValueQuoter()
    }
}
