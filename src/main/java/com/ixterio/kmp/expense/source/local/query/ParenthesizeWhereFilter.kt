package com.ixterio.kmp.expense.source.local.query

/**
 * Join transform that wraps each WHERE filter in parentheses.
 */
internal object ParenthesizeWhereFilter : Function1<String, CharSequence> {
    /**
     * Wrapping keeps an OR inside one filter from binding across AND.
     */
    override fun invoke(value: String): CharSequence =
        "($value)"
}
