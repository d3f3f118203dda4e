package com.ixterio.kmp.expense.source.local.query

/**
 * A null value is stringified, giving the literal 'null'. For example, it's becomes 'it''s'.
 */
internal class LazyInValueQuoter : (Any?) -> CharSequence {
    // Quotes the value as a SQL string literal, doubling embedded single quotes.
    override fun invoke(value: Any?): CharSequence = "'${"$value".replace("'", "''")}'"
    companion object {
        val quoteValue = LazyInValueQuoter()
    }
}
